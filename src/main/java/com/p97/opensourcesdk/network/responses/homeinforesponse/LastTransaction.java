/*
 * A home-screen item for the last transaction, with view type 5 and default position 4. It holds
 * store, time, total and car wash code data, and can be sent as a Serializable or an Android
 * Parcel. The Parcel constructor and writeToParcel handle the fields in the same order, and the
 * car wash codes go last as a typed array.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.homeinforesponse.lasttransaction.HomeCarWashCodeDetails;

import java.io.Serializable;

public class LastTransaction extends HomeInfoResponse.BaseHomeItem implements Serializable, Parcelable {
    /**
     * Starts at 4, matching getDefaultPosition, and is read and written as the first parcel field.
     */
    public int position = 4;
    public String transactionId;
    public String storeName;
    public String address;
    public String posDateTimeUtc;
    public int utcOffsetSeconds;
    public String formattedTotal;
    public boolean inStorePurchase;

    /**
     * Gson fills this field from the JSON key "carWashDetails", not from the field's own name.
     */
    @SerializedName("carWashDetails")
    public HomeCarWashCodeDetails[] carWashCodeDetails;

    public LastTransaction() {
    }

    public LastTransaction(Parcel in) {
        position = in.readInt();
        transactionId = in.readString();
        storeName = in.readString();
        address = in.readString();
        posDateTimeUtc = in.readString();
        utcOffsetSeconds = in.readInt();
        formattedTotal = in.readString();
        inStorePurchase = in.readByte() != 0;
        carWashCodeDetails = in.createTypedArray(HomeCarWashCodeDetails.CREATOR);
    }

    public static final Creator<LastTransaction> CREATOR = new Creator<LastTransaction>() {
        @Override
        public LastTransaction createFromParcel(Parcel in) {
            return new LastTransaction(in);
        }

        @Override
        public LastTransaction[] newArray(int size) {
            return new LastTransaction[size];
        }
    };

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Both a null array and an empty array count as having no car wash codes.
     */
    public boolean hasCarWashCodeDetails() {
        return carWashCodeDetails != null && carWashCodeDetails.length > 0;
    }

    public HomeCarWashCodeDetails[] getCarWashCodeDetails() {
        return carWashCodeDetails;
    }

    @Override
    public int getItemViewType() {
        // The value 5 separates this item type from FISAuthenticatedHomeItem, which returns 16.
        return 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(transactionId);
        dest.writeString(storeName);
        dest.writeString(address);
        dest.writeString(posDateTimeUtc);
        dest.writeInt(utcOffsetSeconds);
        dest.writeString(formattedTotal);
        dest.writeByte((byte) (inStorePurchase ? 1 : 0));
        // writeTypedArray also handles a null array, which createTypedArray reads back as null.
        dest.writeTypedArray(carWashCodeDetails, flags);
    }

    @Override
    public int getDefaultPosition() {
        return 4;
    }
}
