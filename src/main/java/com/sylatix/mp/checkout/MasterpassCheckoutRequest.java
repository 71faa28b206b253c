/*
 * Holds one checkout's inputs in final fields, filled from a Builder whose setters each return the
 * builder, so calls can be chained before build. The request only carries values and checks none
 * of them. A field that was never set reads as null or false.
 */
package com.sylatix.mp.checkout;

import java.util.List;
import java.util.Map;

/**
 * What the merchant wants to check out: checkout id, cart, amount, allowed networks,
 * tokenization and shipping. Built with its Builder.
 */
public final class MasterpassCheckoutRequest {

    private final String checkoutId;
    private final String cartId;
    private final Amount amount;
    private final List<NetworkType> allowedNetworkTypes;
    private final Tokenization tokenization;
    private final boolean shippingRequired;
    private final boolean suppress3Ds;
    private final String merchantUserId;
    private final Map<String, Object> extensionPoint;

    /**
     * Takes each value the builder holds at build time. The list and the map are stored as the
     * same objects, so changing them after build also changes this request.
     */
    private MasterpassCheckoutRequest(Builder builder) {
        this.checkoutId = builder.checkoutId;
        this.cartId = builder.cartId;
        this.amount = builder.amount;
        this.allowedNetworkTypes = builder.allowedNetworkTypes;
        this.tokenization = builder.tokenization;
        this.shippingRequired = builder.shippingRequired;
        this.suppress3Ds = builder.suppress3Ds;
        this.merchantUserId = builder.merchantUserId;
        this.extensionPoint = builder.extensionPoint;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public String getCartId() {
        return cartId;
    }

    public Amount getAmount() {
        return amount;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<NetworkType> getAllowedNetworkTypes() {
        return allowedNetworkTypes;
    }

    public boolean isShippingRequired() {
        return shippingRequired;
    }

    public boolean isSuppress3Ds() {
        return suppress3Ds;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public Map<String, Object> getExtensionPoint() {
        return extensionPoint;
    }

    /**
     * A builder can be reused: each build makes a new request from its current values, and setter
     * calls made later do not change requests already built.
     */
    public static final class Builder {
        private String checkoutId;
        private String cartId;
        private Amount amount;
        private List<NetworkType> allowedNetworkTypes;
        private Tokenization tokenization;
        private boolean shippingRequired;
        private boolean suppress3Ds;
        private String merchantUserId;
        private Map<String, Object> extensionPoint;

        public Builder setCheckoutId(String checkoutId) {
            this.checkoutId = checkoutId;
            return this;
        }

        public Builder setCartId(String cartId) {
            this.cartId = cartId;
            return this;
        }

        public Builder setAmount(Amount amount) {
            this.amount = amount;
            return this;
        }

        public Builder setAllowedNetworkTypes(List<NetworkType> allowedNetworkTypes) {
            this.allowedNetworkTypes = allowedNetworkTypes;
            return this;
        }

        public Builder setTokenization(Tokenization tokenization) {
            this.tokenization = tokenization;
            return this;
        }

        /**
         * Despite its name, this is a setter: it records the flag and returns the builder for
         * chaining.
         */
        public Builder isShippingRequired(boolean shippingRequired) {
            this.shippingRequired = shippingRequired;
            return this;
        }

        /**
         * No field is required. A request built with no setter calls has null ids, amount,
         * networks and tokenization, and false flags.
         */
        public MasterpassCheckoutRequest build() {
            return new MasterpassCheckoutRequest(this);
        }
    }
}
