/*
 * Holds a menu that Gson fills from the capitalised MenuContent and MenuItems keys, added to the
 * fields inherited from BimBankDynamicFormResponse.
 */
package com.p97.opensourcesdk.network.responses.qsr;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.bussinessobject.qsr.MenuContent;
import com.p97.opensourcesdk.bussinessobject.qsr.MenuItem;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;

import java.io.Serializable;

public class QSRMenuResponse extends BimBankDynamicFormResponse implements Serializable {

    @SerializedName("MenuContent")
    public MenuContent menuContent;

    /**
     * Null if the key is absent from the JSON.
     */
    @SerializedName("MenuItems")
    public MenuItem[] menuItems;
}
