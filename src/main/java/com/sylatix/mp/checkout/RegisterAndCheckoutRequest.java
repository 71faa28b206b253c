/*
 * Body of the combined register-and-checkout call, filled from a mutable Builder. Callers set
 * Builder fields directly, and the constructor then copies each one into this object. The
 * serialiser writes the fields under their annotated JSON names. WalletLookupCallback builds one
 * of these, and MexRequestSender reads walletId before encrypting it.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

final class RegisterAndCheckoutRequest {

    @SerializedName(name = "walletId")
    final String walletId;
    @SerializedName(name = "merchantCountryCode")
    private String merchantCountryCode;
    @SerializedName(name = "currencyNumber")
    private String currencyNumber;
    /**
     * The JSON key is spelled supress3ds and differs from the field name. The annotation decides
     * what the server receives.
     */
    @SerializedName(name = "supress3ds")
    private boolean suppress3ds;
    @SerializedName(name = "userDetails")
    private final UserDetails userDetails;
    @SerializedName(name = "merchantAppInstanceId")
    private final String merchantAppInstanceId;
    @SerializedName(name = "nationalId")
    private final String nationalId;
    @SerializedName(name = "publicKey")
    private final String publicKey;
    @SerializedName(name = "paymentCardDetails")
    private final PaymentCardDetails paymentCardDetails;
    @SerializedName(name = "pairingIntegrationModel")
    CheckoutInfo pairingIntegrationModel;
    @SerializedName(name = "merchantCheckoutIdentifier")
    private final String merchantCheckoutIdentifier;
    @SerializedName(name = "pairingAuthToken")
    private final String pairingAuthToken;
    @SerializedName(name = "merchantName")
    private final String merchantName;
    @SerializedName(name = "preferredLanguage")
    private final String preferredLanguage;
    @SerializedName(name = "transactionDetails")
    private final RegisterAndCheckoutTransactionDetails transactionDetails;
    @SerializedName(name = "cardVerificationStatus")
    private final String cardVerificationStatus;
    @SerializedName(name = "expressCheckoutEnabled")
    private final boolean expressCheckoutEnabled;
    /**
     * May be null; WalletLookupCallback sets it to null.
     */
    @SerializedName(name = "extensionPoint")
    private final Map<String, Object> extensionPoint;
    @SerializedName(name = "merchantUserId")
    private final String merchantUserId;

    /**
     * Copies every Builder field once, so later changes to the builder's fields do not reach this
     * request. Object values such as the map and the detail objects are shared as references, not
     * duplicated.
     */
    RegisterAndCheckoutRequest(Builder builder) {
        userDetails = builder.userDetails;
        paymentCardDetails = builder.paymentCardDetails;
        merchantAppInstanceId = builder.merchantAppInstanceId;
        walletId = builder.walletId;
        merchantCheckoutIdentifier = builder.merchantCheckoutIdentifier;
        cardVerificationStatus = builder.cardVerificationStatus;
        preferredLanguage = builder.preferredLanguage;
        expressCheckoutEnabled = builder.expressCheckoutEnabled;
        merchantUserId = builder.merchantUserId;
        transactionDetails = builder.transactionDetails;
        merchantName = builder.merchantName;
        pairingAuthToken = builder.pairingAuthToken;
        extensionPoint = builder.extensionPoint;
        publicKey = builder.publicKey;
        nationalId = builder.nationalId;
        merchantCountryCode = builder.merchantCountryCode;
        currencyNumber = builder.currencyNumber;
        suppress3ds = builder.suppress3ds;
        pairingIntegrationModel = builder.pairingIntegrationModel;
    }

    /**
     * A mutable holder with no setters or validation. Unset references stay null and booleans stay
     * false, and the constructor copies those defaults as they are.
     */
    static final class Builder {
        String walletId;
        String merchantCountryCode;
        String currencyNumber;
        boolean suppress3ds;
        UserDetails userDetails;
        Map<String, Object> extensionPoint;
        String merchantUserId;
        String preferredLanguage;
        String merchantName;
        String merchantCheckoutIdentifier;
        String merchantAppInstanceId;
        String pairingAuthToken;
        String publicKey;
        String nationalId;
        boolean expressCheckoutEnabled;
        String cardVerificationStatus;
        PaymentCardDetails paymentCardDetails;
        RegisterAndCheckoutTransactionDetails transactionDetails;
        /**
         * WalletLookupCallback sets this only when express checkout is enabled, so it is otherwise
         * null.
         */
        CheckoutInfo pairingIntegrationModel;
    }
}
