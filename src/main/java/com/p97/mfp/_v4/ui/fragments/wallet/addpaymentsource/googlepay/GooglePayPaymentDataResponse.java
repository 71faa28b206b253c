/*
 * Mirrors the JSON that Google Pay returns for a payment: the API version numbers and
 * paymentMethodData. That object carries a description, card info with the network and billing
 * address, and tokenizationData holding the token and its type.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay;

public class GooglePayPaymentDataResponse {
    public class BillingAddress {
        public String countryCode;
        public String name;
        public String postalCode;
    }
    public class Info{
        public BillingAddress billingAddress;
        public String cardDetails;
        public String cardNetwork;
    }
    public class TokenizationData {
        public String token;
        public String type;

    }
    public class PaymentMethodData{
        public String description;
        public Info info;
        public TokenizationData tokenizationData;
        public String type;

    }
    public Integer apiVersion;
    public Integer apiVersionMinor;
    public PaymentMethodData paymentMethodData;
}
