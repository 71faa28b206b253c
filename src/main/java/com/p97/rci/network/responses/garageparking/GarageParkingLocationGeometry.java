/*
 * Holds a pair of strings read from JSON under the keys type and value, and lets Android pass the
 * object between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the two fields in the same order, because a Parcel is read back strictly in the order it was
 * written.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class GarageParkingLocationGeometry implements Parcelable {
    @SerializedName("type")
    String type;
    @SerializedName("value")
    String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.value);
    }

    public GarageParkingLocationGeometry() {
    }

    /**
     * CREATOR reaches this constructor when a Parcel is unpacked, and a string written as null
     * comes back as null.
     */
    protected GarageParkingLocationGeometry(Parcel in) {
        this.type = in.readString();
        this.value = in.readString();
    }

    public static final Creator<GarageParkingLocationGeometry> CREATOR = new Creator<GarageParkingLocationGeometry>() {
        @Override
        public GarageParkingLocationGeometry createFromParcel(Parcel source) {
            return new GarageParkingLocationGeometry(source);
        }

        @Override
        public GarageParkingLocationGeometry[] newArray(int size) {
            return new GarageParkingLocationGeometry[size];
        }
    };
}
