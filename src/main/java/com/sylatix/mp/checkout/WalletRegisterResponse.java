/*
 * Holds the fields of a wallet registration response, each bound to a serialized key, with
 * extensionPoint marked as not required.
 */
package com.sylatix.mp.checkout;

import java.util.HashMap;

class WalletRegisterResponse {
    @SerializedName(name = "walletAccountStatus")
    private String walletAccountStatus;
    @SerializedName(name = "paymentCardsDetails")
    PaymentCard paymentCards;
    @SerializedName(name = "walletDetails")
    WalletDetailsForRegistration walletDetails;
    @SerializedName(name = "stepUpUrl")
    String stepUpUrl;
    @SerializedName(name = "pairingTransactionId")
    String pairingTransactionId;
    @SerializedName(name = "secureToken")
    String secureToken;
    @Element(required = false)
    @SerializedName(name = "extensionPoint")
    private HashMap<String, Object> extensionPoint;

    /**
     * Lists every field except secureToken, so the token does not appear in the printed text.
     */
    @Override
    public String toString() {
        return "WalletRegisterResponse{" +
                "walletAccountStatus='" + this.walletAccountStatus + '\'' +
                ", paymentCardsDetails=" + this.paymentCards +
                ", walletDetails=" + this.walletDetails +
                ", stepUpUrl='" + this.stepUpUrl + '\'' +
                ", pairingTransactionId='" + this.pairingTransactionId + '\'' +
                ", extensionPoint=" + this.extensionPoint +
                '}';
    }
}
