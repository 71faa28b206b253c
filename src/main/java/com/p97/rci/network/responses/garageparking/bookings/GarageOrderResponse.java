/*
 * Wraps the list of GarageTicket bookings returned after an order, mapped from the JSON key
 * "bookings". The list is parcelled as a typed list using GarageTicket.CREATOR, so each ticket
 * goes through GarageTicket's own parcel round trip.
 */
package com.p97.rci.network.responses.garageparking.bookings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GarageOrderResponse implements Serializable, Parcelable {

    /**
     * The annotation ties the field to the JSON key "bookings"; the getter exposes it under a
     * different name.
     */
    @SerializedName("bookings")
    List<GarageTicket> bookings;

    protected GarageOrderResponse(Parcel in) {
        // createTypedArrayList returns null if a null list was written, so getGarageTickets can
        // return null after unparcelling.
        bookings = in.createTypedArrayList(GarageTicket.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bookings);
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this response.
     */
    public List<GarageTicket> getGarageTickets() {
        return bookings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GarageOrderResponse> CREATOR = new Creator<GarageOrderResponse>() {
        @Override
        public GarageOrderResponse createFromParcel(Parcel in) {
            return new GarageOrderResponse(in);
        }

        @Override
        public GarageOrderResponse[] newArray(int size) {
            return new GarageOrderResponse[size];
        }
    };
}
