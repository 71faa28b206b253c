/*
 * Holds a score string and two integer counts read from the score, numreviews and numvotes JSON
 * keys, and can be passed through a Parcel. The score stays text as received. The counts are
 * primitives, so a key absent from the JSON leaves its count at 0 rather than null.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class GarageParkingLocationRating implements Parcelable {
    @SerializedName("score")
    String score;
    @SerializedName("numreviews")
    int numreviews;
    @SerializedName("numvotes")
    int numvotes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.score);
        dest.writeInt(this.numreviews);
        dest.writeInt(this.numvotes);
    }

    public GarageParkingLocationRating() {
    }

    /**
     * Reads a string, then an int, then an int, matching the exact order and types writeToParcel
     * uses; any other order would misread the later fields.
     */
    protected GarageParkingLocationRating(Parcel in) {
        this.score = in.readString();
        this.numreviews = in.readInt();
        this.numvotes = in.readInt();
    }

    public static final Parcelable.Creator<GarageParkingLocationRating> CREATOR = new Parcelable.Creator<GarageParkingLocationRating>() {
        @Override
        public GarageParkingLocationRating createFromParcel(Parcel source) {
            return new GarageParkingLocationRating(source);
        }

        @Override
        public GarageParkingLocationRating[] newArray(int size) {
            return new GarageParkingLocationRating[size];
        }
    };
}
