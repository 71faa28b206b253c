package com.p97.mfp.network.geocoder;

import com.google.gson.annotations.SerializedName;

/**
 * One geocoder result (Google geocoding "results" entry): the formatted address and the country
 * it lies in.
 */
public class Address {

    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("country_name")
    private String countryName;

    public Address() {
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getCountryName() {
        return countryName;
    }
}
