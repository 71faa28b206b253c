/*
 * Holds contract and wallet enrollment state, parsed from JSON under the SerializedName keys, and
 * parcels it as two flag bytes followed by two strings. The Parcel constructor reads the fields in
 * the reverse of their declaration order to match writeToParcel, so both must change together.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.tenantextensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnrollData implements Serializable, Parcelable {

    @SerializedName("contractWebUrl")
    public String contractWebUrl;
    @SerializedName("contractVersion")
    public String contractVersion;
    @SerializedName("contractAcceptanceState")
    public boolean contractAcceptanceState;
    @SerializedName("hasUserWallet")
    public boolean hasUserWallet;

    public EnrollData() {
        super();
    }

    /**
     * Each flag byte reads back as true for any nonzero value. writeToParcel only ever emits 1 or
     * 0.
     */
    protected EnrollData(Parcel in) {
        hasUserWallet = in.readByte() != 0;
        contractAcceptanceState = in.readByte() != 0;
        contractVersion = in.readString();
        contractWebUrl = in.readString();
    }

    /**
     * newArray returns an array of the requested size with every slot null; Parcel fills the slots
     * as it reads.
     */
    public static final Creator<EnrollData> CREATOR = new Creator<EnrollData>() {
        @Override
        public EnrollData createFromParcel(Parcel in) {
            return new EnrollData(in);
        }

        @Override
        public EnrollData[] newArray(int size) {
            return new EnrollData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasUserWallet ? 1 : 0));
        dest.writeByte((byte) (contractAcceptanceState ? 1 : 0));
        dest.writeString(contractVersion);
        dest.writeString(contractWebUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
