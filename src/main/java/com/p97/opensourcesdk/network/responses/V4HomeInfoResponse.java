/*
 * Extends HomeInfoResponse with a list of V4Offer items and parcels that list after all of the
 * parent's data.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.List;

public class V4HomeInfoResponse extends HomeInfoResponse {

    public List<V4Offer> offers;

    /**
     * Private, so the parcel path in the shown code goes through CREATOR only.
     */
    private V4HomeInfoResponse(Parcel in) {
        super(in);
        // Must come after super(in), so the list is read from where the parent's data ends;
        // writeToParcel writes it in the same position, after super.writeToParcel.
        offers = in.createTypedArrayList(V4Offer.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(offers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<V4HomeInfoResponse> CREATOR = new Parcelable.Creator<V4HomeInfoResponse>() {
        @Override
        public V4HomeInfoResponse createFromParcel(Parcel in) {
            return new V4HomeInfoResponse(in);
        }

        @Override
        public V4HomeInfoResponse[] newArray(int size) {
            return new V4HomeInfoResponse[size];
        }
    };
}
