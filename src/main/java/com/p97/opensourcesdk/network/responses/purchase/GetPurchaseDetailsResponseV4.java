/*
 * Holds the details of one purchase as Gson fills them from the JSON keys named in the
 * annotations, plus has/get pairs that a caller can check before showing each receipt field. Most
 * money getters prefer the server's formatted string and fall back to the raw double turned into
 * text by string concatenation, returning null when neither is usable. The parsed purchase date is
 * built lazily on the first getDate call and cached in a transient field. Fleet details arrive in
 * a nested inner class and count as present when any one of their fields is non-empty.
 */
package com.p97.opensourcesdk.network.responses.purchase;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.bussinessobject.Transaction;
import com.p97.opensourcesdk.bussinessobject.qsr.PurchaseProductV4;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.Address;
import com.p97.opensourcesdk.network.responses.homeinforesponse.lasttransaction.HomeCarWashCodeDetails;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * V4 Version of Purchase Details
 */
public class GetPurchaseDetailsResponseV4 implements Serializable
{
    /**
     * Separators used only by getFormattedAddress, which puts a comma after the street and city
     * parts but not after the state code.
     */
    private static final String COMMA = ",";
    private static final String SPACE = " ";
    @SerializedName("address")
    public Address address;
    @SerializedName("lineItems")
    public PurchaseProductV4[] lineItems;

    @SerializedName("transactionId")
    public String transactionID;
    @SerializedName("posDatetimeLocal")
    public String posDatetimeLocal;
    @SerializedName("formattedPosDatetimeLocal")
    public String formattedPosDatetimeLocal;
    @SerializedName("timeZone")
    public String timeZone;
    @SerializedName("utcOffsetSeconds")
    public int utcOffsetSeconds;
    @SerializedName("storeName")
    public String storeName;
    @SerializedName("total")
    public double total;
    @SerializedName("formattedTotal")
    public String formattedTotal;
    @SerializedName("subtotal")
    public double subtotal;
    @SerializedName("formattedSubtotal")
    public String formattedSubtotal;

    @SerializedName("tax")
    public double tax;
    @SerializedName("formattedTax")
    public String formattedTaxAmount;
    @SerializedName("totalDiscount")
    public double totalDiscount;
    @SerializedName("formattedTotalDiscounts")
    public String formattedTotalDiscounts;
    @SerializedName("fuelPpuDiscountAmount")
    public double fuelPpuDiscountAmount;
    @SerializedName("fuelPpuUnitOfMeasure")
    public String fuelPpuUnitOfMeasure;
    @SerializedName("formattedFuelPpuDiscountAmount")
    public String formattedFuelPpuDiscountAmount;
    @SerializedName("p97Discount")
    public double p97Discount;
    @SerializedName("krsDiscount")
    public double krsDiscount;
    @SerializedName("otherDiscount")
    public double otherDiscount;
    @SerializedName("fuelBrand")
    public String fuelBrand;
    @SerializedName("cardType")
    public String cardType;
    @SerializedName("authCode")
    public String authCode;
    @SerializedName("lastFour")
    public String lastFour;
    @SerializedName("receiptData")
    public List<String> receiptData;
    @SerializedName("fleetData")
    public FleetData fleetData;
    @SerializedName("basketPaymentState")
    public String basketPaymentState;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("carWashDetails")
    public HomeCarWashCodeDetails[] carWashDetails;

    /**
     * Cache filled by getDate; being transient, it is skipped by Java serialization and by Gson's
     * default handling, so after either one it is parsed again from posDatetimeLocal.
     */
    private transient Date date;


    /**
     * False when address is null, since getFormattedAddress then gives an empty string.
     */
    public boolean hasFormattedAddress()
    {
        return !getFormattedAddress().isEmpty();
    }


    public boolean hasReceiptData()
    {
        return (receiptData != null && !receiptData.isEmpty());
    }


    /**
     * Each non-null part is trimmed and added with a leading space, then the whole string is
     * trimmed once, e.g. street " 1 Main St ", city "Austin", state "TX", postal "78701" builds "
     * 1 Main St, Austin, TX 78701" and returns "1 Main St, Austin, TX 78701"; with only the street
     * set the result is "1 Main St,".
     */
    public String getFormattedAddress()
    {
        String formattedAddress = "";

        if (address == null)
        {
            return formattedAddress;
        }

        if (address.streetAddress != null)
        {
            formattedAddress += SPACE + address.streetAddress.trim() + COMMA;
        }

        if (address.city != null)
        {
            formattedAddress += SPACE + address.city.trim() + COMMA;
        }

        if (address.stateCode != null)
        {
            formattedAddress += SPACE + address.stateCode.trim();
        }

        if (address.postalCode != null)
        {
            formattedAddress += SPACE + address.postalCode.trim();
        }

        // Removes the leading space of the first present part; when every part is null the result
        // stays empty.
        formattedAddress = formattedAddress.trim();

        return formattedAddress;
    }


