/*
 * Wraps one integer payment source id for a request and round-trips it through a Parcel as a
 * single int.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class V5UnregisterWalletRequest implements Parcelable {

    /**
     * Primitive, so it cannot be null, and each of the two constructors sets it.
     */
    int userPaymentSourceId;

    public V5UnregisterWalletRequest(int userPaymentSourceId) {
        this.userPaymentSourceId = userPaymentSourceId;
    }

    public int getUserPaymentSourceId() {
        return userPaymentSourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userPaymentSourceId);
    }

    /**
     * Reads the one int that writeToParcel writes; any new field must be added to both methods in
     * the same position.
     */
    protected V5UnregisterWalletRequest(Parcel in) {
        this.userPaymentSourceId = in.readInt();
    }

    public static final Creator<V5UnregisterWalletRequest> CREATOR = new Creator<V5UnregisterWalletRequest>() {
        @Override
        public V5UnregisterWalletRequest createFromParcel(Parcel source) {
            return new V5UnregisterWalletRequest(source);
        }

        @Override
        public V5UnregisterWalletRequest[] newArray(int size) {
            return new V5UnregisterWalletRequest[size];
        }
    };
}
