/*
 * One line item of a purchase, read from JSON by Gson, with quantity, prices, unit of measure and
 * a fuel flag. Helpers build HTML fragments for a resend view. getStringForResendHeaders builds a
 * header row of bold cells. getStringForResend builds the matching row for one item from
 * getFormattedItemDescription, the quantity and the formatted total; both rows end with a line
 * break tag.
 */
package com.p97.opensourcesdk.bussinessobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseProduct implements Serializable {

    public static final int TYPE_FUEL = 1;
    public static final int TYPE_CAR_WASH = 2;
    public static final int TYPE_ITEMS = 3;

    @SerializedName("quantity")
    private    double quantity;
    @SerializedName("itemDescription")
    private    String itemDescription;

    @SerializedName("formattedUnitPrice")
    private    String formattedUnitPrice;

    @SerializedName("unitOfMeasure")
    private    String unitOfMeasure;

    @SerializedName("unitPrice")
    private    double unitPrice;

    @SerializedName("total")
    private    double total;

    @SerializedName("formattedTotal")
    private    String formattedTotal;

    @SerializedName("isFuelItem")
    private    boolean isFuelItem;


    /**
     * @return string for resend dialog sale
     */
    public static String getStringForResendHeaders(String itemDescription, String quantity, String time){
        // Each value is wrapped as a bold cell with a trailing space inside the tag: ("Item",
        // "Qty", "Time") gives "<b>Item </b><b>Qty </b><b>Time </b><br>". A null argument prints
        // as "null".
        StringBuilder values = new StringBuilder();

        itemDescription = "<b>" + itemDescription + " </b>";
        values.append(itemDescription);

        quantity = "<b>" + quantity + " </b>";
        values.append(quantity);

        time = "<b>" + time + " </b>";
        values.append(time);
        values.append("<br>");

        return values.toString();
    }

    public double getQuantity() {
        return quantity;
    }


    public String getItemDescription() {
        return itemDescription;
    }

    public String getFormattedItemDescription() {
        // Falls back to the bare description when either the unit price or the unit is null or
        // empty. Otherwise it adds a second line: with unit price "3.99" and unit "gal", "Diesel"
        // becomes "Diesel\n3.99/gal".
        if (formattedUnitPrice == null || formattedUnitPrice.isEmpty() || unitOfMeasure == null || unitOfMeasure.isEmpty()) {
            return itemDescription;
        }
        StringBuilder builder = new StringBuilder().append(itemDescription)
                .append("\n").append(formattedUnitPrice).append("/").append(unitOfMeasure);
        return builder.toString();
    }

    public String getFormattedUnitPrice() {
        return formattedUnitPrice;
    }

    public void setFormattedUnitPrice(String formattedUnitPrice) {
        this.formattedUnitPrice = formattedUnitPrice;
    }

    public String getFormattedTotal() {
        return formattedTotal;
    }

    public void setFormattedTotal(String formattedTotal) {
        this.formattedTotal = formattedTotal;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public boolean isFuelItem() {
        return isFuelItem;
    }

    public void setIsFuelItem(boolean isFuelItem) {
        this.isFuelItem = isFuelItem;
    }

    public String getStringForResend(){
        StringBuilder stringBuilder = new StringBuilder();

        // The double quantity prints through StringBuilder, so 10 shows as "10.0" and 10.5 as
        // "10.5"; a null formatted total shows as "null".
        stringBuilder.append(getFormattedItemDescription())
                .append(" ")
                .append(getQuantity())
                .append(" ")
                .append(getFormattedTotal())
                .append("<br>");

        return stringBuilder.toString();
    }
}
