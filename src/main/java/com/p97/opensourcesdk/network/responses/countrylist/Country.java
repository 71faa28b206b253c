/*
 * Carries one country's code and name, filled by Gson from the "code" and "name" keys, and moves
 * it between Android components as a Parcel. writeToParcel writes the code and then the name, and
 * the protected constructor, reached through CREATOR, reads them back in that same order.
 */
package com.p97.opensourcesdk.network.responses.countrylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the app-data country list.
 */
public class Country implements Parcelable {

    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;

    /**
     * Reads in the order writeToParcel writes, so swapping the two reads would put each value in
     * the other field.
     */
    protected Country(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }
}
