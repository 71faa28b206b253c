/*
 * Holds a device id and a store id and carries them across Android Parcel boundaries;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class V5FundingRequestData implements Parcelable {

    String deviceId;
    String storeId;

    public V5FundingRequestData(String deviceId, String storeId) {
        this.deviceId = deviceId;
        this.storeId = storeId;
    }

    /**
     * Leaves both ids null; writeString and readString carry a null through the parcel as null.
     */
    public V5FundingRequestData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.storeId);
    }

    protected V5FundingRequestData(Parcel in) {
        this.deviceId = in.readString();
        this.storeId = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a parcel; newArray only allocates an array
     * whose slots are all null.
     */
    public static final Creator<V5FundingRequestData> CREATOR = new Creator<V5FundingRequestData>() {
        @Override
        public V5FundingRequestData createFromParcel(Parcel source) {
            return new V5FundingRequestData(source);
        }

        @Override
        public V5FundingRequestData[] newArray(int size) {
            return new V5FundingRequestData[size];
        }
    };
}
