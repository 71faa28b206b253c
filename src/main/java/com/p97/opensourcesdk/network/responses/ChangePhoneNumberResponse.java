/*
 * Response carrying only a seconds_to_expire value, read as a long.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

public class ChangePhoneNumberResponse{
    @SerializedName("seconds_to_expire")
    public long secondsToExpire;
}
