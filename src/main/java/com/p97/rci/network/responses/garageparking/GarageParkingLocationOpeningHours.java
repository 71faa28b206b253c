/*
 * Carries one set of days with a shared hours string, which Gson fills from the days and hours
 * JSON keys and read-only getters expose. It travels across Android boundaries as a Parcelable.
 * writeToParcel puts the days array before the hours string, and the Parcel constructor reads them
 * back in that same order. GarageParkingLocationPrice nests a list of these as its times.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GarageParkingLocationOpeningHours implements Parcelable {
    @SerializedName("days")
    String[] days;
    @SerializedName("hours")
    String hours;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.days);
        dest.writeString(this.hours);
    }

    public GarageParkingLocationOpeningHours() {
    }

    protected GarageParkingLocationOpeningHours(Parcel in) {
        // createStringArray yields null when a null array was written.
        this.days = in.createStringArray();
        this.hours = in.readString();
    }

    public static final Parcelable.Creator<GarageParkingLocationOpeningHours> CREATOR = new Parcelable.Creator<GarageParkingLocationOpeningHours>() {
        @Override
        public GarageParkingLocationOpeningHours createFromParcel(Parcel source) {
            return new GarageParkingLocationOpeningHours(source);
        }

        @Override
        public GarageParkingLocationOpeningHours[] newArray(int size) {
            return new GarageParkingLocationOpeningHours[size];
        }
    };

    public String[] getDays() {
        return days;
    }

    public String getHours() {
        return hours;
    }
}
