/*
 * Pin code and last name sent together under the JSON keys pinCode and lastName, used as the
 * securityData of LoyaltyCardData.
 */
package com.p97.opensourcesdk.bussinessobject;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SecurityData {

    @SerializedName("pinCode")
    public String pinCode;

    @SerializedName("lastName")
    public String lastName;

    public SecurityData(String pinCode, String lastName) {
        this.pinCode  = pinCode;
        this.lastName = lastName;
    }
}
