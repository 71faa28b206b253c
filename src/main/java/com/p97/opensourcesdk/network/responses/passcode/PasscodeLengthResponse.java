/*
 * Holds the passcode length as an Integer, which is null when the key is missing.
 */
package com.p97.opensourcesdk.network.responses.passcode;

import com.google.gson.annotations.SerializedName;

public class PasscodeLengthResponse {

    @SerializedName("pinLength")
    public Integer pinLength;

}
