/*
 * Gathers the merchant's SDK settings into an object that cannot change, built by a Builder that
 * fills in defaults and requires only a context. The getters are package-private, so only code in
 * this package can read the values. The merchant sets them but cannot read them back from the
 * built object.
 */
package com.sylatix.mp.checkout;

import android.content.Context;

import java.util.Locale;

/**
 * The merchant's settings for the SDK: context, environment name, locale, merchant name, checkout
 * id and whether express checkout is on. Built with its Builder.
 */
public final class MasterpassMerchantConfiguration {

    private final Context context;
    private final String environment;
    private final Locale locale;
    private final String merchantName;
    private final boolean expressCheckoutEnabled;
    private final String checkoutId;

    private MasterpassMerchantConfiguration(Builder builder) {
        this.context = builder.context;
        this.environment = builder.environment;
        this.locale = builder.locale;
        this.merchantName = builder.merchantName;
        this.expressCheckoutEnabled = builder.expressCheckoutEnabled;
        this.checkoutId = builder.checkoutId;
    }

    Context getContext() {
        return context;
    }

    String getEnvironment() {
        return environment;
    }

    Locale getLocale() {
        return locale;
    }

    String getMerchantName() {
        return merchantName;
    }

    /**
     * The merchant's country is the country of its locale.
     */
    String getMerchantCountryCode() {
        // For example, the default Locale.US gives "US", and a locale with only a language gives
        // no country.
        return locale.getCountry();
    }

    boolean isExpressCheckoutEnabled() {
        return expressCheckoutEnabled;
    }

    String getCheckoutId() {
        return checkoutId;
    }

    /**
     * Any setter that is not called leaves its default: environment "PRODUCTION", locale US, and
     * express checkout off.
     */
    public static final class Builder {
        private Context context;
        private String environment = "PRODUCTION";
        private Locale locale = Locale.US;
        private String merchantName;
        private boolean expressCheckoutEnabled;
        private String checkoutId;

        public Builder setContext(Context context) {
            // Keeps the application context when there is one, so the configuration does not hold
            // a reference to a short-lived activity. Passing null throws NullPointerException
            // here.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder setLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public Builder setMerchantName(String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        public Builder setExpressCheckoutEnabled(boolean expressCheckoutEnabled) {
            this.expressCheckoutEnabled = expressCheckoutEnabled;
            return this;
        }

        public Builder setCheckoutId(String checkoutId) {
            this.checkoutId = checkoutId;
            return this;
        }

        public MasterpassMerchantConfiguration build() {
            // The context is the only field that is checked; build throws IllegalStateException if
            // setContext was never called.
            if (context == null) {
                throw new IllegalStateException("context must be set");
            }
            return new MasterpassMerchantConfiguration(this);
        }
    }
}
