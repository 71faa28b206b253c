/*
 * Describes one image attached to a parking location: a URL string, an integer type id and a photo
 * type string, mapped from the JSON keys "url", "typeid" and "phototype". The only constructor
 * declared takes a Parcel, and writeToParcel emits url, typeid and phototype in the order that
 * constructor reads them.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GarageParkingImage implements Serializable, Parcelable {

    @SerializedName("url")
    String url;
    @SerializedName("typeid")
    int typeid;
    @SerializedName("phototype")
    String phototype;

    /**
     * The constructor is protected, so code outside this package and its subclasses gets instances
     * through CREATOR, which is how the image lists inside GarageParkingLocation are rebuilt.
     */
    protected GarageParkingImage(Parcel in) {
        url = in.readString();
        typeid = in.readInt();
        phototype = in.readString();
    }

    public static final Creator<GarageParkingImage> CREATOR = new Creator<GarageParkingImage>() {
        @Override
        public GarageParkingImage createFromParcel(Parcel in) {
            return new GarageParkingImage(in);
        }

        @Override
        public GarageParkingImage[] newArray(int size) {
            return new GarageParkingImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(typeid);
        dest.writeString(phototype);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getPhototype() {
        return phototype;
    }

    public void setPhototype(String phototype) {
        this.phototype = phototype;
    }
}
