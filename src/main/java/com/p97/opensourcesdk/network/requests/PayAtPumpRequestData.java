/*
 * Carries a pay-at-pump request with a double pre-authorization limit and extra session, culture
 * and loyalty fields. Parceling writes six fields: storeId, pumpNumber, preAuthLimit,
 * walletRequest, carWashProductCode and kountSessionId. sessionId, preferredCulture,
 * loyaltyPassthroughInformation and the transient receipt flags are not parceled, so they come
 * back at their defaults after a round trip.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;


public class PayAtPumpRequestData implements Parcelable
{
    public String storeId;
    public int pumpNumber;
    public double preAuthLimit;

    public String sessionId;

    public Wallet walletRequest;
    public String carWashProductCode;

    public transient boolean paperReceipts;

    public transient boolean emailReceipts;

    public String preferredCulture;

    public LoyaltyPassthroughInformation loyaltyPassthroughInformation;

    public String kountSessionId;

    public PayAtPumpRequestData()
    {
    }

    public PayAtPumpRequestData(String storeId, int pumpNumber, String carWashProductCode, Wallet walletRequest) {
        this.storeId = storeId;
        this.pumpNumber = pumpNumber;
        this.carWashProductCode = carWashProductCode;
        this.walletRequest = walletRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Shares a layout with the reader below. preAuthLimit is written as a double, so changing its
     * type needs matching changes to both writeDouble and readDouble.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeId);
        dest.writeInt(this.pumpNumber);
        dest.writeDouble(this.preAuthLimit);
        dest.writeParcelable(this.walletRequest, flags);
        dest.writeString(this.carWashProductCode);
        dest.writeString(this.kountSessionId);
    }

    protected PayAtPumpRequestData(Parcel in) {
        this.storeId = in.readString();
        this.pumpNumber = in.readInt();

        // readDouble must follow readInt here to mirror the writer; swapping them would misread
        // both values.
        this.preAuthLimit = in.readDouble();
        this.walletRequest = in.readParcelable(Wallet.class.getClassLoader());
        this.carWashProductCode = in.readString();
        this.kountSessionId = in.readString();

    }

    public static final Parcelable.Creator<PayAtPumpRequestData> CREATOR = new Parcelable.Creator<PayAtPumpRequestData>() {
        @Override
        public PayAtPumpRequestData createFromParcel(Parcel source) {
            return new PayAtPumpRequestData(source);
        }

        @Override
        public PayAtPumpRequestData[] newArray(int size) {
            return new PayAtPumpRequestData[size];
        }
    };

    public String getStoreId() {
        return storeId;
    }

    /**
     * Returns the primitive pump number boxed, so it is 0, never null, when unset.
     */
    public Integer getPumpNumber() {
        return pumpNumber;
    }

    public Wallet getWalletRequest() {
        return walletRequest;
    }

    public String getCarWashProductCode() {
        return carWashProductCode;
    }
}
