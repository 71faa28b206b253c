/*
 * Holds one key/value string pair that Gson reads and writes under the JSON names "key" and
 * "value", and that can also be passed through an Android Parcel.
 */
package com.p97.rci.network.requests.carwash.EVCharging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EvChargingStations implements Parcelable {

    //region - member variables
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;
    //endregion

    public EvChargingStations() {
    }

    public EvChargingStations(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static final Creator<EvChargingStations> CREATOR = new Creator<EvChargingStations>() {
        @Override
        public EvChargingStations createFromParcel(Parcel in) {
            // The pair is read back as key, then value, the same order writeToParcel uses.
            // Swapping either side would silently exchange the two strings.
            return new EvChargingStations(in.readString(), in.readString());
        }

        @Override
        public EvChargingStations[] newArray(int size) {
            return new EvChargingStations[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
