/*
 * Gson-mapped, serializable record of an item's ID, display text and destination screen ID, read
 * from capitalized JSON keys such as "ItemId".
 */
package com.p97.opensourcesdk.bussinessobject.qsr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item implements Serializable {
    @SerializedName("ItemId")
    public String itemId;
    @SerializedName("Text")
    public String text;
    @SerializedName("DestinationScreenId")
    public String destinationScreenId;
}
