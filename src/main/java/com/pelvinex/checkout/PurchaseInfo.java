/*
 * Immutable purchase built by PurchaseInfoBuilder. The total and currency are required, while the
 * review label and the 3-D Secure flags are optional. toJSON renders the purchase as a JSON
 * object.
 */
package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

/** The purchase a checkout is for: amount and currency, the review action's label, the 3-D Secure setup. */
public final class PurchaseInfo {
    private final BigDecimal total;
    private final String currency;
    private final String userReviewAction;
    private final boolean threeDSActive;
    private final boolean threeDSSuppressChallenge;

    private PurchaseInfo(PurchaseInfoBuilder builder) {
        this.total = builder.total;
        this.currency = builder.currency;
        this.userReviewAction = builder.userReviewAction;
        this.threeDSActive = builder.threeDSActive;
        this.threeDSSuppressChallenge = builder.threeDSSuppressChallenge;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public String getCurrency() {
        return currency;
    }

    /** Configuration handlers of the merchant, by name: none set through this purchase. */
    Map<String, VisaConfigRequest> getConfigRequestMap() {
        return null;
    }

    /**
     * The total is written as a plain decimal string rather than a number, so its scale survives:
     * 12.50 stays "12.50" and 1E+3 becomes "1000". A null total throws NullPointerException here,
     * and a null review label leaves its key out.
     */
    JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("total", total.toPlainString());
        json.put("currencyCode", currency);
        json.put("userReviewAction", userReviewAction);
        json.put("threeDSActive", threeDSActive);
        json.put("threeDSSuppressChallenge", threeDSSuppressChallenge);
        return json;
    }

    public static final class PurchaseInfoBuilder {
        private final BigDecimal total;
        private final String currency;
        private String userReviewAction;
        /**
         * Both 3-D Secure flags are false unless setThreeDSSetup is called, and toJSON always
         * writes them.
         */
        private boolean threeDSActive;
        private boolean threeDSSuppressChallenge;

        public PurchaseInfoBuilder(BigDecimal total, String currency) {
            this.total = total;
            this.currency = currency;
        }

        public PurchaseInfoBuilder setUserReviewAction(String userReviewAction) {
            this.userReviewAction = userReviewAction;
            return this;
        }

        /**
         * Sets both flags together, and a later call overwrites both.
         */
        public PurchaseInfoBuilder setThreeDSSetup(boolean active, boolean suppressChallenge) {
            this.threeDSActive = active;
            this.threeDSSuppressChallenge = suppressChallenge;
            return this;
        }

        public PurchaseInfo build() {
            return new PurchaseInfo(this);
        }
    }
}
