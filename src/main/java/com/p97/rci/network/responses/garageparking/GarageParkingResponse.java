/*
 * Sits at the top of a garage-parking response, holding a locations list, a single zone object and
 * a filters list, which Gson fills from the locations, zones and filters JSON keys. Parcelling
 * walks the tree downward. Locations and filters go through writeTypedList and come back through
 * their element CREATORs, while the zone is written with writeParcelable and read with
 * readParcelable. The three values must be read in the order locations, zones, filters to match
 * writeToParcel.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GarageParkingResponse implements Serializable, Parcelable {
    @SerializedName("locations")
    List<GarageParkingLocation> locations;
    @SerializedName("zones")
    GarageParkingZone zones;
    @SerializedName("filters")
    List<GarageParkingFilter> filters;

    public List<GarageParkingLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<GarageParkingLocation> locations) {
        this.locations = locations;
    }

    public GarageParkingZone getZones() {
        return zones;
    }

    public void setZones(GarageParkingZone zones) {
        this.zones = zones;
    }

    public List<GarageParkingFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<GarageParkingFilter> filters) {
        this.filters = filters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.locations);
        // writeParcelable records the zone's class name before its contents so that readParcelable
        // can find its CREATOR; the flags are passed through unchanged.
        dest.writeParcelable(this.zones, flags);
        dest.writeTypedList(this.filters);
    }

    public GarageParkingResponse() {
    }

    protected GarageParkingResponse(Parcel in) {
        this.locations = in.createTypedArrayList(GarageParkingLocation.CREATOR);
        this.zones = in.readParcelable(GarageParkingZone.class.getClassLoader());
        this.filters = in.createTypedArrayList(GarageParkingFilter.CREATOR);
    }

    public static final Parcelable.Creator<GarageParkingResponse> CREATOR = new Parcelable.Creator<GarageParkingResponse>() {
        @Override
        public GarageParkingResponse createFromParcel(Parcel source) {
            return new GarageParkingResponse(source);
        }

        @Override
        public GarageParkingResponse[] newArray(int size) {
            return new GarageParkingResponse[size];
        }
    };
}
