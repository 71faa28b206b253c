/*
 * Holds the userPaymentSourceId string returned in a fleet card registration reply.
 */
package com.p97.opensourcesdk.network.responses.fleetcard;

import com.google.gson.annotations.SerializedName;

public class FleetcardRegisterResponse {
    @SerializedName("userPaymentSourceId")
    public String userPaymentSourceId;
}
