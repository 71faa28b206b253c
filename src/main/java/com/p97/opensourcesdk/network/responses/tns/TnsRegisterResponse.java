/*
 * Gson target carrying the userPaymentSourceId string from a registration response.
 */
package com.p97.opensourcesdk.network.responses.tns;

import com.google.gson.annotations.SerializedName;

public class TnsRegisterResponse {

    @SerializedName("userPaymentSourceId")
    public String userPaymentSourceId;

}
