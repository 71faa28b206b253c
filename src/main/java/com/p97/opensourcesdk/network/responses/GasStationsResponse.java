package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.gasstationsresponse.GasStation;

import java.util.List;

/**
 * One page of stores found near a location.
 */
public class GasStationsResponse {

    @SerializedName("data")
    protected List<GasStation> data;

    public List<GasStation> getData() {
        return data;
    }
}
