/*
 * Maps a filter entry from JSON, made of a flag, a label and an integer code, and parcels the
 * three in the same order both ways. The fields are package-private and have no accessors.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GarageParkingFilter implements Parcelable {

    @SerializedName("x")
    boolean x;
    @SerializedName("label")
    String label;
    @SerializedName("code")
    int code;

    public GarageParkingFilter() {
    }

    /**
     * The flag travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
     * nonzero byte reads back as true.
     */
    protected GarageParkingFilter(Parcel in) {
        x = in.readByte() != 0;
        label = in.readString();
        code = in.readInt();
    }

    public static final Creator<GarageParkingFilter> CREATOR = new Creator<GarageParkingFilter>() {
        @Override
        public GarageParkingFilter createFromParcel(Parcel in) {
            return new GarageParkingFilter(in);
        }

        @Override
        public GarageParkingFilter[] newArray(int size) {
            return new GarageParkingFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (x ? 1 : 0));
        dest.writeString(label);
        dest.writeInt(code);
    }
}
