/*
 * Holds a zone polygon's thirteen JSON fields and can be sent through a Parcel inside
 * GarageParkingZone's typed list. The fields are a long id, ints under cat, w and flags, and nine
 * strings that include coords, title, name, desc and url. writeToParcel and the Parcel constructor
 * handle them in one fixed order: a long, an int, nine strings, then two ints. The two methods
 * must stay in step.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class GarageParkingZonePolygon implements Parcelable {
    @SerializedName("id")
    long id;
    @SerializedName("cat")
    int cat;
    @SerializedName("pt")
    String pt;
    @SerializedName("lvl")
    String lvl;
    @SerializedName("coords")
    String coords;
    @SerializedName("title")
    String title;
    @SerializedName("name")
    String name;
    @SerializedName("desc")
    String desc;
    @SerializedName("url")
    String url;
    @SerializedName("bc")
    String bc;
    @SerializedName("bo")
    String bo;
    @SerializedName("w")
    int w;
    /**
     * This field shares its name with the flags parameter of writeToParcel, so inside that method
     * this.flags is needed to reach the field, while a bare flags means the parcel-write flags.
     */
    @SerializedName("flags")
    int flags;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.cat);
        dest.writeString(this.pt);
        dest.writeString(this.lvl);
        dest.writeString(this.coords);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.url);
        dest.writeString(this.bc);
        dest.writeString(this.bo);
        dest.writeInt(this.w);
        dest.writeInt(this.flags);
    }

    public GarageParkingZonePolygon() {
    }

    protected GarageParkingZonePolygon(Parcel in) {
        // id is the only long, so reading it with readInt would take too few bytes and shift every
        // field after it.
        this.id = in.readLong();
        this.cat = in.readInt();
        this.pt = in.readString();
        this.lvl = in.readString();
        this.coords = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.url = in.readString();
        this.bc = in.readString();
        this.bo = in.readString();
        this.w = in.readInt();
        this.flags = in.readInt();
    }

    public static final Parcelable.Creator<GarageParkingZonePolygon> CREATOR = new Parcelable.Creator<GarageParkingZonePolygon>() {
        @Override
        public GarageParkingZonePolygon createFromParcel(Parcel source) {
            return new GarageParkingZonePolygon(source);
        }

        @Override
        public GarageParkingZonePolygon[] newArray(int size) {
            return new GarageParkingZonePolygon[size];
        }
    };
}
