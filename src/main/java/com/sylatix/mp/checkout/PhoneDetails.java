/*
 * Holds a phone number and country code for JSON through @SerializedName, with a readable
 * toString.
 */
package com.sylatix.mp.checkout;

final class PhoneDetails {


    @SerializedName(name = "phoneNumber")
    String phoneNumber;

    @SerializedName(name = "countryCode")
    private String countryCode;

    PhoneDetails(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Includes both fields in full; a null field prints as "null".
     */
    @Override
    public String toString() {
        return "PhoneDetails{" +
                "countryCode='" + countryCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
