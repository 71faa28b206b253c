/*
 * Gson-mapped screen payload carrying note strings, an optional preselected item ID, and arrays of
 * Item and Link entries shown on a screen.
 */
package com.p97.opensourcesdk.bussinessobject.qsr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payload implements Serializable {
    @SerializedName("Notes")
    public String[] notes;
    @SerializedName("PreSelectedItemId")
    public String preSelectedItemId;
    @SerializedName("Items")
    public Item[] items;
    @SerializedName("Links")
    public Link[] links;
}
