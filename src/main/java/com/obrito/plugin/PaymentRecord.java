/*
 * Holds one payment read from a JSON object. parseList turns an array of such objects into
 * records, and getErrorMessage picks the text to show from an error response. Missing fields are
 * replaced by the defaults passed at construction.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecord {

    private String amount;
    private String referenceId;
    private String confirmationNumber;
    private String dateCreated;
    private String dateScheduled;
    private String createdBy;
    private String paymentStatus;
    private String message;
    private String bankId;
    private String bankName;
    private String bankNickName;
    private String bankAccountType;
    private String bankAccountNumber;
    private String bankRoutingNumber;

    /**
     * A null array gives an empty list, and elements that are not JSON objects are skipped, so
     * [obj, 5, obj] yields two records in array order.
     */
    public static List<PaymentRecord> parseList(JsonArray array) {
        List<PaymentRecord> paymentList = new ArrayList<>();
        if (array == null) {
            return paymentList;
        }
        final int length = array.size();
        for (int i = 0; i < length; i++) {
            JsonElement element = array.get(i);
            if (element.isJsonObject()) {
                PaymentRecord record = new PaymentRecord(element.getAsJsonObject());
                paymentList.add(record);
            }
        }
        return paymentList;
    }

    public static String getErrorMessage(SynchronyCore core, JsonObject json) {
        String noPayments = core.getAppContext().getString(R.string.sypi_payments_none);
        String userMessage = JsonUtils.getString(json, "user_message", null);
        // An empty or absent user_message falls through to the errors field; if that is also
        // missing, the localized no-payments string is returned.
        if (TextUtils.isEmpty(userMessage)) {
            userMessage = JsonUtils.getString(json, "errors", noPayments);
        }
        return userMessage;
    }

    public PaymentRecord(JsonObject json) {
        // Display fields default to N/A, while the reference and confirmation numbers default to
        // empty text.
        amount = JsonUtils.getString(json, "payment_amount", "N/A");
        referenceId = JsonUtils.getString(json, "reference_id", "");
        confirmationNumber = JsonUtils.getString(json, "payment_confirmation_number", "");
        dateCreated = JsonUtils.getString(json, "date_created", "N/A");
        dateScheduled = JsonUtils.getString(json, "date_scheduled", "N/A");
        createdBy = JsonUtils.getString(json, "created_by", "N/A");
        // These two use the overload without a default, so their value for a missing key depends
        // on JsonUtils.
        paymentStatus = JsonUtils.getString(json, "payment_status");
        message = JsonUtils.getString(json, "message");
        bankId = JsonUtils.getString(json, "bank_id", "N/A");
        bankName = JsonUtils.getString(json, "bank_name", "N/A");
        bankNickName = JsonUtils.getString(json, "bank_nick_name", "N/A");
        bankAccountType = JsonUtils.getString(json, "bank_account_type", "N/A");
        bankAccountNumber = JsonUtils.getString(json, "bank_account_number", "N/A");
        bankRoutingNumber = JsonUtils.getString(json, "bank_routing_number", "N/A");
    }

    /**
     * Leaves every field null; none of the defaults from the JSON constructor apply.
     */
    public PaymentRecord() {

    }

    public String getAmount() {
        return amount;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getDateScheduled() {
        return dateScheduled;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getMessage() {
        return message;
    }
}
