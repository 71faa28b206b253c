/*
 * Tells the app whether it needs an update; the flag stays false unless a parser or parcel sets
 * it. It crosses components as a Parcel, with the flag stored as a single byte.
 */
package com.p97.opensourcesdk.network.responses.appInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppInfoResponse implements Parcelable, Serializable{
    boolean needAppUpdate = false;

    public boolean isNeedAppUpdate() {
        return needAppUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as 1 or 0, and the constructor reads any nonzero byte as true.
        dest.writeByte(this.needAppUpdate ? (byte) 1 : (byte) 0);
    }

    protected AppInfoResponse(Parcel in) {
        this.needAppUpdate = in.readByte() != 0;
    }

    public static final Creator<AppInfoResponse> CREATOR = new Creator<AppInfoResponse>() {
        @Override
        public AppInfoResponse createFromParcel(Parcel source) {
            return new AppInfoResponse(source);
        }

        @Override
        public AppInfoResponse[] newArray(int size) {
            return new AppInfoResponse[size];
        }
    };
}
