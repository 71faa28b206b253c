/*
 * Gson-mapped menu entry with ID, type string, description, media URL and a nested price payload,
 * all read from capitalized JSON keys.
 */
package com.p97.opensourcesdk.bussinessobject.qsr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuItem implements Serializable {
    @SerializedName("Id")
    public String id;
    @SerializedName("Type")
    public String type;
    @SerializedName("Description")
    public String description;
    @SerializedName("MediaUrl")
    public String mediaUrl;
    @SerializedName("Payload")
    public Payload payload;

    /**
     * This nested Payload is separate from the package-level Payload class and carries only a
     * price; a missing "Price" key leaves it at 0.0.
     */
    public static class Payload implements Serializable {
        @SerializedName("Price")
        public double Price;
    }
}
