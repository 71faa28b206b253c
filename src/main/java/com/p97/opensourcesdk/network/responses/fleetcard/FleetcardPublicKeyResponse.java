/*
 * Carries two public keys from one reply as raw strings, one from fleetPublicKey and one from
 * tokenPublicKey.
 */
package com.p97.opensourcesdk.network.responses.fleetcard;

import com.google.gson.annotations.SerializedName;

public class FleetcardPublicKeyResponse {
    @SerializedName("fleetPublicKey")
    public String fleetPublicKey;

    @SerializedName("tokenPublicKey")
    public String tokenPublicKey;
}
