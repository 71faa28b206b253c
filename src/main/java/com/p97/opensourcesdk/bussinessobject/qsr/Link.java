/*
 * Gson-mapped, serializable link record holding a media URL, display text and a destination screen
 * ID, read from capitalized JSON keys.
 */
package com.p97.opensourcesdk.bussinessobject.qsr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {
    @SerializedName("MediaUrl")
    public String mediaUrl;
    @SerializedName("Text")
    public String text;
    @SerializedName("DestinationScreenId")
    public String destinationScreenId;
}
