/*
 * Wraps two Receipts groups, active and upcoming reservations, read from the JSON keys
 * activeReservations and upcomingReservations. Parcelling nests each group with writeParcelable,
 * and the Parcel constructor reads them back with readParcelable in the same active-then-upcoming
 * order.
 */
package com.p97.rci.network.responses.receipts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReservationsResponse implements Serializable, Parcelable {

    @SerializedName("activeReservations")
    Receipts activeReservations;

    @SerializedName("upcomingReservations")
    Receipts upcomingReservations;

    /**
     * Passes the Receipts class loader so that the nested class name written by writeParcelable
     * can be resolved; a group written as null comes back as null.
     */
    protected ReservationsResponse(Parcel in) {
        activeReservations = in.readParcelable(Receipts.class.getClassLoader());
        upcomingReservations = in.readParcelable(Receipts.class.getClassLoader());
    }

    public static final Creator<ReservationsResponse> CREATOR = new Creator<ReservationsResponse>() {
        @Override
        public ReservationsResponse createFromParcel(Parcel in) {
            return new ReservationsResponse(in);
        }

        @Override
        public ReservationsResponse[] newArray(int size) {
            return new ReservationsResponse[size];
        }
    };

    public Receipts getActiveReservations() {
        return activeReservations;
    }

    public Receipts getUpcomingReservations() {
        return upcomingReservations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(activeReservations, flags);
        dest.writeParcelable(upcomingReservations, flags);
    }
}
