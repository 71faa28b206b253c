/*
 * Wraps a caller-supplied string map that Gson writes under the login_data key; the map reference
 * is stored, not copied.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BimCheckRequest {


    @SerializedName("login_data")
    Map<String, String> loginData;

    public BimCheckRequest(Map<String, String> loginData) {
        this.loginData = loginData;
    }

}
