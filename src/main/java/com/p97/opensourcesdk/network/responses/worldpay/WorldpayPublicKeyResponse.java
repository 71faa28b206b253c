/*
 * Gson target holding the public key string found under the JSON field publicKey.
 */
package com.p97.opensourcesdk.network.responses.worldpay;

import com.google.gson.annotations.SerializedName;

public class WorldpayPublicKeyResponse {

    @SerializedName("publicKey")
    public String publicKey;

}
