/*
 * Carries the list of street parking locations from the JSON key locations, exposed only through
 * getLocations. Parcelling writes the list with writeTypedList, and the Parcel constructor
 * rebuilds it element by element through StreetParkingSite.CREATOR, so a null list round-trips as
 * null.
 */
package com.p97.rci.network.responses.streetparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StreetParkingResponse implements Serializable, Parcelable {

    @SerializedName("locations")
    List<StreetParkingSite> locations;

    public List<StreetParkingSite> getLocations() {
        return locations;
    }


    /**
     * Each element is rebuilt by StreetParkingSite's Parcel constructor, which reads the base site
     * fields before color.
     */
    protected StreetParkingResponse(Parcel in) {
        locations = in.createTypedArrayList(StreetParkingSite.CREATOR);
    }

    public static final Creator<StreetParkingResponse> CREATOR = new Creator<StreetParkingResponse>() {
        @Override
        public StreetParkingResponse createFromParcel(Parcel in) {
            return new StreetParkingResponse(in);
        }

        @Override
        public StreetParkingResponse[] newArray(int size) {
            return new StreetParkingResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(locations);
    }
}
