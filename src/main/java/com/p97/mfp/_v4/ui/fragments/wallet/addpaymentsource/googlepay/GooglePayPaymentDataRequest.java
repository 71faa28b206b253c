package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class represents the JSON paymentDataRequest by Google Pay.
 *
 * Ignore the middle layer naming for fields (e.g. AllowedPaymentMethod), it may not be exactly
 * the same as the documentation.
 *
 * @see
 * <a href="https://developers.google.com/pay/api/android/reference/object">paymentDataRequest</a>
 */
public class GooglePayPaymentDataRequest {

    //Google information we need to pass
    public Integer apiVersion;
    /**
     * Field names are serialized as they stand, so they must keep the JSON key names.
     */
    public Integer apiVersionMinor;
    public MerchantInfo merchantInfo;
    public List<AllowedPaymentMethod> allowedPaymentMethods = null;
    public TransactionInfo transactionInfo;

    public GooglePayPaymentDataRequest (Integer apiVersion,
                                        Integer apiVersionMinor,
                                        MerchantInfo merchantInfo,
                                        List<AllowedPaymentMethod> allowedPaymentMethods,
                                        TransactionInfo transactionInfo){

        this.apiVersion = apiVersion;
        this.apiVersionMinor = apiVersionMinor;
        this.merchantInfo = merchantInfo;
        this.allowedPaymentMethods = allowedPaymentMethods;
        this.transactionInfo = transactionInfo;
    }

    /**
     * Merchant information shown to the user
     */

    public static class MerchantInfo{
        public String merchantName;

        public MerchantInfo(String merchantName){
            this.merchantName = merchantName;
        }
    }

    /**
     * Representation of billing address contract
     */
    public static class AddressParameters {
        public String format;

        public AddressParameters(String format){
            this.format = format;
        }
    }

    //1. list of one or more merchant's supported payment methods
    public static class AllowedPaymentMethod {
        public String type;
        public Parameters parameters;
        public TokenizationSpecification tokenizationSpecification;

        public AllowedPaymentMethod(String type,
                                    Parameters parameters,
                                    TokenizationSpecification tokenizationSpecification){
            this.type = type;
            this.parameters = parameters;
            this.tokenizationSpecification = tokenizationSpecification;
        }
        /**
         * Payment methods are described using a base card object modified by options
         * accepted data or payment gateway parameters
         */
        public static class Parameters {
            public List<String> allowedAuthMethods = null;
            public List<String> allowedCardNetworks = null;
            public boolean billingAddressRequired = false;
            public AddressParameters billingAddressParameters = null;

            public Parameters(List<String> allowedAuthMethods,
                              List<String> allowedCardNetworks,
                              boolean billingAddressRequired,
                              AddressParameters billingAddressParameters){

                this.allowedAuthMethods = allowedAuthMethods;
                this.allowedCardNetworks = allowedCardNetworks;
                this.billingAddressRequired = billingAddressRequired;
                this.billingAddressParameters = billingAddressParameters;
            }
        }
        /**
         * A tokenization specification is given as a gateway name and a set of parameters
         * as defined by the gateway. In this case we're using a 'PAYMENT_GATEWAY'
         */
        public static class TokenizationSpecification {
            public String type;

            /**
             * Gives the JSON key "parameters" and not the Java class name Parameters_.
             */
            @SerializedName("parameters")
            public Parameters_ parameters;

            public TokenizationSpecification(String type, Parameters_ parameters){
                this.type =type;
                this.parameters = parameters;
            }

            /**
             * Details of helping a gateway use tokenization
             */
            public static class Parameters_ {
                public String gateway;
                public String gatewayMerchantId;

                public Parameters_(String gateway, String gatewayMerchantId){
                    this.gateway = gateway;
                    this.gatewayMerchantId = gatewayMerchantId;
                }
            }
        }
    }

    /**
     * Price status and total associated with a transaction needed.
     */
    public static class TransactionInfo {
        public String totalPriceStatus;
        public String totalPrice;
        public String currencyCode;
        /**
         * totalPrice is a string, and with status NOT_CURRENTLY_KNOWN it may be null.
         */
        public TransactionInfo(String totalPriceStatus, String totalPrice, String currencyCode){
            this.totalPriceStatus = totalPriceStatus;
            this.totalPrice = totalPrice;
            this.currencyCode = currencyCode;
        }
    }
}
