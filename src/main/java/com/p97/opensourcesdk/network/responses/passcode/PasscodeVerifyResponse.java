/*
 * Holds a single pin token string parsed from the pinToken key.
 */
package com.p97.opensourcesdk.network.responses.passcode;

import com.google.gson.annotations.SerializedName;

public class PasscodeVerifyResponse {

    @SerializedName("pinToken")
    public String pinToken;

}
