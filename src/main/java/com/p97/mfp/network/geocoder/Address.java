package com.p97.mfp.network.geocoder;

import com.google.gson.annotations.SerializedName;

/**
 * One geocoder result (Google geocoding "results" entry): the formatted address, the country it
 * lies in and its location.
 */
public class Address {

    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("country_name")
    private String countryName;
    private double latitude;
    private double longitude;

    public Address() {
    }

    public Address(String formattedAddress, String countryName, double latitude, double longitude) {
        this.formattedAddress = formattedAddress;
        this.countryName = countryName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getCountryName() {
        return countryName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return formattedAddress;
    }
}
