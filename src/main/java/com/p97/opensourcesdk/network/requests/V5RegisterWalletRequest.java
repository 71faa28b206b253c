/*
 * Request carrying an EncryptionBlock and a payment type that defaults to credit, which can be
 * passed either as a Parcel or through Java serialization.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import javax.annotation.Nullable;

public class V5RegisterWalletRequest implements Serializable, Parcelable {

    public static final String PAYMENT_TYPE_CREDIT = "CREDIT";
    public static final String PAYMENT_TYPE_GIFT = "GIFT";

    /**
     * None of the shown constructors take deviceId or cardNickName; they are set only from a
     * parcel or by code in the same package.
     */
    @Nullable
    String deviceId;
    @Nullable
    String cardNickName;
    /**
     * The default applies to the no-argument and single-argument constructors; passing null to the
     * two-argument one stores null.
     */
    String paymentType = PAYMENT_TYPE_CREDIT;
    EncryptionBlock encBlock;

    public V5RegisterWalletRequest() {}

    /**
     * Reads in exactly the order writeToParcel writes: deviceId, cardNickName, paymentType, then
     * encBlock. A null paymentType in the parcel replaces the default.
     */
    protected V5RegisterWalletRequest(Parcel in) {
        this.deviceId = in.readString();
        this.cardNickName = in.readString();
        this.paymentType = in.readString();
        this.encBlock = in.readParcelable(EncryptionBlock.class.getClassLoader());
    }

    public V5RegisterWalletRequest(EncryptionBlock encBlock) {
        this.encBlock = encBlock;
    }

    public V5RegisterWalletRequest(EncryptionBlock encBlock, String paymentType) {
        this.encBlock = encBlock;
        this.paymentType = paymentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.cardNickName);
        dest.writeString(this.paymentType);
        dest.writeParcelable(this.encBlock, flags);
    }

    public static final Creator<V5RegisterWalletRequest> CREATOR = new Creator<V5RegisterWalletRequest>() {
        @Override
        public V5RegisterWalletRequest createFromParcel(Parcel source) {
            return new V5RegisterWalletRequest(source);
        }

        @Override
        public V5RegisterWalletRequest[] newArray(int size) {
            return new V5RegisterWalletRequest[size];
        }
    };
}
