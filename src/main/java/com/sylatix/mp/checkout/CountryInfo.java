/*
 * One country entry from the configuration response, with its locales, capabilities, feature
 * flags, wallets and field rules for national id, phone and address.
 */
package com.sylatix.mp.checkout;

import java.util.List;

final class CountryInfo {

    @SerializedName(name = "name")
    String code;

    @SerializedName(name = "supportedLocales")
    List<String> supportedLocales;

    @SerializedName(name = "countryCapabilities")
    List<String> countryCapabilities;

    @SerializedName(name = "expressPairingToggleState")
    boolean expressPairingToggleState;

    @SerializedName(name = "featureFlagsState")
    FeatureFlags featureFlagsState;

    @SerializedName(name = "availableWallets")
    List<AvailableWallets> availableWallets;

    @SerializedName(name = "nationalIDProperties")
    NationalIdProperties nationalIDProperties;

    @SerializedName(name = "phoneProperties")
    PhoneNumberProperties phoneProperties;

    @SerializedName(name = "addressProperties")
    AddressProperties addressProperties;

}
