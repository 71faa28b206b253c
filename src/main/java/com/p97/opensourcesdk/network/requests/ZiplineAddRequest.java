/*
 * Request body with an email, a PIN and a default flag.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class ZiplineAddRequest {

    public String email;
    public String pin;

    /**
     * The JSON key default is a Java keyword, so the field carries another name.
     */
    @SerializedName("default")
    public boolean default1;

    public ZiplineAddRequest(String email, boolean isDefault, String pin) {
        this.email = email;
        this.default1 = isDefault;
        this.pin = pin;
    }
}
