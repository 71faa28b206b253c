/*
 * Immutable request body filled field by field from a mutable builder; each field's serialized
 * name is given by its annotation. Unset builder fields arrive as null, or false for resendOtp.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

final class OtpRequest {
    @SerializedName(name = "merchantAppInstanceId")
    final String merchantAppInstanceId;
    @SerializedName(name = "walletId")
    final String walletId;
    @SerializedName(name = "preferredLanguage")
    final String preferredLanguage;
    @SerializedName(name = "extensionPoint")
    final Map<String, Object> extensionPoint;
    @SerializedName(name = "channel")
    final String channel;
    @SerializedName(name = "resendOtp")
    final boolean resendOtp;
    @SerializedName(name = "secureToken")
    final String secureToken;

    private OtpRequest(OtpRequestBuilder builder) {
        secureToken = builder.secureToken;
        merchantAppInstanceId = builder.merchantAppInstanceId;
        walletId = builder.walletId;
        preferredLanguage = builder.preferredLanguage;
        extensionPoint = builder.extensionPoint;
        channel = builder.channel;
        resendOtp = builder.resendOtp;
    }

    /**
     * The extra byte only selects this overload, which gives package code access to the private
     * constructor.
     */
    OtpRequest(OtpRequestBuilder builder, byte unused) {
        this(builder);
    }

    static final class OtpRequestBuilder {
        String secureToken;
        String merchantAppInstanceId;
        String walletId;
        String preferredLanguage;
        /**
         * Marked as not required, so the extension map may be left null.
         */
        @Element(required = false)
        Map<String, Object> extensionPoint;
        String channel;
        boolean resendOtp;
    }
}
