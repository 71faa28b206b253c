/*
 * Holds a purchase receipt parsed from JSON, with helpers that decide which parts of the receipt
 * have data and what text to show for them. Each amount has a formatted string and a raw double.
 * The get methods prefer the non-blank formatted string, fall back to the double turned into text
 * when it is nonzero, and otherwise return null. The matching has methods test for data using the
 * same fields. The address is flattened into one line, and the local point-of-sale time is parsed
 * lazily into a cached Date.
 */
package com.p97.opensourcesdk.network.responses.purchase;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.bussinessobject.PurchaseProduct;
import com.p97.opensourcesdk.bussinessobject.Transaction;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.Address;
import com.p97.opensourcesdk.network.responses.homeinforesponse.lasttransaction.HomeCarWashCodeDetails;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class GetPurchaseDetailsResponse implements Serializable {
    @SerializedName("transactionId")
    public String transactionID;
    @SerializedName("storeName")
    public String storeName;
    @SerializedName("posDatetimeLocal")
    public String posDatetimeLocal;
    @SerializedName("formattedPosDatetimeLocal")
    public String formattedPosDatetimeLocal;

    @SerializedName("formattedSubtotal")
    public String formattedSubtotal;
    @SerializedName("formattedTotalDiscounts")
    public String formattedTotalDiscounts;
    @SerializedName("formattedTax")
    public String formattedTaxAmount;
    @SerializedName("formattedTotal")
    public String formattedTotal;

    @SerializedName("timeZone")
    public String timeZone;
    @SerializedName("utcOffsetSeconds")
    public int utcOffsetSeconds;
    @SerializedName("authCode")
    public String authCode;
    @SerializedName("cardType")
    public String cardType;
    @SerializedName("lastFour")
    public String lastFour;


    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("lineItems")
    public PurchaseProduct[] lineItems;

    @SerializedName("totalDiscount")
    public double totalDiscount;

    @SerializedName("tax")
    public double tax;
    @SerializedName("total")
    public double total;
    @SerializedName("subtotal")
    public double subtotal;

    @SerializedName("receiptData")
    public List<String> receiptData;

    @SerializedName("address")
    public Address address;

    @SerializedName("carWashDetails")
    public HomeCarWashCodeDetails[] carWashDetails;

    /**
     * transient keeps the cached Date out of Java serialization; getDate rebuilds it from
     * posDatetimeLocal.
     */
    private transient Date date;

    public boolean hasFormattedAddress() {
        // Relies on getFormattedAddress never returning null, which holds because that method
        // starts from an empty string.
        return !getFormattedAddress().isEmpty();
    }

    public boolean hasReceiptData() {
        return receiptData != null && !receiptData.isEmpty();
    }

    public String getFormattedAddress() {
        // Appends each non-null part with a leading space and trims the result. For example, city
        // "Springfield " and postal code "12345" with the other parts null give "Springfield
        // 12345". The parts are joined in the order city, state, street, postal code.
        String addressToPrint = "";
        if (address == null)
            return addressToPrint;
        if (address.city != null)
            addressToPrint = addressToPrint + " " + address.city.trim();
        if (address.stateCode != null)
            addressToPrint = addressToPrint + " " + address.stateCode.trim();
        if (address.streetAddress != null)
            addressToPrint = addressToPrint + " " + address.streetAddress.trim();
        if (address.postalCode != null)
            addressToPrint = addressToPrint + " " + address.postalCode.trim();
        return addressToPrint.trim();
    }

    public boolean hasPosDateTimeLocal() {
        return !TextUtils.isEmpty(posDatetimeLocal);
    }

    public Date getDate() {
        // Parses only while no Date is cached; a failed parse returns null without caching
        // anything, so each later call tries again.
        if (date == null && !TextUtils.isEmpty(posDatetimeLocal)) {
            try {
                date = Transaction.parseDateFormat.parse(posDatetimeLocal);
            } catch (ParseException e) {
                return null;
            }
        }
        return date;
    }

    public boolean hasStoreName() {
        return storeName != null && !storeName.isEmpty();
    }

    public boolean hasPurchaseProducts() {
        return lineItems != null && lineItems.length > 0;
    }

    public String getTransactionIdInfo(String transactionIdSpecification) {
        // Prefixes the caller's label to the id, so label "ID: " and id "42" give "ID: 42"; a null
        // or blank id gives null.
        if (transactionID != null && !transactionID.trim().isEmpty())
            return transactionIdSpecification + transactionID;
        else return null;
    }

    public boolean hasTransactionIdInfo(String transactionIdSpecification) {
        return getTransactionIdInfo(transactionIdSpecification) != null;
    }

    public boolean hasSubTotalInfo() {

        return subtotal != 0 || (formattedSubtotal != null && !formattedSubtotal.trim().isEmpty());
    }

    public String getSubTotalInfo() {
        if (!TextUtils.isEmpty(formattedSubtotal))
            return formattedSubtotal;
        else if (subtotal != 0) {
            // Falls back to Java's text for a double, so 12.5 becomes "12.5" and 10 becomes
            // "10.0", with no currency symbol or rounding.
            return subtotal + "";
        }
        return null;
    }

    public boolean hasTotalDiscounts() {

        // This check needs both a nonzero amount and non-blank formatted text, whereas the other
        // has methods accept either one.
        return totalDiscount != 0 && (formattedTotalDiscounts != null && !formattedTotalDiscounts.trim().isEmpty());
    }

    public String getTotalDiscounts() {

        if ((formattedTotalDiscounts != null && !formattedTotalDiscounts.trim().isEmpty()))
            return formattedTotalDiscounts;
        else if (totalDiscount != 0) {
            return totalDiscount + "";
        }
        return null;
    }

    public boolean hasTaxAmountInfo() {
        return tax != 0 || (formattedTaxAmount != null && !formattedTaxAmount.trim().isEmpty());
    }

    public String getTaxAmountInfo() {
        if (formattedTaxAmount != null && !formattedTaxAmount.trim().isEmpty())
            return formattedTaxAmount;
        else if (tax != 0) {
            return tax + "";
        }
        return null;
    }

    public boolean hasTotalInfo() {
        return total != 0 || (formattedTotal != null && !formattedTotal.trim().isEmpty());
    }

    public String getTotalInfo() {
        if (formattedTotal != null && !formattedTotal.trim().isEmpty())
            return formattedTotal;
        else if (total != 0)
            return total + "";
        return null;
    }

    public boolean hasCarWashCodeDetails() {
        // An empty array counts as no car wash details, the same as null.
        return carWashDetails != null && carWashDetails.length > 0;
    }

    public HomeCarWashCodeDetails[] getCarWashCodeDetails() {
        return carWashDetails;
    }

    public double getTax() {
        return tax;
    }
}
