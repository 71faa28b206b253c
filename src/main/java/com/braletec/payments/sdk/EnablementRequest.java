/*
 * Holds the merchant and customer values that ChasePayEnablement.begin validates and then sends to
 * the ChasePay app or the web provisioning page. Most getters return an empty string in place of
 * null, so a missing value fails validation as empty instead of throwing. The customer ID is
 * trimmed on every path but one, because its value becomes part of the secure-storage key for the
 * CCMAC token.
 */
package com.braletec.payments.sdk;

import com.braletec.payments.sdk.domain.AppAuthenticationType;

/**
 * An EnablementRequest includes values representing merchant name,
 * merchant ID, merchant customer ID, merchant session ID, merchant
 * callback URI, and merchant authentication type.
 */
public class EnablementRequest {
    private String merchantUserId;
    private String merchantName;
    private String merchantId;
    private String merchantSessionId;
    private String merchantCallbackUri;
    private String preferredLanguage;
    private AppAuthenticationType merchantAuthenticationType;

    public EnablementRequest(String merchantUserId, String merchantName, String merchantId, String merchantSessionId, String merchantCallbackUri, String preferredLanguage, AppAuthenticationType appAuthFamily) {
        // Trimming here means " c1 " and "c1" name the same stored credential; a null customer ID
        // throws NullPointerException at this line.
        this.merchantUserId = merchantUserId.trim();
        this.merchantName = merchantName;
        this.merchantId = merchantId;
        this.merchantSessionId = merchantSessionId;
        this.merchantCallbackUri = merchantCallbackUri;
        this.preferredLanguage = preferredLanguage;
        this.merchantAuthenticationType = appAuthFamily;
    }

    public String getMerchantName() {
        return merchantName != null ? merchantName : "";
    }

    void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantCustomerId() {
        // Trims again and maps null to "" because setMerchantUserId can store an untrimmed or null
        // value.
        return merchantUserId == null ? "" : merchantUserId.trim();
    }

    /**
     * Like the constructor, this throws on null.
     */
    void setMerchantCustomerId(String merchantUserId) {
        this.merchantUserId = merchantUserId.trim();
    }

    public String getMerchantSessionId() {
        return merchantSessionId != null ? merchantSessionId : "";
    }

    void setMerchantSessionId(String merchantSessionId) {
        this.merchantSessionId = merchantSessionId;
    }

    public String getMerchantCallbackUri() {
        return merchantCallbackUri != null ? merchantCallbackUri : "";
    }

    void setMerchantCallbackUri(String merchantCallbackUri) {
        this.merchantCallbackUri = merchantCallbackUri;
    }

    @SuppressWarnings("unused")
    public String getPreferredLanguage() {
        // Unlike the other getters, this has no empty-string fallback, so begin can pass null on
        // as the language.
        return preferredLanguage;
    }

    @SuppressWarnings("unused")
    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public String getMerchantId() {
        return merchantId != null ? merchantId : "";
    }

    public AppAuthenticationType getMerchantAuthenticationType() {
        return merchantAuthenticationType;
    }

    void setMerchantAuthenticationType(AppAuthenticationType merchantAuthenticationType) {
        this.merchantAuthenticationType = merchantAuthenticationType;
    }

    @SuppressWarnings("unused")
    void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    @SuppressWarnings("unused")
    public String getMerchantUserId() {
        // Returns the raw field, which may be untrimmed or null when set through
        // setMerchantUserId; getMerchantCustomerId is the normalized form.
        return merchantUserId;
    }

    @SuppressWarnings("unused")
    void setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
    }
}
