/*
 * Holds an access and refresh token pair, plus a flag saying whether the user already exists.
 */
package com.p97.opensourcesdk.network.responses.ford;

import com.google.gson.annotations.SerializedName;

public class FordAccessTokenResponse {
    @SerializedName("userExists")
    public boolean userExists;
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    /**
     * Read from the expiresAt JSON key and kept as an unparsed string.
     */
    @SerializedName("expiresAt")
    public String expiresIn;
}
