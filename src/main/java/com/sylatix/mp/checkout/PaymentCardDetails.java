/*
 * Immutable holder for the card fields a user entered, each tagged with the JSON key used when it
 * is serialized.
 */
package com.sylatix.mp.checkout;

/**
 * A card as entered by the user: number, expiry, CVC, postal code, country and holder name.
 */
final class PaymentCardDetails {
    @SerializedName(name = "accountNumber")
    final String accountNumber;
    @SerializedName(name = "expiryMonth")
    final String expiryMonth;
    @SerializedName(name = "expiryYear")
    final String expiryYear;
    @SerializedName(name = "cvc")
    final String cvc;
    @SerializedName(name = "postalCode")
    final String postalCode;
    @SerializedName(name = "country")
    final String country;
    @SerializedName(name = "cardHolderName")
    final String cardHolderName;

    /**
     * Stores each value unchanged and validates none of them, so format and presence rules must be
     * enforced by the caller. Expiry month and year are Strings, so leading zeros are kept as
     * given.
     */
    PaymentCardDetails(String accountNumber, String expiryMonth, String expiryYear, String cvc,
                       String postalCode, String country, String cardHolderName) {
        this.accountNumber = accountNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc;
        this.postalCode = postalCode;
        this.country = country;
        this.cardHolderName = cardHolderName;
    }
}
