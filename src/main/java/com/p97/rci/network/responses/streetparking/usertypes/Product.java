/*
 * Describes one parking product of a user type, with its name, label, duration, price, tax and
 * time window, read from JSON by Gson and passed between components as a Parcel. The Parcel
 * constructor reads fields in the same order writeToParcel writes them: three strings, three
 * doubles, then four strings. Reordering only one side would put doubles where strings are
 * expected. No field has a setter, so after parsing or unparceling the values change only through
 * those paths.
 */
package com.p97.rci.network.responses.streetparking.usertypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable, Parcelable {

    @SerializedName("productName")
    protected String productName;
    @SerializedName("productLabel")
    protected String productLabel;
    @SerializedName("duration")
    protected String duration;
    /**
     * Amount, tax amount and tax rate are doubles; the class keeps them as given and does no
     * rounding or tax computation.
     */
    @SerializedName("amount")
    protected double amount;
    @SerializedName("taxAmount")
    protected double taxAmount;
    @SerializedName("taxRate")
    protected double taxRate;
    @SerializedName("currency")
    protected String currency;
    /**
     * Time zone, start time and end time stay raw strings; no parsing or conversion happens in
     * this class.
     */
    @SerializedName("timezone")
    protected String timezone;
    @SerializedName("startTime")
    protected String startTime;
    @SerializedName("endTime")
    protected String endTime;

    public String getProductName() {
        return productName;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public String getDuration() {
        return duration;
    }

    public double getAmount() {
        return amount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Empty constructor lets Gson build an instance before filling its fields.
     */
    public Product() {

    }


    protected Product(Parcel in) {
        productName = in.readString();
        productLabel = in.readString();
        duration = in.readString();
        amount = in.readDouble();
        taxAmount = in.readDouble();
        taxRate = in.readDouble();
        currency = in.readString();
        timezone = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productLabel);
        dest.writeString(duration);
        dest.writeDouble(amount);
        dest.writeDouble(taxAmount);
        dest.writeDouble(taxRate);
        dest.writeString(currency);
        dest.writeString(timezone);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
