/*
 * Builds the OTP verification body by copying all six fields of an OtpRequestBuilder once, at
 * construction, into final fields whose wire names come from SerializedName. The builder is a
 * plain holder that callers fill before passing it in.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

/**
 * Body for OTP verification, built from an OtpRequestBuilder.
 */
final class VerifyOtpRequest {

    @SerializedName(name = "otpValue")
    final String otpValue;

    @SerializedName(name = "merchantAppInstanceId")
    final String merchantAppInstanceId;

    @SerializedName(name = "walletId")
    final String walletId;

    @SerializedName(name = "secureToken")
    final String secureToken;

    @SerializedName(name = "preferredLanguage")
    final String preferredLanguage;

    @SerializedName(name = "extensionPoint")
    final Map<String, Object> extensionPoint;

    /**
     * Reassigning builder fields after this call does not change the request, but the
     * extensionPoint map object stays shared with the builder.
     */
    private VerifyOtpRequest(final OtpRequestBuilder builder) {

        this.otpValue = builder.otpValue;
        this.merchantAppInstanceId = builder.merchantAppInstanceId;
        this.walletId = builder.walletId;
        this.secureToken = builder.secureToken;
        this.preferredLanguage = builder.preferredLanguage;
        this.extensionPoint = builder.extensionPoint;
    }

    // Package-visible entry point to the private constructor
    VerifyOtpRequest(final OtpRequestBuilder builder, final byte ignored) {
        // The byte argument only selects this overload; its value is never read.
        this(builder);
    }

    static final class OtpRequestBuilder {

        String otpValue;
        String merchantAppInstanceId;
        public String walletId;
        public String secureToken;
        public String preferredLanguage;

        /**
         * This is the only builder field marked required = false; left null, it is copied as null.
         */
        @Element(required = false)
        Map<String, Object> extensionPoint;

    }

}
