/*
 * Response type with no fields, so the parcel round trip carries no data and only the object's
 * type survives.
 */
package com.p97.rci.network.responses.evcharging;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EVChargingStopSessionResponse implements Serializable, Parcelable {

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    protected EVChargingStopSessionResponse(Parcel in) {
    }

    public static final Creator<EVChargingStopSessionResponse> CREATOR = new Creator<EVChargingStopSessionResponse>() {
        @Override
        public EVChargingStopSessionResponse createFromParcel(Parcel in) {
            return new EVChargingStopSessionResponse(in);
        }

        @Override
        public EVChargingStopSessionResponse[] newArray(int size) {
            return new EVChargingStopSessionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the constructor must read nothing, or a later read in the same parcel
     * would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
