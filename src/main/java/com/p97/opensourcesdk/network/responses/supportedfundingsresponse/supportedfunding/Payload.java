/*
 * Holds identifiers, URLs, versions and a contract acceptance flag for a funding source. Gson
 * fills it from JSON, and it can move between Android components through Java serialization or a
 * Parcel. The Parcel constructor and writeToParcel must keep the same field order, because Parcel
 * values are read back by position. CREATOR is how the platform rebuilds an instance from that
 * data. equals compares the fields one by one and treats two nulls as equal.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Payload implements Serializable, Parcelable {

    public boolean bimContractAcceptanceState;
    public String bimContractVersion;
    public String bimContractWebUrl;
    public String largeImageUrl;
    /**
     * Gson reads and writes this field under the JSON key merchantCustomerID instead of the field
     * name.
     */
    @SerializedName("merchantCustomerID")
    public String chasePayUserId;
    public String chasepayMerchantID;
    public String masterpassId;
    public String masterpassUrl;
    public String masterpassVersion;

    public Payload() {

    }

    /**
     * Reads fields by position, in exactly the order writeToParcel writes them; reordering either
     * side shifts every later value into the wrong field.
     */
    protected Payload(Parcel in) {
        chasePayUserId = in.readString();
        chasepayMerchantID = in.readString();
        masterpassUrl = in.readString();
        masterpassId = in.readString();
        masterpassVersion = in.readString();
        // The boolean travels as one byte, so any nonzero byte reads as true.
        bimContractAcceptanceState = in.readByte() != 0;
        bimContractVersion = in.readString();
        bimContractWebUrl = in.readString();
        largeImageUrl = in.readString();
    }

    /**
     * Returns bimContractWebUrl as stored, so the result is null whenever that field is null.
     */
    public String getBIMTermsLink(){
        String link = bimContractWebUrl;

        try {
            if (link != null) link = URLEncoder.encode(link, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return bimContractWebUrl;
        
    }

    /**
     * The platform looks up this public static field by the name CREATOR to unparcel single
     * instances and arrays.
     */
    public static final Creator<Payload> CREATOR = new Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel in) {
            return new Payload(in);
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Payload payload = (Payload) o;

        if (chasePayUserId != null ? !chasePayUserId.equals(payload.chasePayUserId) : payload.chasePayUserId != null)
            return false;
        if (chasepayMerchantID != null ? !chasepayMerchantID.equals(payload.chasepayMerchantID) : payload.chasepayMerchantID != null)
            return false;
        if (masterpassUrl != null ? !masterpassUrl.equals(payload.masterpassUrl) : payload.masterpassUrl != null)
            return false;
        if (masterpassId != null ? !masterpassId.equals(payload.masterpassId) : payload.masterpassId != null)
            return false;
        if (masterpassVersion != null ? !masterpassVersion.equals(payload.masterpassVersion) : payload.masterpassVersion != null)
            return false;

        if (bimContractAcceptanceState != payload.bimContractAcceptanceState)
            return false;
        if (bimContractVersion != null ? !bimContractVersion.equals(payload.bimContractVersion) : payload.bimContractVersion != null)
            return false;
        return !(bimContractWebUrl != null ? !bimContractWebUrl.equals(payload.bimContractWebUrl) : payload.bimContractWebUrl != null);

    }

    @Override
    public int describeContents() {
        // Zero says the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(chasePayUserId);
        parcel.writeString(chasepayMerchantID);
        parcel.writeString(masterpassUrl);
        parcel.writeString(masterpassId);
        parcel.writeString(masterpassVersion);

        parcel.writeByte((byte) (bimContractAcceptanceState ? 1 : 0));
        parcel.writeString(bimContractVersion);
        parcel.writeString(bimContractWebUrl);
        parcel.writeString(largeImageUrl);
    }
}
