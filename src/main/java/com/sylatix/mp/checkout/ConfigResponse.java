/*
 * Deserialized configuration holding settings, global config and the list of per-country entries.
 */
package com.sylatix.mp.checkout;

import java.util.List;

class ConfigResponse {
    @SerializedName(name = "settings")
    Settings settings;

    @SerializedName(name = "globalConfig")
    GlobalConfig globalConfig;

    @SerializedName(name = "countries")
    List<CountryInfo> countries;
}
