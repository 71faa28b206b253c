/*
 * Wraps a single cid string from JSON and parcels it as one string.
 */
package com.p97.opensourcesdk.network.responses.synchrony;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SynchronyCIDLookupResponse implements Parcelable {

    @SerializedName("cid")
    public String cid;

    /**
     * This is the only declared constructor, so code outside the package or its subclasses obtains
     * instances through CREATOR rather than by calling a constructor.
     */
    protected SynchronyCIDLookupResponse(Parcel in) {
        cid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SynchronyCIDLookupResponse> CREATOR = new Creator<SynchronyCIDLookupResponse>() {
        @Override
        public SynchronyCIDLookupResponse createFromParcel(Parcel in) {
            return new SynchronyCIDLookupResponse(in);
        }

        @Override
        public SynchronyCIDLookupResponse[] newArray(int size) {
            return new SynchronyCIDLookupResponse[size];
        }
    };

}
