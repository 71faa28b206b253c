/*
 * Holds a renewed access token, refresh token and expiry, all as unparsed strings from JSON keys
 * of the same names.
 */
package com.p97.opensourcesdk.network.responses.ford;

import com.google.gson.annotations.SerializedName;

public class FordRefreshTokenResponse {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("expiresAt")
    public String expiresAt;
}
