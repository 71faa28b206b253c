/*
 * Maps the status key onto one of four constants; Gson leaves the field null for any name that
 * matches none of them.
 */
package com.p97.opensourcesdk.network.responses.passcode;

import com.google.gson.annotations.SerializedName;

public class PasscodeStatusResponse {

    @SerializedName("status")
    public Status status;

    public enum Status {
        SET,
        UNSET,
        LOCKED,
        RESET
    }

}
