package com.p97.opensourcesdk.network.responses;

/**
 * Response with an isVerified flag and an accompanying message.
 */
public class EditLoyaltyCardResponse {
    public boolean isVerified;
    public String message;
}
