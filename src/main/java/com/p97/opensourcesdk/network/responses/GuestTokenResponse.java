package com.p97.opensourcesdk.network.responses;

/**
 * Response carrying a single access token string.
 */
public class GuestTokenResponse {
    public String accessToken;
}
