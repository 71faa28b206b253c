/*
 * Holds what the host receives through Callback: ApplyDecision names the outcome, and a
 * SypiApprovalData instance carries account fields read from the apply response JSON. All fields
 * are final and set in the constructor, so an instance never changes after creation.
 */
package com.obrito.plugin;

import com.google.gson.JsonObject;

/**
 * What the host learns about an application decision: the decision and the approved account's
 * details taken from the apply answer.
 */
public class SypiApprovalData {

    public enum ApplyDecision {
        APPROVAL_SUCCESS,
        APPROVAL_CONDITIONAL,
        APPROVAL_PENDING,
        APPROVAL_DECLINED,
        APPROVAL_FRAUD,
        QUICK_SCREEN_SUCCESS,
        QUICK_SCREEN_DECLINE,
        QUICK_SCREEN_NOT_ME
    }

    /** The host's listener for apply results. */
    public interface Callback {
        void onDecision(ApplyDecision decision, SypiApprovalData data);

        /**
         * Only the decision is passed here, with no account data.
         */
        void onCloseEvent(ApplyDecision decision);
    }

    private final String firstName;
    private final String lastName;
    private final String creditLine;
    private final String productType;
    private final String productName;
    private final String accountNumber;

    /**
     * Each field is read once here, so later changes to the JsonObject do not reach this instance.
     */
    public SypiApprovalData(JsonObject response) {
        firstName = JsonUtils.getString(response, "first_name");
        lastName = JsonUtils.getString(response, "last_name");
        creditLine = JsonUtils.getStringValue(response, "credit_line");
        productType = JsonUtils.getStringValue(response, "product_type");
        productName = JsonUtils.getStringValue(response, "product_name");
        accountNumber = JsonUtils.getStringValue(response, "account_number");
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCreditLine() {
        return creditLine;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductName() {
        return productName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
