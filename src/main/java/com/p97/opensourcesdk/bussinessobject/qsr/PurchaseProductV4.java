/*
 * Gson-mapped purchase line from a transaction, holding description, quantity, prices, fuel flag,
 * offers and optional car wash details. Its getters build display text:
 * getFormattedItemDescription adds a unit-price line when both pieces are present, and
 * getStringForResend joins that with quantity and total into one HTML row that matches the header
 * row from getStringForResendHeaders. getType classifies the line for display using the fuel flag
 * first, then the presence of car wash details.
 */
package com.p97.opensourcesdk.bussinessobject.qsr;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Offer;
import com.p97.opensourcesdk.network.responses.homeinforesponse.lasttransaction.HomeCarWashCodeDetails;

import java.io.Serializable;
import java.util.List;

public class PurchaseProductV4 implements Serializable {

    @SerializedName("itemDescription")
    private String itemDescription;
    @SerializedName("quantity")
    private double quantity;
    @SerializedName("unitPrice")
    private double unitPrice;
    @SerializedName("total")
    private double total;
    @SerializedName("formattedTotal")
    private String formattedTotal;
    @SerializedName("formattedUnitPrice")
    private String formattedUnitPrice;
    @SerializedName("unitOfMeasure")
    private String unitOfMeasure;
    @SerializedName("isFuelItem")
    private boolean isFuelItem;
    @SerializedName("offers")
    public List<Offer> offers;
    @SerializedName("carWashDetail")
    private HomeCarWashCodeDetails carWashDetail;

    /**
     * Wraps each label in bold tags with a trailing space and ends the row with a line break, e.g.
     * ("Item", "Qty", "Total") gives "<b>Item </b><b>Qty </b><b>Total </b><br>".
     */
    public static String getStringForResendHeaders(final String description, final String typeLabel, final String totalLabel){
        return "<b>" + description + " </b><b>" + typeLabel + " </b><b>" + totalLabel + " </b><br>";
    }

    public double getQuantity() {
        return quantity;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    /**
     * Falls back to the bare description when either the unit price text or the unit is null or
     * empty; otherwise a second line is added, e.g. "Regular" with "$3.00" and "gal" gives
     * "Regular\n$3.00/gal".
     */
    public String getFormattedItemDescription() {
        if (formattedUnitPrice == null || formattedUnitPrice.isEmpty() || unitOfMeasure == null || unitOfMeasure.isEmpty()) {
            return itemDescription;
        } else {
            return itemDescription + "\n" + formattedUnitPrice + "/" + unitOfMeasure;
        }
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

    /**
     * Quantity is a double, so it prints with a decimal, e.g. 2 becomes "2.0"; a null formatted
     * total prints as "null".
     */
    public String getStringForResend(){
        return getFormattedItemDescription() + " "  + getQuantity() + " "  + getFormattedTotal() + "<br>";
    }

    /**
     * The order of checks matters: a fuel item that also has car wash details is still FUEL. Any
     * line that is neither fuel nor car wash is TYPE_ITEMS, and the other constants are never
     * returned here.
     */
    public TransactionDetailItemType getType(){
        if(isFuelItem()){
            return TransactionDetailItemType.FUEL;
        }
        if(getCarWashDetail() != null){
            return TransactionDetailItemType.CAR_WASH;
        }

        return TransactionDetailItemType.TYPE_ITEMS;
    }

    public HomeCarWashCodeDetails getCarWashDetail() {
        return carWashDetail;
    }

    @Override
    public String toString() {
        // Uses the raw numeric total rather than formattedTotal.
        return "Total=" + total + ", Description=" + itemDescription;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public enum  TransactionDetailItemType{
        FUEL,
        CAR_WASH,
        CAR_WASH_CODE_BOX,
        PAYMENT_INFO,
        TYPE_ITEMS,
        DIVIDER,
        KRS_AGGREGATION,
        PAPER_RECEIPT_BUTTON;
    }
}
