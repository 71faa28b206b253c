/*
 * Parsed result of the register-and-checkout call. WalletLookupCallback reads its transaction and
 * pairing ids, optional step-up URL, registered card, biometric token, and the wallet name and
 * logo.
 */
package com.sylatix.mp.checkout;

class RegisterAndCheckoutResponse {

    @SerializedName(name = "walletAccountStatus")
    private String walletAccountStatus;
    @SerializedName(name = "pairingTransactionId")
    String pairingTransactionId;
    @SerializedName(name = "transactionId")
    String transactionId;
    @SerializedName(name = "stepUpUrl")
    String stepUpUrl;
    @SerializedName(name = "checkoutResourceUrl")
    String checkoutResourceUrl;
    @SerializedName(name = "paymentCardsDetails")
    PaymentCard paymentCards;
    @SerializedName(name = "mexBiometricResponse")
    LongLivedToken biometricResponse;
    @SerializedName(name = "walletDetails")
    WalletDetailsForRegistration walletDetails;


    @Override
    public String toString() {
        return "RegisterAndCheckoutResponse{" +
                "walletAccountStatus=" + walletAccountStatus +
                ", paymentCard=" + paymentCards +
                ", walletDetails=" + walletDetails +
                "', stepUpUrl" + stepUpUrl +
                '}';
    }

}
