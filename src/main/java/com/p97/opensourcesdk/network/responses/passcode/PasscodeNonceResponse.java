/*
 * Carries a public key string and a nonce string parsed from JSON.
 */
package com.p97.opensourcesdk.network.responses.passcode;

import com.google.gson.annotations.SerializedName;

public class PasscodeNonceResponse {

    @SerializedName("publicKey")
    public String publicKey;
    @SerializedName("nonce")
    public String nonce;

}
