/*
 * Decides which checkout features are enabled for one country. The list of per-country flag sets
 * is searched for the current country name, and the match's flags are copied over a base flag set.
 * The result becomes a cached map from feature to boolean on the first query. Missing flags count
 * as enabled, except PIN authentication, which needs an explicit "true".
 */
package com.sylatix.mp.checkout;

import java.util.EnumMap;
import java.util.List;

final class FeatureToggles {
    /**
     * Candidate country configurations, searched by name when the map is first built.
     */
    List<CountryConfig> countries;
    String countryName;
    /**
     * Filled lazily by isEnabled and never rebuilt, so changes to countries, countryName or
     * features after the first query have no effect.
     */
    EnumMap<Feature, Boolean> featureMap;
    /**
     * Base flags: created empty if still null when the map is built, then overwritten by the
     * matching country's flags.
     */
    FeatureFlags features;

    enum Feature {
        DLA,
        EXPRESS_PAIRING,
        ADD_CARD,
        ANALYTICS,
        APP_TO_WEB_CHECKOUT,
        PIN_AUTHENTICATION,
        MEX_CHECKOUT
    }

    /**
     * Returns the base flags merged with the matching country's flags. With no countries, no
     * match, or a match without featureConfig, the base flags are returned as they are.
     */
    private FeatureFlags loadFeatures() {
        CountryConfig countryConfig = null;
        if (this.features == null) {
            this.features = new FeatureFlags();
        }
        if (!(this.countries == null || this.countries.isEmpty())) {
            for (CountryConfig next : this.countries) {
                // Matching ignores case, and the loop does not stop at a hit, so with duplicate
                // names the last entry in the list wins.
                if (next.countryName.equalsIgnoreCase(this.countryName)) {
                    countryConfig = next;
                }
            }
            if (countryConfig != null && countryConfig.featureConfig != null) {
                // normalizeFlag never returns null, so each of these flags is always overwritten
                // with its normalized value: "True" unless the country's value is a
                // case-insensitive "false".
                if (FeatureFlags.normalizeFlag(countryConfig.featureConfig.addCard) != null) {
                    this.features.addCard = FeatureFlags.normalizeFlag(countryConfig.featureConfig.addCard);
                }
                if (FeatureFlags.normalizeFlag(countryConfig.featureConfig.analytics) != null) {
                    this.features.analytics = FeatureFlags.normalizeFlag(countryConfig.featureConfig.analytics);
                }
                if (FeatureFlags.normalizeFlag(countryConfig.featureConfig.appToWebCheckout) != null) {
                    this.features.appToWebCheckout = FeatureFlags.normalizeFlag(countryConfig.featureConfig.appToWebCheckout);
                }
                if (FeatureFlags.normalizeFlag(countryConfig.featureConfig.biometrics) != null) {
                    this.features.biometrics = FeatureFlags.normalizeFlag(countryConfig.featureConfig.biometrics);
                }
                if (FeatureFlags.normalizeFlag(countryConfig.featureConfig.expressPairing) != null) {
                    this.features.expressPairing = FeatureFlags.normalizeFlag(countryConfig.featureConfig.expressPairing);
                }
                // PIN authentication is copied raw and only when present, so a null keeps the base
                // value.
                if (countryConfig.featureConfig.pinAuthentication != null) {
                    this.features.pinAuthentication = countryConfig.featureConfig.pinAuthentication;
                }
                if (FeatureFlags.normalizeFlag(countryConfig.featureConfig.mexCheckout) != null) {
                    this.features.mexCheckout = FeatureFlags.normalizeFlag(countryConfig.featureConfig.mexCheckout);
                }
            }
        }
        return this.features;
    }

    /**
     * Builds the map from the merged flags on first use; DLA is driven by the biometrics flag.
     */
    final boolean isEnabled(Feature feature) {
        if (this.featureMap == null) {
            this.featureMap = new EnumMap<>(Feature.class);
            FeatureFlags features = loadFeatures();
            this.featureMap.put(Feature.ADD_CARD, Boolean.valueOf(FeatureFlags.normalizeFlag(features.addCard)));
            this.featureMap.put(Feature.EXPRESS_PAIRING, Boolean.valueOf(FeatureFlags.normalizeFlag(features.expressPairing)));
            this.featureMap.put(Feature.ANALYTICS, Boolean.valueOf(FeatureFlags.normalizeFlag(features.analytics)));
            this.featureMap.put(Feature.DLA, Boolean.valueOf(FeatureFlags.normalizeFlag(features.biometrics)));
            this.featureMap.put(Feature.APP_TO_WEB_CHECKOUT, Boolean.valueOf(FeatureFlags.normalizeFlag(features.appToWebCheckout)));
            // Boolean.valueOf accepts only a case-insensitive "true", so a missing PIN flag reads
            // as disabled. Other missing flags read as enabled, because normalizeFlag turns null
            // into "True".
            this.featureMap.put(Feature.PIN_AUTHENTICATION, Boolean.valueOf(features.pinAuthentication));
            this.featureMap.put(Feature.MEX_CHECKOUT, Boolean.valueOf(FeatureFlags.normalizeFlag(features.mexCheckout)));
        }
        // All seven constants are put above, so get never returns null here.
        return this.featureMap.get(feature).booleanValue();
    }
}
