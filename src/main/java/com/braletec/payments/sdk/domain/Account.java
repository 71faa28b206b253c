/*
 * Extends the base card data with account-level fields: identifier, name, default flag, status
 * text, ineligibility reason, a pending flag and a list of shipping address preferences. Card
 * display fields reach BaseAccount through super, so inherited getters such as getProductName and
 * getCardImageURL work on accounts too. No constructor fills the shipping list; it stays null
 * until setShippingAddressPreferences is called.
 */
package com.braletec.payments.sdk.domain;

import java.util.List;

/**
 * Domain object representing an Account associated with a users ChasePay account
 *
 */
public class Account extends BaseAccount {

    private String id;
    private String name;
    private boolean isDefault;
    private String statusDescription;
    private String ineligibilityReason;
    /**
     * Starts false, so the no-argument and shorter constructors leave the pending flag off unless
     * a setter changes it.
     */
    private boolean isCMAPending = false;
    private List<ShippingData> shippingAddressPreferences;

    public Account() {
    }

    public Account(String id, String name, String mask, boolean isDefault, boolean isEligible,
                   String statusDescription, String product, String ineligibilityReason,
                   String cardImageURL, String cardArtGuid, boolean isCMAPending, String foregroundColor) {

        super(mask, isEligible, product, cardImageURL, cardArtGuid, foregroundColor);
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
        this.statusDescription = statusDescription;
        this.ineligibilityReason = ineligibilityReason;
        this.isCMAPending = isCMAPending;
    }

    /**
     * Builds a minimal account where only product name and eligibility reach the parent, so mask,
     * image URL, guid and colour stay null, as do name, status and reason here.
     */
    public Account(String id, String product, boolean isEligible, boolean isDefault) {
        super(product, isEligible);
        this.id = id;
        this.isDefault = isDefault;
    }

    /**
     * Same as the four-argument form but also leaves id null, so callers must use setId to give
     * the account an identifier.
     */
    public Account(String product, boolean isEligible, boolean isDefault) {
        super(product, isEligible);
        this.isDefault = isDefault;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getIneligibilityReason() {
        return ineligibilityReason;
    }

    public void setIneligibilityReason(String ineligibilityReason) {
        this.ineligibilityReason = ineligibilityReason;
    }

    public boolean isCMAPending() {
        return isCMAPending;
    }

    public void setCMAPending(boolean isCMAPending) {
        this.isCMAPending = isCMAPending;
    }

    public List<ShippingData> getShippingAddressPreferences() {
        return shippingAddressPreferences;
    }

    public void setShippingAddressPreferences(List<ShippingData> shippingAddressPreferences) {
        this.shippingAddressPreferences = shippingAddressPreferences;
    }
}
