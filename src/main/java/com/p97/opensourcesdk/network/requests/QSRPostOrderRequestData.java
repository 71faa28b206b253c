/*
 * Shapes an order for posting as JSON: a location, customer name and phone, an optional scheduled
 * time and an array of line items, each Gson-mapped to the key shown.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.bussinessobject.qsr.MenuItem;

import java.util.UUID;

public class QSRPostOrderRequestData{

    @SerializedName("locationId")
    public String locationId;

    @SerializedName("name")
    public String name;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("scheduledFor")
    public String scheduledFor;

    @SerializedName("lineItems")
    public LineItem[] lineItems;





    public static class LineItem{

        /**
         * Each new LineItem gets a random UUID string as its id, so ids differ across instances,
         * and another LineItem can take this id as its parentOrderLineItemId.
         */
        @SerializedName("id")
        public String id = UUID.randomUUID().toString();

        @SerializedName("itemId")
        public String itemId;

        @SerializedName("price")
        public double price;

        @SerializedName("parentOrderLineItemId")
        public String parentOrderLineItemId;

        public LineItem(MenuItem item){
            this.parentOrderLineItemId = null;
            this.itemId = item.id;
            this.price = item.payload.Price;
        }

        public LineItem(String parentOrderLineItemId, MenuItem item){
            this.itemId = item.id;
            this.price = item.payload.Price;
            this.parentOrderLineItemId = parentOrderLineItemId;
        }
    }
}
