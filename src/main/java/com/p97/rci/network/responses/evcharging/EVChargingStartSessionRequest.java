/*
 * Request body for starting a charging session. Gson writes each field under the key in its
 * SerializedName, with walletRequest written as a nested object.
 */
package com.p97.rci.network.responses.evcharging;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.WalletRequest;

public class EVChargingStartSessionRequest {

    @SerializedName("connectorId")
    public String connectorId;
    @SerializedName("provider")
    public String provider;
    @SerializedName("stationId")
    public String stationId;
    @SerializedName("walletRequest")
    public WalletRequest walletRequest;
}
