/*
 * Holds one hourly pricing step of a parking user type, filled from JSON by Gson through the
 * serialized names and carried between Android components as a Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: amount, step id, paid,
 * paid-and-free and free durations, then end time. Changing one side without the other shifts
 * every later field. Durations and end time are kept as raw strings and are never parsed here.
 */
package com.p97.rci.network.responses.streetparking.usertypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HourlyStep implements Serializable, Parcelable {


    @SerializedName("amount")
    protected double amount;
    @SerializedName("durationStepId")
    protected String durationStepId;
    @SerializedName("paidDuration")
    protected String paidDuration;
    @SerializedName("paidAndFreeDuration")
    protected String paidAndFreeDuration;
    @SerializedName("freeDuration")
    protected String freeDuration;
    @SerializedName("endTime")
    protected String endTime;


    /**
     * Empty constructor lets Gson create an instance before it sets the fields from JSON.
     */
    public HourlyStep() {
    }


    protected HourlyStep(Parcel in) {
        amount = in.readDouble();
        durationStepId = in.readString();
        paidDuration = in.readString();
        paidAndFreeDuration = in.readString();
        freeDuration = in.readString();
        endTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(durationStepId);
        dest.writeString(paidDuration);
        dest.writeString(paidAndFreeDuration);
        dest.writeString(freeDuration);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HourlyStep> CREATOR = new Creator<HourlyStep>() {
        @Override
        public HourlyStep createFromParcel(Parcel in) {
            return new HourlyStep(in);
        }

        @Override
        public HourlyStep[] newArray(int size) {
            return new HourlyStep[size];
        }
    };

    public double getAmount() {
        return amount;
    }

    public String getDurationStepId() {
        return durationStepId;
    }

    public String getPaidDuration() {
        return paidDuration;
    }

    public String getPaidAndFreeDuration() {
        return paidAndFreeDuration;
    }

    public String getFreeDuration() {
        return freeDuration;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Only field with a setter, so callers can replace the paid duration text after parsing; the
     * other fields change only through JSON or a Parcel.
     */
    public void setPaidDuration(String paidDuration) {
        this.paidDuration = paidDuration;
    }
}
