/*
 * Holds a gift card balance and its account id, and lets the pair move between Android components
 * either as a Parcel or through Java serialization. writeToParcel stores the two fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.p97.opensourcesdk.network.responses.GiftCard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AvailableBalanceResponse implements Serializable, Parcelable {
    public double balanceAmount;
    public String accountId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, double first and then the string, so
        // changing either side alone would misread the bytes.
        dest.writeDouble(this.balanceAmount);
        dest.writeString(this.accountId);
    }

    /**
     * Lets callers or parsers build an empty instance and then set the public fields directly.
     */
    public AvailableBalanceResponse() {
    }

    public AvailableBalanceResponse(Parcel in) {
        this.balanceAmount = in.readDouble();
        this.accountId = in.readString();
    }

    public static final Parcelable.Creator<AvailableBalanceResponse> CREATOR = new Parcelable.Creator<AvailableBalanceResponse>() {
        @Override
        public AvailableBalanceResponse createFromParcel(Parcel source) {
            return new AvailableBalanceResponse(source);
        }

        @Override
        public AvailableBalanceResponse[] newArray(int size) {
            return new AvailableBalanceResponse[size];
        }
    };
}
