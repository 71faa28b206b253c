/*
 * Gson target that maps the JSON array under the key rfids to a list of
 * EvChargingRfidItemResponse.
 */
package com.p97.rci.network.responses.evcharging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvChargingRfidListResponse {

    @SerializedName("rfids")
    public List<EvChargingRfidItemResponse> rfids;
}
