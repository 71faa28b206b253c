/*
 * Holds the settings for one checkout, such as ids, currency, locale, environment, preferences and
 * token, in final fields set by a nested builder. A builder can start empty or from an existing
 * config, so a changed copy is made by copying a config, setting fields and calling build.
 */
package com.sylatix.mp.checkout;

import java.util.List;

final class CheckoutConfig {
    final String checkoutId;
    final String currency;
    final String environment;
    final String locale;
    final String merchantId;
    final List<Preference> preferences;

    private CheckoutConfig(Builder builder) {
        this.checkoutId = builder.checkoutId;
        this.merchantId = builder.merchantId;
        this.currency = builder.currency;
        this.locale = builder.locale;
        this.environment = builder.environment;
        this.preferences = builder.preferences;
        this.token = builder.token;
    }

    final String token;

    static final class Builder {
        String checkoutId;
        String currency;
        String environment;
        String locale;
        String merchantId;
        List<Preference> preferences;
        String token;

        Builder() {
        }

        /**
         * Copies each field; the preferences list is shared with the source config, not copied.
         */
        Builder(CheckoutConfig config) {
            this.checkoutId = config.checkoutId;
            this.merchantId = config.merchantId;
            this.currency = config.currency;
            this.locale = config.locale;
            this.environment = config.environment;
            this.preferences = config.preferences;
            this.token = config.token;
        }

        /**
         * No field is checked, so any field left unset is null in the result.
         */
        final CheckoutConfig build() {
            return new CheckoutConfig(this);
        }
    }
}
