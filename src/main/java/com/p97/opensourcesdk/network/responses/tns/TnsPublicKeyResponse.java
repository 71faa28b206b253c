/*
 * Gson target holding the public key string found under the JSON field publicKey.
 */
package com.p97.opensourcesdk.network.responses.tns;

import com.google.gson.annotations.SerializedName;

public class TnsPublicKeyResponse {

    @SerializedName("publicKey")
    public String tnsPublicKey;

}
