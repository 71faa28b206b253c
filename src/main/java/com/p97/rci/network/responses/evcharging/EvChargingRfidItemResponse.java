/*
 * Holds one RFID entry that Gson maps from JSON, including a nested WalletRequest.FundingPayload.
 * It can be passed as a Parcelable. The parcel carries the string fields userId, provider,
 * objectId, RFID and fundingProviderName, in that order.
 */
package com.p97.rci.network.responses.evcharging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.WalletRequest;

import java.io.Serializable;

public class EvChargingRfidItemResponse implements Parcelable, Serializable {

    @SerializedName("userId")
    public String userId;
    @SerializedName("provider")
    public String provider;
    @SerializedName("objectId")
    public String objectId;
    @SerializedName("RFID")
    public String RFID;
    @SerializedName("RFIDName")
    public String RFIDName;
    @SerializedName("fundingPayload")
    public WalletRequest.FundingPayload fundingPayload;
    @SerializedName("fundingProviderName")
    public String fundingProviderName;

    /**
     * Reads userId, provider, objectId, RFID and fundingProviderName in the same order
     * writeToParcel writes them. RFIDName and fundingPayload are not read here, so they keep their
     * default null.
     */
    protected EvChargingRfidItemResponse(Parcel in) {
        userId = in.readString();
        provider = in.readString();
        objectId = in.readString();
        RFID = in.readString();
        fundingProviderName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the constructor's read order, five strings in
        // sequence.
        dest.writeString(userId);
        dest.writeString(provider);
        dest.writeString(objectId);
        dest.writeString(RFID);
        dest.writeString(fundingProviderName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this CREATOR by name to rebuild entries, and newArray returns an array with
     * every slot null.
     */
    public static final Parcelable.Creator<EvChargingRfidItemResponse> CREATOR = new Parcelable.Creator<EvChargingRfidItemResponse>() {
        @Override
        public EvChargingRfidItemResponse createFromParcel(Parcel source) {return new EvChargingRfidItemResponse(source);}

        @Override
        public EvChargingRfidItemResponse[] newArray(int size) {
            return new EvChargingRfidItemResponse[size];
        }
    };
}
