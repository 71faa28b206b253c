/*
 * Request body for checkout with a secure token; the SerializedName keys are the names written to
 * the wire. Instances are only made through Builder. Callers assign the builder's package-visible
 * fields directly, then call build, which copies every field into the request. Any field left
 * unassigned keeps Java's default of null or false. walletId and pairingIntegrationModel can be
 * read within the package, and a few fields are not final, but no shown code changes them after
 * construction.
 */
package com.sylatix.mp.checkout;

import java.util.HashMap;

final class CheckoutWithTokenRequest {

    @SerializedName(name = "secureToken")
    private final String secureToken;

    @SerializedName(name = "walletId")
    final String walletId;

    @SerializedName(name = "preferredLanguage")
    private final String preferredLanguage;

    @SerializedName(name = "expressCheckoutEnabled")
    private final boolean expressCheckoutEnabled;

    @SerializedName(name = "transactionDetails")
    private final TransactionDetails transactionDetails;

    /**
     * The builder's map reference is stored as is. A later change to that map through the builder
     * also shows in requests already built from it.
     */
    @SerializedName(name = "extensionMap")
    private final HashMap<String, Object> extensionMap;

    @SerializedName(name = "merchantAppInstanceId")
    private final String merchantAppInstanceId;

    @SerializedName(name = "merchantCheckoutIdentifier")
    private final String merchantCheckoutIdentifier;

    @SerializedName(name = "pairingAuthToken")
    private final String pairingAuthToken;

    @SerializedName(name = "publicKey")
    private final String publicKey;

    @SerializedName(name = "merchantCountryCode")
    private String merchantCountryCode;

    @SerializedName(name = "currencyNumber")
    private String currencyNumber;

    /**
     * The serialized key is the string in the annotation, so it must stay exactly as written even
     * if the Java field is renamed.
     */
    @SerializedName(name = "supress3ds")
    private boolean supress3ds;

    @SerializedName(name = "merchantName")
    private final String merchantName;

    @SerializedName(name = "pairingIntegrationModel")
    CheckoutInfo pairingIntegrationModel;

    /**
     * The constructor is private, so Builder.build is the only way to create a request.
     */
    private CheckoutWithTokenRequest(final Builder builder) {
        extensionMap = builder.extensionMap;
        expressCheckoutEnabled = builder.expressCheckoutEnabled;
        merchantAppInstanceId = builder.merchantAppInstanceId;
        merchantCheckoutIdentifier = builder.merchantCheckoutIdentifier;
        pairingAuthToken = builder.pairingAuthToken;
        preferredLanguage = builder.preferredLanguage;
        secureToken = builder.secureToken;
        transactionDetails = builder.transactionDetails;
        walletId = builder.walletId;
        publicKey = builder.publicKey;
        merchantCountryCode = builder.merchantCountryCode;
        currencyNumber = builder.currencyNumber;
        supress3ds = builder.supress3ds;
        merchantName = builder.merchantName;
        pairingIntegrationModel = builder.pairingIntegrationModel;
    }


    /**
     * Builder has no setters. Callers fill its fields directly, and any unset field stays null or
     * false in the request.
     */
    final static class Builder {
        HashMap<String, Object> extensionMap;
        boolean expressCheckoutEnabled;
        String publicKey;
        TransactionDetails transactionDetails;
        String merchantAppInstanceId;
        String merchantCheckoutIdentifier;
        String pairingAuthToken;
        String walletId;
        String secureToken;
        String preferredLanguage;
        String merchantCountryCode;
        String currencyNumber;
        boolean supress3ds;
        String merchantName;
        CheckoutInfo pairingIntegrationModel;

        public Builder() {
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        final CheckoutWithTokenRequest build() {
            return new CheckoutWithTokenRequest(this);
        }


    }
}
