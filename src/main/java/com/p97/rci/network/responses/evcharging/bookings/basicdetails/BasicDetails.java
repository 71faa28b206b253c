/*
 * Carries the details of one charging booking as Gson maps them from JSON: transaction id, station
 * and address, status, payment type, amounts with currency, duration, and start and end times. It
 * is Parcelable and Serializable so it can travel inside an EVChargingTicket. The parcel layout is
 * a fixed field order that the constructor and writeToParcel share, and it differs from the
 * declaration order.
 */
package com.p97.rci.network.responses.evcharging.bookings.basicdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.ParcelableDate;

import java.io.Serializable;

public class BasicDetails implements Parcelable, Serializable {
    @SerializedName("endTime")
    public ParcelableDate endTime;
    @SerializedName("startTime")
    public ParcelableDate startTime;
    @SerializedName("p97TxnId")
    public String p97TxnId;
    @SerializedName("zip")
    public String zip;
    @SerializedName("subTotal")
    public double subTotal;
    @SerializedName("city")
    public String city;
    @SerializedName("country")
    public String country;
    @SerializedName("convenienceFee")
    public double convenienceFee;
    @SerializedName("readableName")
    public String readableName;
    @SerializedName("paymentType")
    public String paymentType;
    @SerializedName("status")
    public String status;
    @SerializedName("createdOn")
    public String createdOn;
    @SerializedName("stationName")
    public String stationName;
    @SerializedName("provider")
    public String provider;
    @SerializedName("total")
    public double total;
    @SerializedName("duration")
    public double duration;
    @SerializedName("currencyCode")
    public String currencyCode;
    @SerializedName("street")
    public String street;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Values in a Parcel carry no
     * tags, so moving one read without its matching write shifts every value after it.
     */
    protected BasicDetails(Parcel in) {
        p97TxnId = in.readString();
        createdOn = in.readString();
        status = in.readString();
        stationName = in.readString();
        provider = in.readString();
        street = in.readString();
        currencyCode = in.readString();
        total = in.readDouble();
        duration = in.readDouble();
        // The two dates are nested parcelables, read with ParcelableDate's class loader between
        // duration and subTotal, just where they are written.
        startTime = in.readParcelable(ParcelableDate.class.getClassLoader());
        endTime = in.readParcelable(ParcelableDate.class.getClassLoader());
        subTotal = in.readDouble();
        convenienceFee = in.readDouble();
        paymentType = in.readString();
        city = in.readString();
        zip = in.readString();
        country = in.readString();
        readableName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p97TxnId);
        dest.writeString(createdOn);
        dest.writeString(status);
        dest.writeString(stationName);
        dest.writeString(provider);
        dest.writeString(street);
        dest.writeString(currencyCode);
        dest.writeDouble(total);
        dest.writeDouble(duration);
        // writeParcelable accepts a null ParcelableDate, and it reads back as null.
        dest.writeParcelable(startTime, flags);
        dest.writeParcelable(endTime, flags);
        dest.writeDouble(subTotal);
        dest.writeDouble(convenienceFee);
        dest.writeString(paymentType);
        dest.writeString(city);
        dest.writeString(zip);
        dest.writeString(country);
        dest.writeString(readableName);
    }

    public static final Parcelable.Creator<BasicDetails> CREATOR = new Parcelable.Creator<BasicDetails>() {
        @Override
        public BasicDetails createFromParcel(Parcel in) {
            return new BasicDetails(in);
        }

        @Override
        public BasicDetails[] newArray(int size) {
            return new BasicDetails[size];
        }
    };
}
