/*
 * Wraps a list of key/value pairs as the JSON "stations" array. The whole list can travel through
 * a Parcel, and each element is written and rebuilt by its own Parcelable code.
 */
package com.p97.rci.network.requests.carwash.EVCharging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EvChargingStationsDynamicRequest implements Parcelable {

    //region - member variables
    @SerializedName("stations")
    private ArrayList<EvChargingStations> stations = new ArrayList<>();
    //endregion

    public EvChargingStationsDynamicRequest() {
    }

    public EvChargingStationsDynamicRequest(ArrayList<EvChargingStations> list){
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // in this request.
        this.stations = list;
    }

    public static final Creator<EvChargingStationsDynamicRequest> CREATOR = new Creator<EvChargingStationsDynamicRequest>() {
        @Override
        public EvChargingStationsDynamicRequest createFromParcel(Parcel in) {
            // createTypedArrayList rebuilds each element with EvChargingStations.CREATOR. This
            // matches the writeTypedList call below, which writes the element count and then each
            // element.
            return new EvChargingStationsDynamicRequest(in.createTypedArrayList(EvChargingStations.CREATOR));
        }

        @Override
        public EvChargingStationsDynamicRequest[] newArray(int size) {
            return new EvChargingStationsDynamicRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(stations);
    }
}
