/*
 * Holds data, type and version strings and moves them through a Parcel in that order.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class _3DS implements Parcelable {

    /**
     * Declared before the fields; the order does not matter, because the constructor runs only
     * when the platform calls createFromParcel.
     */
    public static final Parcelable.Creator<_3DS> CREATOR = new Parcelable.Creator<_3DS>() {
        @Override
        public _3DS createFromParcel(Parcel in) {
            return new _3DS(in);
        }

        @Override
        public _3DS[] newArray(int size) {
            return new _3DS[size];
        }
    };
    public String data;
    public String type;
    public String version;

    public _3DS() {
    }

    /**
     * Mirrors the order writeToParcel uses, which is data, type, version; any null string reads
     * back as null.
     */
    protected _3DS(Parcel in) {
        this.data = in.readString();
        this.type = in.readString();
        this.version = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(type);
        dest.writeString(version);
    }
}
