/*
 * Holds a single public key string, read from the publicKey JSON key.
 */
package com.p97.opensourcesdk.network.responses.ford;

import com.google.gson.annotations.SerializedName;

public class FordPublicKeyResponse {
    @SerializedName("publicKey")
    public String publicKey;
}
