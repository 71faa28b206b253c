/*
 * Wraps the list of car wash locations from a locations reply so the whole list can be parcelled
 * at once. Each element is written and read by CarwashLocation's own parcel code.
 */
package com.p97.rci.network.responses.carwash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarwashLocationsResponse implements Serializable, Parcelable {
    @SerializedName("locations")
    List<CarwashLocation> locations;


    protected CarwashLocationsResponse(Parcel in) {
        // The typed-list format stores a count and then each location. A null list is written with
        // a marker count and read back as null, and an empty list comes back empty.
        locations = in.createTypedArrayList(CarwashLocation.CREATOR);
    }

    public static final Parcelable.Creator<CarwashLocationsResponse> CREATOR = new Parcelable.Creator<CarwashLocationsResponse>() {
        @Override
        public CarwashLocationsResponse createFromParcel(Parcel source) {
            return new CarwashLocationsResponse(source);
        }

        @Override
        public CarwashLocationsResponse[] newArray(int size) {
            return new CarwashLocationsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.locations);
    }

    public List<CarwashLocation> getLocations() {
        return locations;
    }
}
