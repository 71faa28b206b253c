/*
 * Holds only the user's email address, read from the emailAddress JSON key.
 */
package com.p97.opensourcesdk.network.responses.ford;

import com.google.gson.annotations.SerializedName;

public class FordUserProfileResponse {
    @SerializedName("emailAddress")
    public String emailAddress;
}
