/*
 * Wraps a list of EVChargingStation objects together with three ints keyed offset, limit and
 * total, filled by Gson and transferable as a Parcelable. Its Parcel constructor and writeToParcel
 * share one field order, and each station is flattened through that class's own parcel methods.
 */
package com.p97.rci.network.responses.evcharging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EVChargingStationsResponse implements Serializable, Parcelable {

    //region Variables
    @SerializedName("offset")
    int offset;
    @SerializedName("limit")
    int limit;
    @SerializedName("total")
    int total;
    @SerializedName("stations")
    List<EVChargingStation> stations;
    //endregion

    protected EVChargingStationsResponse(Parcel in) {
        // The three ints are read in the same order writeToParcel writes them, before the list.
        offset = in.readInt();
        limit = in.readInt();
        total = in.readInt();
        // Rebuilds the list with EVChargingStation.CREATOR and returns null if null was written.
        stations = in.createTypedArrayList(EVChargingStation.CREATOR);
    }

    public static final Creator<EVChargingStationsResponse> CREATOR = new Creator<EVChargingStationsResponse>() {
        @Override
        public EVChargingStationsResponse createFromParcel(Parcel in) {
            return new EVChargingStationsResponse(in);
        }

        @Override
        public EVChargingStationsResponse[] newArray(int size) {
            return new EVChargingStationsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeInt(limit);
        dest.writeInt(total);
        // writeTypedList writes the size (-1 for null) and then each station without its class
        // name, matching createTypedArrayList on read.
        dest.writeTypedList(stations);
    }

    //region Getters
    public List<EVChargingStation> getStations() {
        return stations;
    }
    //endregion
}
