/*
 * Holds one page of charging stations from the server together with its offset, limit and total;
 * Gson fills it, and it is passed on as a Parcelable. Only stations has a getter. The three
 * counters are package-private and are otherwise only carried through the Parcel.
 */
package com.p97.rci.network.responses.evcharging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EVChargingStaticDynamicStationsResponse implements Serializable, Parcelable {
    @SerializedName("offset")
    int offset;

    @SerializedName("limit")
    int limit;

    @SerializedName("total")
    int total;

    @SerializedName("stations")
    List<EVChargingStation> stations;


    protected EVChargingStaticDynamicStationsResponse(Parcel in) {
        offset = in.readInt();
        limit = in.readInt();
        total = in.readInt();
        // createTypedArrayList pairs with writeTypedList and builds each element through
        // EVChargingStation.CREATOR. A list written as null reads back as null.
        stations = in.createTypedArrayList(EVChargingStation.CREATOR);
    }

    public static final Creator<EVChargingStaticDynamicStationsResponse> CREATOR = new Creator<EVChargingStaticDynamicStationsResponse>() {
        @Override
        public EVChargingStaticDynamicStationsResponse createFromParcel(Parcel in) {
            return new EVChargingStaticDynamicStationsResponse(in);
        }

        @Override
        public EVChargingStaticDynamicStationsResponse[] newArray(int size) {
            return new EVChargingStaticDynamicStationsResponse[size];
        }
    };

    public List<EVChargingStation> getStations() {
        return stations;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads: the three ints first, then the
        // typed list.
        dest.writeInt(offset);
        dest.writeInt(limit);
        dest.writeInt(total);
        dest.writeTypedList(stations);
    }
}