    public boolean hasPosDateTimeLocal()
    {
        return !(TextUtils.isEmpty(posDatetimeLocal));
    }


    /**
     * Parses posDatetimeLocal with the shared Transaction.parseDateFormat only while nothing is
     * cached, so later calls return the same Date without parsing again; an empty or null string
     * gives null.
     */
    public Date getDate()
    {
        if (date == null && !(TextUtils.isEmpty(posDatetimeLocal)))
        {
            try
            {
                date = Transaction.parseDateFormat.parse(posDatetimeLocal);
            }
            catch (ParseException e)
            {
                // The cache stays null here, so every later call retries the parse and returns
                // null again for the same input.
                return null;
            }
        }

        return date;
    }


    public boolean hasStoreName()
    {
        return (storeName != null && !storeName.isEmpty());
    }


    public boolean hasPurchaseProducts()
    {
        return (lineItems != null && lineItems.length > 0);
    }


    /**
     * Fleet card fields, all strings, which are read together by hasFleetData.
     */
    public class FleetData implements Serializable
    {
        @SerializedName("fleetCustomerData")
        public String fleetCustomerData;
        @SerializedName("fleetDepartmentNumber")
        public String fleetDepartmentNumber;
        @SerializedName("fleetDriverId")
        public String fleetDriverId;
        @SerializedName("fleetEmployeeNumber")
        public String fleetEmployeeNumber;
        @SerializedName("fleetId")
        public String fleetId;
        @SerializedName("fleetJobId")
        public String fleetJobId;
        @SerializedName("fleetJobNumber")
        public String fleetJobNumber;
        @SerializedName("fleetLicenseNumber")
        public String fleetLicenseNumber;
        @SerializedName("fleetOdometer")
        public String fleetOdometer;
        @SerializedName("fleetServiceRestrictionCode")
        public String fleetServiceRestrictionCode;
        @SerializedName("fleetVehicleId")
        public String fleetVehicleId;
        @SerializedName("fleetVehicleNumber")
        public String fleetVehicleNumber;
    }


    /**
     * Joins the prefix to the untrimmed id, e.g. prefix "ID: " and id "A12" give "ID: A12"; a null
     * or whitespace-only id gives null.
     */
    public String getTransactionIdInfo(String prefix)
    {
        String retVal = null;
        if (transactionID != null && !transactionID.trim().isEmpty())
        {
            retVal = prefix + this.transactionID;
        }

        return retVal;
    }

    /**
     * String concatenation never yields null, so the result depends only on transactionID,
     * whatever the prefix.
     */
    public boolean hasTransactionIdInfo(String prefix)
    {
        return !(getTransactionIdInfo(prefix) == null);
    }

    /**
     * True when the raw subtotal is non-zero or the formatted text has any non-whitespace
     * character.
     */
    public boolean hasSubTotalInfo()
    {
        return (subtotal != 0 || !(formattedSubtotal == null || formattedSubtotal.trim().isEmpty()));
    }

    /**
     * The formatted text wins when non-empty; otherwise a non-zero subtotal is concatenated to
     * text, so 12.5 becomes "12.5" and 12.0 becomes "12.0"; null when neither applies.
     */
    public String getSubTotalInfo()
    {
        String retVal = null;
        if (!TextUtils.isEmpty(formattedSubtotal))
        {
            retVal = formattedSubtotal;
        }
        else if (subtotal != 0)
        {
            retVal = subtotal + "";
        }
        return retVal;
    }

    /**
     * Needs both a non-zero amount and non-blank formatted text, which is stricter than
     * getTotalDiscounts, where either one is enough.
     */
    public boolean hasTotalDiscounts()
    {
        if(totalDiscount == 0)
        {
            return false;
        }

        if(formattedTotalDiscounts == null || formattedTotalDiscounts.trim().isEmpty())
        {
            return false;
        }

        return true;
    }

    public String getTotalDiscounts()
    {
        String retVal = null;

        if(formattedTotalDiscounts != null && !formattedTotalDiscounts.trim().isEmpty())
        {
            retVal = formattedTotalDiscounts;
        }
        else if(totalDiscount != 0)
        {
            retVal = totalDiscount  + "";
        }
        return retVal;
    }


