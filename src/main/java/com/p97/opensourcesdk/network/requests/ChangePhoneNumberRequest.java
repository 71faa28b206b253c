/*
 * Pairs a country code with a phone number as separate strings, which Gson writes under the keys
 * countryCode and phoneNumber.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class ChangePhoneNumberRequest {

    @SerializedName("countryCode")
    public String countryCode;
    @SerializedName("phoneNumber")
    public String phoneNumber;


    public ChangePhoneNumberRequest(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }
}
