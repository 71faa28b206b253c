/*
 * Immutable merchant profile assembled by ProfileBuilder. The API key and environment are fixed in
 * the builder's constructor, and every other value is optional. toJSON turns the profile into a
 * JSON object, leaving the environment out and omitting whatever was never set.
 */
package com.pelvinex.checkout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The merchant's checkout profile: API key, environment (the checkout host), profile and display
 * names, data level, accepted card brands, shipping and billing countries, country code.
 */
public final class Profile {
    private final String apiKey;
    private final String environment;
    private final String profileName;
    private final String displayName;
    private final String dataLevel;
    private final String[] cardBrands;
    private final String[] shippingCountries;
    private final String[] billingCountries;
    private final String countryCode;

    /**
     * Reads the builder's fields once, so setter calls made later on the same builder don't alter
     * a profile already built.
     */
    private Profile(ProfileBuilder builder) {
        this.apiKey = builder.apiKey;
        this.environment = builder.environment;
        this.profileName = builder.profileName;
        this.displayName = builder.displayName;
        this.dataLevel = builder.dataLevel;
        this.cardBrands = builder.cardBrands;
        this.shippingCountries = builder.shippingCountries;
        this.billingCountries = builder.billingCountries;
        this.countryCode = builder.countryCode;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getEnvironment() {
        return environment;
    }

    /** Configuration handlers of the merchant, by name: none set through this profile. */
    Map<String, VisaConfigRequest> getConfigRequestMap() {
        return null;
    }

    /**
     * Writes fixed key names and leaves the environment out. org.json's put with a null value
     * removes the key, so unset strings do not appear; a null API key also leaves no apikey entry.
     */
    JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("apikey", apiKey);
        json.put("profileName", profileName);
        json.put("displayName", displayName);
        json.put("dataLevel", dataLevel);
        json.put("countryCode", countryCode);
        // Arrays become JSON arrays in their given order, so {"A","B"} gives ["A","B"]. A null
        // array leaves the key out, while an empty one writes [].
        if (cardBrands != null) {
            json.put("acceptedCardBrands", new JSONArray(java.util.Arrays.asList(cardBrands)));
        }
        if (shippingCountries != null) {
            json.put("acceptedShippingCountries", new JSONArray(java.util.Arrays.asList(shippingCountries)));
        }
        if (billingCountries != null) {
            json.put("acceptedBillingCountries", new JSONArray(java.util.Arrays.asList(billingCountries)));
        }
        return json;
    }

    /**
     * Collects profile values. The API key and environment are required constructor arguments and
     * cannot be changed; the rest default to null. Each setter returns the builder for chaining
     * and replaces any earlier value.
     */
    public static final class ProfileBuilder {
        private final String apiKey;
        private final String environment;
        private String profileName;
        private String displayName;
        private String dataLevel;
        private String[] cardBrands;
        private String[] shippingCountries;
        private String[] billingCountries;
        private String countryCode;

        public ProfileBuilder(String apiKey, String environment) {
            this.apiKey = apiKey;
            this.environment = environment;
        }

        public ProfileBuilder setProfileName(String profileName) {
            this.profileName = profileName;
            return this;
        }

        public ProfileBuilder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public ProfileBuilder setDataLevel(String dataLevel) {
            this.dataLevel = dataLevel;
            return this;
        }

        public ProfileBuilder setCardBrands(String[] cardBrands) {
            this.cardBrands = cardBrands;
            return this;
        }

        public ProfileBuilder setShippingCountries(String[] shippingCountries) {
            this.shippingCountries = shippingCountries;
            return this;
        }

        public ProfileBuilder setBillingCountries(String[] billingCountries) {
            this.billingCountries = billingCountries;
            return this;
        }

        public ProfileBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new Profile from the values set so far.
         */
        public Profile build() {
            return new Profile(this);
        }
    }
}
