/*
 * Wraps a count of available spaces, readable through getNumAvailableSpaces, and can be passed
 * between components either by Java serialization or as a Parcelable.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GarageParkingRT implements Serializable, Parcelable {
    int NumAvailableSpaces;

    public int getNumAvailableSpaces() {
        return NumAvailableSpaces;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.NumAvailableSpaces);
    }

    protected GarageParkingRT(Parcel in) {
        this.NumAvailableSpaces = in.readInt();
    }

    public static final Parcelable.Creator<GarageParkingRT> CREATOR = new Parcelable.Creator<GarageParkingRT>() {
        @Override
        public GarageParkingRT createFromParcel(Parcel source) {
            return new GarageParkingRT(source);
        }

        @Override
        public GarageParkingRT[] newArray(int size) {
            return new GarageParkingRT[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
