/*
 * Carries the fields of a wallet registration request, each mapped to a serialized key, and marks
 * some of them as not required. The nested builder has no build method: callers fill in its fields
 * and pass it to the constructor, which copies each value. After construction only
 * pairingIntegrationModel can be reassigned, because every other field is final.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

final class WalletRegisterRequest {

    @SerializedName(name = "userDetails")
    private final UserDetails userDetails;

    @SerializedName(name = "preAuthToken")
    private final String preAuthToken;

    @SerializedName(name = "paymentCardDetails")
    private final PaymentCardDetails paymentCardDetails;

    @SerializedName(name = "merchantAppInstanceId")
    private final String merchantAppInstanceId;

    /**
     * Package-visible, unlike most fields here, so package code can read the wallet id from a
     * built request.
     */
    @SerializedName(name = "walletId")
    final String walletId;

    @SerializedName(name = "merchantCheckoutIdentifier")
    private final String merchantCheckoutIdentifier;

    @SerializedName(name = "cardVerificationStatus")
    private final String cardVerificationStatus;

    @SerializedName(name = "preferredLanguage")
    private final String preferredLanguage;

    @SerializedName(name = "expressCheckoutEnabled")
    private final boolean expressCheckoutEnabled;

    @Element(required = false)
    @SerializedName(name = "merchantUserId")
    private final String merchantUserId;

    @SerializedName(name = "merchantName")
    private final String merchantName;

    @Element(required = false)
    @SerializedName(name = "pairingAuthToken")
    private final String pairingAuthToken;

    @Element(required = false)
    @SerializedName(name = "extensionPoint")
    private final Map<String, Object> extensionPoint;

    @SerializedName(name = "nationalId")
    private final String nationalId;

    @Element(required = false)
    @SerializedName(name = "credentialId")
    private final String credentialId;

    @SerializedName(name = "amount")
    private final Amount2 amount;

    @SerializedName(name = "pairingIntegrationModel")
    CheckoutInfo pairingIntegrationModel;

    /**
     * Copies references as is. Any builder field left unset becomes null, or false for
     * expressCheckoutEnabled.
     */
    WalletRegisterRequest(WalletRegisterRequestBuilder builder) {
        this.userDetails = builder.userDetails;
        this.preAuthToken = builder.preAuthToken;
        this.paymentCardDetails = builder.paymentCardDetails;
        this.merchantAppInstanceId = builder.merchantAppInstanceId;
        this.walletId = builder.walletId;
        this.merchantCheckoutIdentifier = builder.merchantCheckoutIdentifier;
        this.cardVerificationStatus = builder.cardVerificationStatus;
        this.preferredLanguage = builder.preferredLanguage;
        this.expressCheckoutEnabled = builder.expressCheckoutEnabled;
        this.merchantUserId = builder.merchantUserId;
        this.merchantName = builder.merchantName;
        this.pairingAuthToken = builder.pairingAuthToken;
        this.extensionPoint = builder.extensionPoint;
        this.nationalId = builder.nationalId;
        this.credentialId = builder.credentialId;
        this.amount = builder.amount;
        this.pairingIntegrationModel = builder.pairingIntegrationModel;
    }

    @Override
    public final String toString() {
        return "WalletRegisterRequest{" +
                "userDetails=" + this.userDetails +
                ", paymentCardDetails=" + this.paymentCardDetails +
                ", merchantAppInstanceId=" + '\'' + this.merchantAppInstanceId + '\'' +
                ", walletId=" + '\'' + this.walletId + '\'' +
                ", merchantCheckoutIdentifier=" + '\'' + this.merchantCheckoutIdentifier + '\'' +
                ", extensionPoint=" + this.extensionPoint +
                '\'' + ", amount=" + this.amount + '}';
    }

    /**
     * A plain holder of fields with no methods. One builder can feed several constructor calls,
     * and each call gets the values present at that moment.
     */
    static final class WalletRegisterRequestBuilder {
        UserDetails userDetails;
        PaymentCardDetails paymentCardDetails;
        String preAuthToken;
        String merchantAppInstanceId;
        String walletId;
        String merchantCheckoutIdentifier;
        String cardVerificationStatus;
        String preferredLanguage;
        String merchantUserId;
        String merchantName;
        String credentialId;
        String pairingAuthToken;
        String nationalId;
        CheckoutInfo pairingIntegrationModel;
        boolean expressCheckoutEnabled;
        Map<String, Object> extensionPoint;
        Amount2 amount;
    }
}
