/*
 * Holds four integers read from the distance, price, name and rating JSON keys, all typed int, and
 * can be sent through a Parcel. A missing key leaves its field at 0, because Gson sets only the
 * keys that are present.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class GarageParkingLocationSort implements Parcelable {
    @SerializedName("distance")
    int distance;
    @SerializedName("price")
    int price;
    @SerializedName("name")
    int name;
    @SerializedName("rating")
    int rating;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order distance, price, name, rating is a contract with the Parcel constructor
        // below, which reads four ints back in that sequence. Parcel stores no field names, so
        // reordering only one side would silently swap values.
        dest.writeInt(this.distance);
        dest.writeInt(this.price);
        dest.writeInt(this.name);
        dest.writeInt(this.rating);
    }

    public GarageParkingLocationSort() {
    }

    protected GarageParkingLocationSort(Parcel in) {
        this.distance = in.readInt();
        this.price = in.readInt();
        this.name = in.readInt();
        this.rating = in.readInt();
    }

    public static final Parcelable.Creator<GarageParkingLocationSort> CREATOR = new Parcelable.Creator<GarageParkingLocationSort>() {
        @Override
        public GarageParkingLocationSort createFromParcel(Parcel source) {
            return new GarageParkingLocationSort(source);
        }

        @Override
        public GarageParkingLocationSort[] newArray(int size) {
            return new GarageParkingLocationSort[size];
        }
    };
}
