/*
 * Carries an order id, a duration and the provider name, set once by the public constructor and
 * parcelled in that same order. The fields are package-private and have no getters, so only code
 * in this package or reflection can read them.
 */
package com.p97.rci.network.responses.streetparking.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StreetOrderShortRequest implements Parcelable, Serializable {

    String orderId;
    /**
     * duration is a string passed through unchanged; nothing here checks its format or whether it
     * is null.
     */
    String duration;

    String parkingOnStreetProvider;

    public StreetOrderShortRequest(String orderId, String duration, String parkingOnStreetProvider) {
        this.orderId = orderId;
        this.duration = duration;
        this.parkingOnStreetProvider = parkingOnStreetProvider;
    }

    /**
     * Must read in writeToParcel's order: orderId, duration, then parkingOnStreetProvider.
     */
    protected StreetOrderShortRequest(Parcel in) {
        orderId = in.readString();
        duration = in.readString();
        parkingOnStreetProvider = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(duration);
        dest.writeString(parkingOnStreetProvider);
    }

    public static final Creator<StreetOrderShortRequest> CREATOR = new Creator<StreetOrderShortRequest>() {
        @Override
        public StreetOrderShortRequest createFromParcel(Parcel in) {
            return new StreetOrderShortRequest(in);
        }

        @Override
        public StreetOrderShortRequest[] newArray(int size) {
            return new StreetOrderShortRequest[size];
        }
    };
}
