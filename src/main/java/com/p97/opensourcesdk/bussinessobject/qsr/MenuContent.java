/*
 * Gson-mapped menu root naming a root screen ID, an order summary screen ID and the full array of
 * Screen objects those IDs refer to.
 */
package com.p97.opensourcesdk.bussinessobject.qsr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuContent implements Serializable {
    @SerializedName("RootScreenId")
    public String rootScreenId;
    @SerializedName("OrderSummaryScreenId")
    public String orderSummaryScreenId;
    @SerializedName("Screens")
    public Screen[] screens;
}
