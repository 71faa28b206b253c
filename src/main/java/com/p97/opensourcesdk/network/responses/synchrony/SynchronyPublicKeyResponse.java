/*
 * Holds two public-key strings parsed from JSON and parcels them with the halo key first and the
 * tns key second.
 */
package com.p97.opensourcesdk.network.responses.synchrony;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SynchronyPublicKeyResponse implements Parcelable {

    @SerializedName("haloPublicKey")
    public String haloPublicKey;
    @SerializedName("tnsPublicKey")
    public String tnsPublicKey;

    /**
     * Lets callers build an instance with both keys null before filling the fields.
     */
    public SynchronyPublicKeyResponse() {
    }

    /**
     * Reads halo before tns to mirror writeToParcel. Both values are strings, so a swapped order
     * would raise no error and would exchange the keys.
     */
    protected SynchronyPublicKeyResponse(Parcel in) {
        haloPublicKey = in.readString();
        tnsPublicKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(haloPublicKey);
        dest.writeString(tnsPublicKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SynchronyPublicKeyResponse> CREATOR = new Creator<SynchronyPublicKeyResponse>() {
        @Override
        public SynchronyPublicKeyResponse createFromParcel(Parcel in) {
            return new SynchronyPublicKeyResponse(in);
        }

        @Override
        public SynchronyPublicKeyResponse[] newArray(int size) {
            return new SynchronyPublicKeyResponse[size];
        }
    };
}
