/*
 * Holds the access-code details returned for a garage booking: a URL, a token, the code itself,
 * and the provider and channel strings. Android parcelling writes the five strings in a fixed
 * order, and the parcel constructor reads them back in that same order.
 */
package com.p97.rci.network.responses.garageparking.bookings;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GarageAccessCodeResponse implements Serializable, Parcelable {
    public String completeAccessCodeUrl;
    public String jwtToken;
    public String AccessCode;
    public String parkingOffStreetProvider;
    public String channel;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Because every field is a
     * String, a mismatch would not fail and would silently swap values.
     */
    protected GarageAccessCodeResponse(Parcel in) {
        completeAccessCodeUrl = in.readString();
        jwtToken = in.readString();
        AccessCode = in.readString();
        parkingOffStreetProvider = in.readString();
        channel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(completeAccessCodeUrl);
        dest.writeString(jwtToken);
        dest.writeString(AccessCode);
        dest.writeString(parkingOffStreetProvider);
        dest.writeString(channel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor, and to
     * allocate typed arrays.
     */
    public static final Creator<GarageAccessCodeResponse> CREATOR = new Creator<GarageAccessCodeResponse>() {
        @Override
        public GarageAccessCodeResponse createFromParcel(Parcel in) {
            return new GarageAccessCodeResponse(in);
        }

        @Override
        public GarageAccessCodeResponse[] newArray(int size) {
            return new GarageAccessCodeResponse[size];
        }
    };
}
