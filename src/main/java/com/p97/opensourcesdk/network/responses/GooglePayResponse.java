/*
 * Parcelable holder for a single token string, which is the only value written to and read from
 * the parcel.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class GooglePayResponse implements Parcelable {

    public String token;

    protected GooglePayResponse(Parcel in) {
        token = in.readString();
    }

    public static final Creator<GooglePayResponse> CREATOR = new Creator<GooglePayResponse>() {
        @Override
        public GooglePayResponse createFromParcel(Parcel in) {
            return new GooglePayResponse(in);
        }

        @Override
        public GooglePayResponse[] newArray(int size) {
            return new GooglePayResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel and the parcel constructor must keep the token as their sole entry; a new
     * field has to be added to both in the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(token);
    }
}
