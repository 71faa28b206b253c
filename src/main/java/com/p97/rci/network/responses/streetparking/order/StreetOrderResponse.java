/*
 * Wraps the list of parking tickets returned for an order; Gson fills it from the "parkingTickets"
 * key, or it is rebuilt from a Parcel as a typed list.
 */
package com.p97.rci.network.responses.streetparking.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StreetOrderResponse implements Serializable, Parcelable {

    @SerializedName("parkingTickets")
    List<ParkingTicket> parkingTickets;

    protected StreetOrderResponse(Parcel in) {
        // A null list written by writeTypedList reads back as null, so callers of
        // getParkingTickets must allow for null.
        parkingTickets = in.createTypedArrayList(ParkingTicket.CREATOR);
    }

    public static final Creator<StreetOrderResponse> CREATOR = new Creator<StreetOrderResponse>() {
        @Override
        public StreetOrderResponse createFromParcel(Parcel in) {
            return new StreetOrderResponse(in);
        }

        @Override
        public StreetOrderResponse[] newArray(int size) {
            return new StreetOrderResponse[size];
        }
    };

    /**
     * Returns the stored list itself, so changes made by the caller show in this response.
     */
    public List<ParkingTicket> getParkingTickets() {
        return parkingTickets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(parkingTickets);
    }
}
