/*
 * Plain data holder whose four public fields Gson writes under the keys in their SerializedName
 * annotations, not under their Java names.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.WalletRequest;

public class ActivateChargingKeyRequest {
    @SerializedName("provider")
    public String provider;
    /**
     * The JSON key is chargingKeyEvcoId, whatever the field is called.
     */
    @SerializedName("chargingKeyEvcoId")
    public String chargingKeyEvcold;
    @SerializedName("chargingKeyName")
    public String chargingKeyName;
    @SerializedName("walletRequest")
    public WalletRequest walletRequest;
}
