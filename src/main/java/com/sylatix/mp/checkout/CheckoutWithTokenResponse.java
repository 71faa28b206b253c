/*
 * Carries the reply to a checkout-with-token request: each field is bound to the JSON key of the
 * same name by its @SerializedName annotation, and package-private getters expose the values. The
 * class has no setters or constructor of its own, so the fields are filled by whatever
 * deserializer reads those annotations.
 */
package com.sylatix.mp.checkout;

class CheckoutWithTokenResponse {

    @SerializedName(name = "transactionId")
    private String transactionId;

    @SerializedName(name = "checkoutResourceUrl")
    private String checkoutResourceUrl;

    @SerializedName(name = "pairingTransactionId")
    private String pairingTransactionId;

    @SerializedName(name = "stepUpUrl")
    private String stepUpUrl;

    @SerializedName(name = "stepupPending")
    private boolean stepupPending;

    @SerializedName(name = "mexBiometricResponse")
    private LongLivedToken mexBiometricResponse;

    String getTransactionId() {
        return transactionId;
    }

    String getCheckoutResourceUrl() {
        return checkoutResourceUrl;
    }

    String getPairingTransactionId() {
        return pairingTransactionId;
    }

    String getStepUpUrl() {
        return stepUpUrl;
    }

    @Override
    public String toString() {
        // Prints five of the six fields; mexBiometricResponse is left out of the text.
        return "CheckoutWithTokenResponse{" +
                "transactionId=" + transactionId +
                ", checkoutResourceUrl=" + checkoutResourceUrl +
                ", pairingTransactionId=" + pairingTransactionId +
                ", stepupPending=" + stepupPending +
                ", stepUpUrl=" + stepUpUrl +
                "}";
    }

    boolean isStepupPending() { return this.stepupPending; }

    LongLivedToken getMexBiometricResponse() { return this.mexBiometricResponse; }

}
