/*
 * Keeps track of which partner API environment the app talks to, plus a separately stored
 * order-ahead host. The chosen environment is stored in preferences as its URL. The enum pairs
 * each environment's base URL, returned by toString, with a display key. Saving writes the URL,
 * and reading maps the stored URL back to an enum value by case-insensitive comparison. Keys drive
 * lookups by name and the list of names offered for selection, and the AU key is the default
 * throughout.
 */
package com.p97.mfp.network;

import com.p97.mfp.Application;
import com.p97.mfp.preferences.BasePreferences;

public class EndpointsBaseUrls {

    private static final String CURRENT_BASE_URL_KEY = "CurrentBaseUrlKey";
    private static final String QSR_BASE_URL_KEY = "QsrBaseUrlKey";

    /**
     * The order-ahead host, stored beside the endpoint URL; the AU host when none is stored.
     */
    public static String getQsrBaseUrl() {
        return BasePreferences.getPreferenceString(Application.getInstance(), QSR_BASE_URL_KEY,
                "https://quickserverestaurant-au.partner-api.example");
    }

    /**
     * Falls back to the URL of the entry whose key is ALPHA_KEY, which is AU's URL. The fallback
     * is evaluated on every call, so removing that key from the enum would make this throw.
     */
    public static String getCurrentEndpointBaseUrl() {
        return BasePreferences.getPreferenceString(Application.getInstance(), CURRENT_BASE_URL_KEY,
                getEndpointByKey(ALPHA_KEY).toString());
    }

    /**
     * Stores the URL, not the enum name, so getCurrentEndpoint can match it back only while that
     * URL is still listed in the enum.
     */
    public static void setCurrentEndpointBaseUrl(SupportedEndpoint endpoint) {
        BasePreferences.setPreferenceString(Application.getInstance(),
                endpoint.toString(),
                CURRENT_BASE_URL_KEY);
    }

    /**
     * A stored URL that matches no entry falls back to the ALPHA_KEY entry; DEV is returned only
     * if no entry carries that key.
     */
    public static SupportedEndpoint getCurrentEndpoint() {
        for (SupportedEndpoint endpoint : SupportedEndpoint.values()) {
            if (endpoint.toString().equalsIgnoreCase(getCurrentEndpointBaseUrl())) {
                return endpoint;
            }
        }
        for (SupportedEndpoint endpoint : SupportedEndpoint.values()) {
            if (endpoint.getKey().equalsIgnoreCase(ALPHA_KEY)){
                return endpoint;
            }
        }
        return SupportedEndpoint.DEV;
    }

    public static String getCurrentEndpointSecondName() {
        return getCurrentEndpoint().getKey();
    }

    /**
     * Keys come out in enum declaration order, e.g. index 0 is Alpha and index 11 is AU.
     */
    public static String[] getEndpointsNames() {
        String[] endpoints = new String[SupportedEndpoint.values().length];
        int current = 0;
        for (SupportedEndpoint supportedEndpoint : SupportedEndpoint.values()) {
            endpoints[current++] = supportedEndpoint.getKey();
        }
        return endpoints;
    }

    /**
     * Matching ignores case, so "au" and "AU" both return AU; an unknown key throws instead of
     * returning null.
     */
    public static SupportedEndpoint getEndpointByKey(String key) {
        for (SupportedEndpoint endpoint : SupportedEndpoint.values())
            if (endpoint.getKey().equalsIgnoreCase(key))
                return endpoint;
        throw new IllegalArgumentException("No such " + key + " endpoint name, please correct it in build gradle file");
    }

    private static final String ALPHA_KEY = "AU";

    public enum SupportedEndpoint {
        ALPHA("https://partnerapi-alpha.partner-api.example/", "Alpha"),
        DEV("https://partnerapi-dev.partner-api.example/", "Dev"),
        INT("https://partnerapi-int.partner-api.example/", "Int"),
        QA("https://partnerapi-qa.partner-api.example/", "QA"),
        DEMO("https://partnerapi-demo.partner-api.example/", "Demo"),
        STAGING("https://partnerapi-staging.partner-api.example/", "Staging"),
        ENDURANCE("https://partnerapi-end.partner-api.example/", "Endurance"),
        LAB("https://securepartnerapi-lab.partner-api.example/", "Lab"),
        MPPADEV("https://partnerapi-mppadev.partner-api.example/", "MppaDev"),
        PRODUCTION("https://securepartnerapi.partner-api.example/", "Production"),
        EU("https://partnerapi-eu.partner-api.example/", "EU"),
        AU("https://partnerapi-au.partner-api.example/", "AU"),
        UAT("https://partnerapi-au-uat.partner-api.example/", "UAT"),
        CAUAT("https://partnerapi-ca-uat.partner-api.example/", "CAUAT");

        private String mUrl;
        private String mKey;

        SupportedEndpoint(String url, String key) {
            mUrl = url;
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }

        /**
         * Returns the URL, which is what preferences store and what getCurrentEndpoint compares
         * against.
         */
        @Override
        public String toString() {
            return mUrl;
        }
    }
}
