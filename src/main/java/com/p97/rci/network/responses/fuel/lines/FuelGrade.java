/*
 * Holds one fuel grade as mapped from JSON: name, key, cash and credit prices as doubles with
 * matching preformatted strings, an octane rating and a unit string. The fields are public and
 * also have plain accessors. writeToParcel writes all eight fields, and the parcel constructor
 * reads them back in exactly the same order; a Parcel has no field names, so reordering one side
 * would shift every later value.
 */
package com.p97.rci.network.responses.fuel.lines;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FuelGrade implements Serializable, Parcelable

{

    /**
     * The no-argument constructor lets Gson build an instance and then set fields; keys absent
     * from the JSON leave the prices and the octane rating at 0 and the strings at null.
     */
    public FuelGrade() {
    }

    @SerializedName("name")
    public String name;
    @SerializedName("key")
    public String key;
    @SerializedName("cashPrice")
    public double cashPrice;
    @SerializedName("creditPrice")
    public double creditPrice;
    @SerializedName("octaneRating")
    public int octaneRating;
    @SerializedName("uom")
    public String uom;
    /**
     * The display-ready price text is kept beside the numeric price, and nothing here keeps the
     * two in step when a setter changes one of them.
     */
    @SerializedName("formattedCashPrice")
    public String formattedCashPrice;
    @SerializedName("formattedCreditPrice")
    public String formattedCreditPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getCashPrice() {
        return cashPrice;
    }

    public void setCashPrice(double cashPrice) {
        this.cashPrice = cashPrice;
    }

    public double getCreditPrice() {
        return creditPrice;
    }

    public void setCreditPrice(double creditPrice) {
        this.creditPrice = creditPrice;
    }

    public int getOctaneRating() {
        return octaneRating;
    }

    public void setOctaneRating(int octaneRating) {
        this.octaneRating = octaneRating;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getFormattedCashPrice() {
        return formattedCashPrice;
    }

    public void setFormattedCashPrice(String formattedCashPrice) {
        this.formattedCashPrice = formattedCashPrice;
    }

    public String getFormattedCreditPrice() {
        return formattedCreditPrice;
    }

    public void setFormattedCreditPrice(String formattedCreditPrice) {
        this.formattedCreditPrice = formattedCreditPrice;
    }

    /**
     * Strings are read with readString, so null values survive the round trip, while the two
     * doubles and the int are read at fixed width.
     */
    protected FuelGrade(Parcel in) {
        name = in.readString();
        key = in.readString();
        cashPrice = in.readDouble();
        creditPrice = in.readDouble();
        octaneRating = in.readInt();
        uom = in.readString();
        formattedCashPrice = in.readString();
        formattedCreditPrice = in.readString();
    }

    public static final Creator<FuelGrade> CREATOR = new Creator<FuelGrade>() {
        @Override
        public FuelGrade createFromParcel(Parcel in) {
            return new FuelGrade(in);
        }

        @Override
        public FuelGrade[] newArray(int size) {
            return new FuelGrade[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(key);
        dest.writeDouble(cashPrice);
        dest.writeDouble(creditPrice);
        dest.writeInt(octaneRating);
        dest.writeString(uom);
        dest.writeString(formattedCashPrice);
        dest.writeString(formattedCreditPrice);
    }
}
