/*
 * Holds cryptogram formats for the Mastercard network; both setters return their own object, so
 * options can be built in one chained expression.
 */
package com.sylatix.mp.checkout;

import java.util.List;

/**
 * Cryptogram options per network for a tokenized checkout.
 */
public final class CryptoOptions {

    private Mastercard mastercard;

    public CryptoOptions setMastercard(Mastercard mastercard) {
        this.mastercard = mastercard;
        return this;
    }

    public static final class Mastercard {
        private List<String> format;

        public Mastercard setFormat(List<String> format) {
            this.format = format;
            return this;
        }
    }
}
