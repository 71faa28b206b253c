/*
 * Extends BaseSite with a color string from the color JSON key and keeps the parent's parcel
 * format in front of its own. The Parcel constructor and writeToParcel each handle BaseSite first
 * and then color, so the parent's fields and the added one line up in both directions.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.base.BaseSite;

import java.io.Serializable;

public class GarageParkingSite extends BaseSite implements Serializable, Parcelable {
    @SerializedName("color")
    protected String color;

    protected GarageParkingSite(Parcel in) {
        super(in);
        this.color = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GarageParkingSite> CREATOR = new Parcelable.Creator<GarageParkingSite>() {
        @Override
        public GarageParkingSite createFromParcel(Parcel source) {
            return new GarageParkingSite(source);
        }

        @Override
        public GarageParkingSite[] newArray(int size) {
            return new GarageParkingSite[size];
        }
    };
}
