package com.braletec.payments.sdk;

import com.braletec.payments.sdk.domain.AppAuthenticationType;

/**
 * Used when making a ChasePay checkout request.  A CheckoutRequest
 * includes (where applicable) values representing merchant ID,
 * customer ID (from {@link EnablementRequest}), merchant name, merchant
 * authentication type, a setting for default card (from
 * {@link RequestConfiguration} (optional), transaction type, and merchant
 * session start time.
 */
public class CheckoutRequest {
    private String merchantId;
    private String customerId;
    private boolean defaultCardOnly;
    private String merchantName;
    private RequestConfiguration requestConfiguration;
    private String preferredLanguage;
    private String merchantSessionStartTime;
    private String paymentMode;
    private AppAuthenticationType merchantAuthenticationType;
    private TokenType tokenType = null;
    private CryptoType cryptoType = null;
    private boolean ipv6 = false;



    /**
     * Construct a CheckoutRequest with defaultCardOnly set to false
     */
    public CheckoutRequest(String merchantId, String customerId, String merchantName,
                           TransactionType transactionType, AppAuthenticationType appAuthFamily) {
        this.merchantId = merchantId;
        // Throws on a null customerId; only the seven-argument constructor accepts null or empty.
        this.customerId = customerId.trim();
        this.defaultCardOnly = false;
        this.merchantName = merchantName;
        this.paymentMode = setPaymentMode(transactionType);
        this.requestConfiguration = null;
        this.preferredLanguage = "en";
        this.merchantAuthenticationType = appAuthFamily;
    }

    /**
     * Construct a CheckoutRequest with defaultCardOnly set to false and
     * a preferred language for the payment UI
     */
    @SuppressWarnings("unused")
    public CheckoutRequest(String merchantId, String customerId, String merchantName,
                           TransactionType transactionType,  String preferredLanguage, AppAuthenticationType appAuthFamily) {
        this.merchantId = merchantId;
        this.customerId = customerId.trim();
        this.defaultCardOnly = false;
        this.merchantName = merchantName;
        this.paymentMode = setPaymentMode(transactionType);
        this.requestConfiguration = null;
        this.preferredLanguage = preferredLanguage;
        this.merchantAuthenticationType = appAuthFamily;
    }

    public CheckoutRequest (String merchantId, String customerId, String merchantName, TransactionType transactionType,
                            String preferredLanguage, AppAuthenticationType appAuthFamily, String merchantSessionStartTime) {
        this.merchantId = merchantId;
        // A null or empty customerId leaves the field null.
        if (customerId != null && !customerId.isEmpty()) {
            this.customerId = customerId.trim();
        }
        this.defaultCardOnly = false;
        this.merchantName = merchantName;
        this.paymentMode = setPaymentMode(transactionType);
        this.requestConfiguration = null;
        this.preferredLanguage = preferredLanguage;
        this.merchantAuthenticationType = appAuthFamily;
        this.merchantSessionStartTime = merchantSessionStartTime;
    }


    /**
     * Construct a CheckoutRequest by passing in a defaultCardOnly option
     */
    public CheckoutRequest (String merchantId, String customerId, String merchantName,
                            TransactionType transactionType,  boolean defaultCardOnly,
                            String preferredLanguage, AppAuthenticationType appAuthFamily,
                            String merchantSessionStartTime) {
        // This constructor does not set requestConfiguration, so it stays at its default of null.
        this.merchantId = merchantId;
        this.customerId = customerId.trim();
        this.defaultCardOnly = defaultCardOnly;
        this.merchantName = merchantName;
        this.paymentMode = setPaymentMode(transactionType);
        this.preferredLanguage = preferredLanguage;
        this.merchantAuthenticationType = appAuthFamily;
        this.merchantSessionStartTime = merchantSessionStartTime;
    }

    /**
     * Get preferred Language
     * @return preferredLanguage
     */
    public String getPreferredLanguage() {return preferredLanguage == null ? null : preferredLanguage.toLowerCase();}

    /**
     * Set preferred Language
     * @param preferredLanguage: preferredLanguage
     */
    public void setPreferredLanguage(String preferredLanguage) {this.preferredLanguage = preferredLanguage;}