    /**
     * Both branches need a positive amount, so a zero or negative amount gives null even when
     * formatted text is present; otherwise the formatted text is preferred over the concatenated
     * double.
     */
    public String getPpuGallonDiscount()
    {
        String retVal = null;

        if (formattedFuelPpuDiscountAmount != null && !formattedFuelPpuDiscountAmount.trim().isEmpty() && fuelPpuDiscountAmount > 0)
        {
            retVal = formattedFuelPpuDiscountAmount;
        }

        else if (fuelPpuDiscountAmount > 0)
        {
            retVal = fuelPpuDiscountAmount + "";
        }
        return retVal;
    }
    /**
     * Positive amounts become a dollar sign with two decimals, e.g. 1.5 gives "$1.50"; zero or
     * negative gives null. String.format uses the default locale, so the decimal separator can
     * differ.
     */
    public String getp97Discount()
    {
        String retVal = null;
        if(p97Discount>0){
            retVal = String.format("$%.2f", p97Discount);
        }
        return retVal;
    }
    public String getkrsDiscount()
    {
        String retVal = null;
        if(krsDiscount>0){
            retVal = String.format("$%.2f", krsDiscount);
        }
        return retVal;
    }
    public String getotherDiscount()
    {
        String retVal = null;
        if(otherDiscount>0){
            retVal = String.format("$%.2f", otherDiscount);
        }
        return retVal;
    }


    /**
     * Same rule as hasSubTotalInfo: either a non-zero tax or non-blank formatted text is enough.
     */
    public boolean hasTaxAmountInfo()
    {
        return (tax != 0 || !(formattedTaxAmount == null || formattedTaxAmount.trim().isEmpty()));
    }

    /**
     * The non-blank formatted tax text is preferred; otherwise a non-zero tax such as 0.75 becomes
     * "0.75", and otherwise null.
     */
    public String getTaxAmountInfo()
    {
        String retVal = null;
        if(formattedTaxAmount != null && !formattedTaxAmount.trim().isEmpty()){
            retVal = formattedTaxAmount;
        }
        else if(tax != 0){
            retVal = tax + "";
        }
        return retVal;
    }

    /**
     * True when the total is non-zero or its formatted text is non-blank, matching the two sources
     * getTotalInfo reads.
     */
    public boolean hasTotalInfo()
    {
        return (total != 0 || !(formattedTotal == null || formattedTotal.trim().isEmpty()));
    }

    public String getTotalInfo()
    {
        String retVal = null;
        if(formattedTotal != null && !formattedTotal.trim().isEmpty()){
            retVal = formattedTotal;
        }
        else if(total != 0){
            retVal = total + "";
        }
        return retVal;
    }

    public boolean hasCarWashCodeDetails()
    {
        return (carWashDetails != null && carWashDetails.length > 0);
    }

    /**
     * Returns the field's own array, so changes made by the caller show up in this object.
     */
    public HomeCarWashCodeDetails[] getCarWashCodeDetails()
    {
        return carWashDetails;
    }

    public double getTax()
    {
       return tax;
    }

    /**
     * Null fleetData counts as absent; otherwise one non-empty field among all twelve in FleetData
     * is enough to return true.
     */
    public boolean hasFleetData()
    {
        if(fleetData == null)
        {
            return false;
        }

        if (!TextUtils.isEmpty(fleetData.fleetCustomerData) ||
                !TextUtils.isEmpty(fleetData.fleetDepartmentNumber) ||
                !TextUtils.isEmpty(fleetData.fleetDriverId) ||
                !TextUtils.isEmpty(fleetData.fleetEmployeeNumber) ||
                !TextUtils.isEmpty(fleetData.fleetId) ||
                !TextUtils.isEmpty(fleetData.fleetJobId) ||
                !TextUtils.isEmpty(fleetData.fleetJobNumber) ||
                !TextUtils.isEmpty(fleetData.fleetVehicleNumber) ||
                !TextUtils.isEmpty(fleetData.fleetLicenseNumber) ||
                !TextUtils.isEmpty(fleetData.fleetOdometer) ||
                !TextUtils.isEmpty(fleetData.fleetServiceRestrictionCode) ||
                !TextUtils.isEmpty(fleetData.fleetVehicleId))
        {
            return true;
        }

        return false;
    }

    /**
     * Prints each label on its own line followed by its value, so null fields print as "null" and
     * the address prints through Address.toString; line items are listed one per line only when
     * the array is non-null.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("transactionID:\n");
        sb.append(this.transactionID);
        sb.append("\n");

        sb.append("storeName:\n");
        sb.append(this.storeName);
        sb.append("\n");

        sb.append("address:\n");
        sb.append(this.address);
        sb.append("\n");

        sb.append("formattedTotalDiscounts:\n");
        sb.append(this.formattedTotalDiscounts);
        sb.append("\n");

        sb.append("formattedSubtotal:\n");
        sb.append(this.formattedSubtotal);
        sb.append("\n");

        sb.append("formattedTotal:\n");
        sb.append(this.formattedTotal);
        sb.append("\n");

        sb.append("formattedPosDatetimeLocal:\n");
        sb.append(this.formattedPosDatetimeLocal);
        sb.append("\n");

        sb.append("items:\n");
        if (lineItems != null)
        {
            for (PurchaseProductV4 product : lineItems )
            {
                sb.append(product.toString());
                sb.append("\n");
            }
        }


        return sb.toString();
    }
}
