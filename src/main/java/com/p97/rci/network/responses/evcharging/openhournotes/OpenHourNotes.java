/*
 * Carries two string arrays read from the JSON keys "times" and "days" and passes them between
 * Android components as a Parcel, writing and reading the arrays in the same order, times first
 * and then days. The accessors hand out the stored arrays themselves, so a change a caller makes
 * to a returned array shows up in this object.
 */
package com.p97.rci.network.responses.evcharging.openhournotes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenHourNotes implements Serializable, Parcelable {

    @SerializedName("times")
    protected String[] times;
    @SerializedName("days")
    protected String[]  days;


    /**
     * A null array written by writeStringArray comes back as null here, not as an empty array.
     */
    protected OpenHourNotes(Parcel in) {
        times = in.createStringArray();
        days = in.createStringArray();
    }

    public static final Creator<OpenHourNotes> CREATOR = new Creator<OpenHourNotes>() {
        @Override
        public OpenHourNotes createFromParcel(Parcel in) {
            return new OpenHourNotes(in);
        }

        @Override
        public OpenHourNotes[] newArray(int size) {
            return new OpenHourNotes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(times);
        dest.writeStringArray(days);
    }

    public OpenHourNotes(String[] times, String[]  days) {
        this.times = times;
        this.days = days;
    }

    public String[] getTimes() {
        return times;
    }

    public void setTimes(String[] times) {
        this.times = times;
    }

    public String[] getDays() {
        return days;
    }

    public void setDays(String[] days) {
        this.days = days;
    }
}