    public String getMerchantId() {
        return merchantId;
    }

    void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Get the customer ID associated with this payment.
     * @return the customer ID
     */
    public String getCustomerId() {
        return customerId;
    }

    void setCustomerId(String customerId) {
        this.customerId = customerId == null ? null : customerId.trim();
    }

    public boolean isDefaultCardOnly() {
        return defaultCardOnly;
    }

    void setDefaultCardOnly(boolean defaultCardOnly) {
        this.defaultCardOnly = defaultCardOnly;
    }

    public String getMerchantName() {
        return merchantName;
    }

    void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /**
     * Setting a RequestConfiguration to {@link RequestConfiguration}
     * will enable you to show or hide certain Chase Pay screens.
     *
     * @see RequestConfiguration
     */
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        this.requestConfiguration = requestConfiguration;
    }

    public AppAuthenticationType getMerchantAuthenticationType() {
        return merchantAuthenticationType;
    }

    public void setMerchantAuthenticationType(AppAuthenticationType merchantAuthenticationType) {
        this.merchantAuthenticationType = merchantAuthenticationType;
    }

    /**
     * Get merchantSessionStartTime
     * @return merchantSessionStartTime
     */
    public String getMerchantSessionStartTime() {
        return merchantSessionStartTime;
    }

    /**
     * Set merchantSessionStartTime
     * @param merchantSessionStartTime:
     */
    public void setMerchantSessionStartTime(String merchantSessionStartTime) {
        this.merchantSessionStartTime = merchantSessionStartTime;
    }

    /**
     * Get payment mode
     * @return the payment mode
     */
    public String getPaymentMode() {
        return paymentMode;
    }

    /**
     * Set payment mode
     * @param paymentMode: payment mode
     */
    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }


    /**
     * Maps the transaction type to the paymentMode string. IN_STORE and any unlisted type both map
     * to "UNKNOWN"; a null type gives null.
     */
    private String setPaymentMode (TransactionType transactionType) {
        if (null == transactionType) {
            return null;
        } else if (TransactionType.IN_APP == transactionType) {
            return "IN_APP";
        } else if (TransactionType.IN_APP_FMS == transactionType) {
            return "IN_APP_FMS";
        } else if (TransactionType.IN_APP_FPC == transactionType) {
            return "IN_APP_FPC";
        } else if (TransactionType.IN_APP_FSS == transactionType) {
            return "IN_APP_FSS";
        } else if (TransactionType.IN_APP_ORDER_AHEAD == transactionType) {
            return "IN_APP_ORDER_AHEAD";
        } else if (TransactionType.PATT == transactionType) {
            return "PATT";
        } else if (TransactionType.IN_APP_DEFAULT == transactionType) {
            return "IN_APP_DEFAULT";
        } else if (TransactionType.IN_STORE == transactionType){
            return "UNKNOWN";
        } else {
            return "UNKNOWN";
        }
    }


    public TokenType getTokenType(){
        return tokenType;
    }

    /** Set tokenType. */
    public void setTokenType(TokenType tokenType){
        this.tokenType = tokenType;
    }

    /** Get CryptoType */
    public CryptoType getCryptoType(){
        return cryptoType;
    }

    /** Get ipv6 flag */
    public boolean getIpv6(){
        return ipv6;
    }

    /** set CryptoType. Two choices : ECOM_LONG or ECOM_SHORT */
    public void setCryptoType(CryptoType cryptoType) { this.cryptoType = cryptoType; }

    /** set ipv6 flag */
    public void setIpv6(boolean setIpv6) { this.ipv6 = setIpv6; }


    public enum TokenType {
        ECOM,
        POS
    }

    public enum CryptoType {
        ECOM_LONG,
        ECOM_SHORT
    }

    /**
     * <code>TransactionType</code> specifies the type of purchase to be completed.
     * <code>TransactionType</code> is a parameter in the constructor of {@link CheckoutRequest}.
     */
    public enum TransactionType {

        IN_STORE,

        IN_APP,

        IN_APP_FMS,

        IN_APP_FSS,

        IN_APP_ORDER_AHEAD,

        IN_APP_FPC,

        PATT,

        IN_APP_DEFAULT
    }
}
