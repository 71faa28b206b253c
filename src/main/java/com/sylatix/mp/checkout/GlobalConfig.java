/*
 * Holds four nested configuration sections, each mapped by SerializedName. The feature flags are
 * stored under the name featureFlagsState, not the field's name.
 */
package com.sylatix.mp.checkout;

/**
 * Global config with address properties, feature flags state,
 * National Id properties, Phone properties.
 */

class GlobalConfig {    //NOSONAR

    @SerializedName(name = "addressProperties")
    private AddressProperties addressProperties;
    /**
     * The serialized key is featureFlagsState while the field and its accessors say featureFlags,
     * so renaming either side would break the mapping.
     */
    @SerializedName(name = "featureFlagsState")
    private FeatureFlags featureFlags;
    @SerializedName(name = "nationalIDProperties")
    private NationalIdProperties nationalIDProperties;
    @SerializedName(name = "phoneProperties")
    private PhoneNumberProperties phoneProperties;

    AddressProperties getAddressProperties() {
        return addressProperties;
    }

    /**
     * The feature-flag getter and setter are public, while the other accessors are
     * package-private.
     */
    public FeatureFlags getFeatureFlags() { return featureFlags; }

    NationalIdProperties getNationalIDProperties() {
        return nationalIDProperties;
    }

    PhoneNumberProperties getPhoneProperties() {
        return phoneProperties;
    }

    void setAddressProperties(AddressProperties addressProperties) {
        this.addressProperties = addressProperties;
    }

    public void setFeatureFlags(FeatureFlags featureFlags) { this.featureFlags = featureFlags; }

    void setPhoneProperties(PhoneNumberProperties phoneProperties) {
        this.phoneProperties = phoneProperties;
    }
}
