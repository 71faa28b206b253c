/*
 * Adds a color string to the common site fields of BaseSite and carries both through a Parcel. The
 * base class writes and reads its own fields first and color follows, so the constructor and
 * writeToParcel must both keep their super call ahead of the color step.
 */
package com.p97.rci.network.responses.streetparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.base.BaseSite;

import java.io.Serializable;

public class StreetParkingSite extends BaseSite implements Serializable, Parcelable {

    @SerializedName("color")
    protected String color;

    protected StreetParkingSite(Parcel in) {
        super(in);
        color = in.readString();
    }

    public static final Creator<StreetParkingSite> CREATOR = new Creator<StreetParkingSite>() {
        @Override
        public StreetParkingSite createFromParcel(Parcel in) {
            return new StreetParkingSite(in);
        }

        @Override
        public StreetParkingSite[] newArray(int size) {
            return new StreetParkingSite[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(color);
    }
}
