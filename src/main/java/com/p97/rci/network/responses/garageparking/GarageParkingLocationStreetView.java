/*
 * Holds a position as lat and lng plus yaw, pitch and zoom values, which Gson fills from keys of
 * the same names, and can be parcelled for passing between Android components. Four doubles are
 * followed by one int, and both writeToParcel and the Parcel constructor walk the fields in that
 * order.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class GarageParkingLocationStreetView implements Parcelable {
    @SerializedName("lat")
    double lat;
    @SerializedName("lng")
    double lng;
    @SerializedName("yaw")
    double yaw;
    @SerializedName("pitch")
    double pitch;
    @SerializedName("zoom")
    int zoom;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.yaw);
        dest.writeDouble(this.pitch);
        // zoom is the only int and is written last with writeInt, so reading it with readDouble
        // would consume the wrong number of bytes.
        dest.writeInt(this.zoom);
    }

    public GarageParkingLocationStreetView() {
    }

    protected GarageParkingLocationStreetView(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.yaw = in.readDouble();
        this.pitch = in.readDouble();
        this.zoom = in.readInt();
    }

    public static final Parcelable.Creator<GarageParkingLocationStreetView> CREATOR = new Parcelable.Creator<GarageParkingLocationStreetView>() {
        @Override
        public GarageParkingLocationStreetView createFromParcel(Parcel source) {
            return new GarageParkingLocationStreetView(source);
        }

        @Override
        public GarageParkingLocationStreetView[] newArray(int size) {
            return new GarageParkingLocationStreetView[size];
        }
    };
}
