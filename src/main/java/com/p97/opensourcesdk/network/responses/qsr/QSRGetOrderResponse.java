/*
 * Holds one order that Gson fills from JSON by the @SerializedName keys, adding order fields and
 * an array of line items to those inherited from BimBankDynamicFormResponse.
 */
package com.p97.opensourcesdk.network.responses.qsr;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;

import java.io.Serializable;

public class QSRGetOrderResponse extends BimBankDynamicFormResponse implements Serializable {


    @SerializedName("number")
    public String number;

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public String id;

    @SerializedName("scheduledFor")
    public String scheduledFor;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * This key starts with a capital, like BarcodeData, CorporateId and CreatedDate; Gson matches
     * names exactly, so the casing must stay as written.
     */
    @SerializedName("EmailAddress")
    public String emailAddress;

    /**
     * A missing key leaves this primitive at 0, so 0 and absent look the same; LineItem.price
     * behaves the same way.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("BarcodeData")
    public String barcodeData;

    @SerializedName("locationId")
    public String locationId;

    @SerializedName("submittedByClientCustomerId")
    public String submittedByClientCustomerId;

    @SerializedName("CorporateId")
    public String corporateId;

    @SerializedName("CreatedDate")
    public String createdDate;

    @SerializedName("lastUpdatedDate")
    public String lastUpdatedDate;

    /**
     * Stays null when the JSON has no lineItems key.
     */
    @SerializedName("lineItems")
    public LineItem[] lineItems;

    public static class LineItem{
        @SerializedName("id")
        public String id;
        @SerializedName("itemId")
        public String itemId;
        @SerializedName("parentOrderLineItemId")
        public String parentOrderLineItemId;
        @SerializedName("price")
        public int price;

    }
}
