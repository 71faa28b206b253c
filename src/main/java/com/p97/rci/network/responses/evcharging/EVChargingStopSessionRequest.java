/*
 * Request body whose three strings Gson serializes under the keys sessionId, connectorId and
 * provider.
 */
package com.p97.rci.network.responses.evcharging;

import com.google.gson.annotations.SerializedName;

public class EVChargingStopSessionRequest {

    @SerializedName("sessionId")
    public String sessionId;

    @SerializedName("connectorId")
    public String connectorId;

    @SerializedName("provider")
    public String provider;

}
