/*
 * Wraps the list of zone polygons read from the polygons JSON key and parcels it as a typed list,
 * which is rebuilt with GarageParkingZonePolygon.CREATOR. GarageParkingResponse carries one of
 * these under zones and sends it with writeParcelable, whose reader uses this class's CREATOR.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GarageParkingZone implements Parcelable {
    @SerializedName("polygons")
    List<GarageParkingZonePolygon> polygons;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.polygons);
    }

    public GarageParkingZone() {
    }

    protected GarageParkingZone(Parcel in) {
        this.polygons = in.createTypedArrayList(GarageParkingZonePolygon.CREATOR);
    }

    public static final Parcelable.Creator<GarageParkingZone> CREATOR = new Parcelable.Creator<GarageParkingZone>() {
        @Override
        public GarageParkingZone createFromParcel(Parcel source) {
            return new GarageParkingZone(source);
        }

        @Override
        public GarageParkingZone[] newArray(int size) {
            return new GarageParkingZone[size];
        }
    };
}
