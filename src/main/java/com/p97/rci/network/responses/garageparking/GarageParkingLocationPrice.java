/*
 * Pairs a list of opening-hours entries with a list of cost entries, which Gson fills from the
 * times and costs JSON keys. When the object is parcelled, each list is written as a typed list
 * with times first. The Parcel constructor rebuilds both lists in the same order, using each
 * element type's CREATOR. GarageParkingLocationPriceSchema holds a list of these.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GarageParkingLocationPrice implements Parcelable {
    @SerializedName("times")
    List<GarageParkingLocationOpeningHours> times;
    @SerializedName("costs")
    List<GarageParkingLocationCost> costs;

    public List<GarageParkingLocationOpeningHours> getTimes() {
        return times;
    }

    public void setTimes(List<GarageParkingLocationOpeningHours> times) {
        this.times = times;
    }

    public List<GarageParkingLocationCost> getCosts() {
        return costs;
    }

    public void setCosts(List<GarageParkingLocationCost> costs) {
        this.costs = costs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element through its own writeToParcel, and it marks a null
        // list so that createTypedArrayList returns null on the other side.
        dest.writeTypedList(this.times);
        dest.writeTypedList(this.costs);
    }

    public GarageParkingLocationPrice() {
    }

    protected GarageParkingLocationPrice(Parcel in) {
        // Swapping these two reads would decode cost data with the opening-hours CREATOR.
        this.times = in.createTypedArrayList(GarageParkingLocationOpeningHours.CREATOR);
        this.costs = in.createTypedArrayList(GarageParkingLocationCost.CREATOR);
    }

    public static final Parcelable.Creator<GarageParkingLocationPrice> CREATOR = new Parcelable.Creator<GarageParkingLocationPrice>() {
        @Override
        public GarageParkingLocationPrice createFromParcel(Parcel source) {
            return new GarageParkingLocationPrice(source);
        }

        @Override
        public GarageParkingLocationPrice[] newArray(int size) {
            return new GarageParkingLocationPrice[size];
        }
    };
}
