/*
 * Two Gson-mapped strings; the second field serializes under the key chargingKeyEvcoId.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class DeactivateChargingKeyRequest {
    @SerializedName("provider")
    public String provider;
    @SerializedName("chargingKeyEvcoId")
    public String chargingKeyEvcold;
}
