/*
 * Adds a bank display name and logo file name to the dynamic form reply, so it also carries every
 * form and status field.
 */
package com.p97.opensourcesdk.network.responses.bim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class BimBankResponse extends BimBankDynamicFormResponse implements Serializable {

    @SerializedName("bank_display_name")
    public String bankDisplayName;
    @SerializedName("bank_logo_filename")
    public String bankLogoFilename;

}
