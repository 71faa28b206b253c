/*
 * Adds an order Number and BarcodeData, mapped from capitalized JSON keys, to the fields of
 * BimBankDynamicFormResponse, and defines LineItem for line entries.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;

import java.io.Serializable;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class QSRPostOrderResponse extends BimBankDynamicFormResponse implements Serializable {

    @SerializedName("Number")
    public String Number;
    @SerializedName("BarcodeData")
    public String BarcodeData;


    // Maps capitalized JSON keys to camel-case fields; Price is read as an int.
    public static class LineItem {
        @SerializedName("ParentOrderLineItemId")
        public String parentOrderLineItemId;

        @SerializedName("Price")
        public int price;

        @SerializedName("ItemId")
        public String itemId;

        @SerializedName("Id")
        public String id;
    }


}
