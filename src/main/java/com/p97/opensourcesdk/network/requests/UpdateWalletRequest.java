/*
 * Sets one wallet field to a new value for a given payment source id, and can be passed between
 * Android components as a Parcelable.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateWalletRequest implements Parcelable {
    int userPaymentSourceId;
    String walletField;
    String walletValue;

    public UpdateWalletRequest(int userPaymentSourceId, String walletField, String walletValue) {
        this.userPaymentSourceId = userPaymentSourceId;
        this.walletField = walletField;
        this.walletValue = walletValue;
    }

    /**
     * The only getter; the id and the field name are reachable only within this package.
     */
    public String getWalletValue() {
        return walletValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The positional layout is int, string, string; the Parcel constructor reads exactly this
        // sequence, so any change must be made on both sides.
        parcel.writeInt(this.userPaymentSourceId);
        parcel.writeString(this.walletField);
        parcel.writeString(this.walletValue);
    }

    protected UpdateWalletRequest(Parcel in) {
        this.userPaymentSourceId = in.readInt();
        this.walletField = in.readString();
        this.walletValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateWalletRequest> CREATOR = new Creator<UpdateWalletRequest>() {
        @Override
        public UpdateWalletRequest createFromParcel(Parcel in) {
            return new UpdateWalletRequest(in);
        }

        @Override
        public UpdateWalletRequest[] newArray(int size) {
            return new UpdateWalletRequest[size];
        }
    };
}
