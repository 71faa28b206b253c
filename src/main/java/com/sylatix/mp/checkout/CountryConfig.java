/*
 * Serializable entry that links a country name to its feature flags, read from the annotated keys.
 */
package com.sylatix.mp.checkout;

import java.io.Serializable;

final class CountryConfig implements Serializable {
    @SerializedName(name = "countryName")
    String countryName;
    @SerializedName(name = "featureConfig")
    FeatureFlags featureConfig;
}
