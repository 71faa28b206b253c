/*
 * Login request body that Gson serializes and that can also be passed between Android components
 * as a Parcelable. It nests the top-level SecurityData of this package, which is itself
 * Parcelable.
 */
package com.p97.opensourcesdk.network.requests.loyalty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoyaltyLoginRequest implements Parcelable {

    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;

    @SerializedName("loyaltyCardId")
    public String loyaltyCardId;

    @SerializedName("securityData")
    public SecurityData securityData;


    /**
     * With this constructor both loyaltyProgramId and loyaltyCardId stay null; only the
     * two-argument constructor sets the program id, and neither constructor sets the card id.
     */
    public LoyaltyLoginRequest(SecurityData securityData) {
        this.securityData = securityData;
    }

    public LoyaltyLoginRequest(String loyaltyProgramId, SecurityData securityData) {
        this.loyaltyProgramId = loyaltyProgramId;
        this.securityData = securityData;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: program id, card id, then
     * the nested SecurityData. Changing one side without the other misaligns every later value.
     */
    protected LoyaltyLoginRequest(Parcel in) {
        loyaltyProgramId = in.readString();
        loyaltyCardId = in.readString();
        securityData = in.readParcelable(SecurityData.class.getClassLoader());
    }

    public static final Creator<LoyaltyLoginRequest> CREATOR = new Creator<LoyaltyLoginRequest>() {
        @Override
        public LoyaltyLoginRequest createFromParcel(Parcel in) {
            return new LoyaltyLoginRequest(in);
        }

        @Override
        public LoyaltyLoginRequest[] newArray(int size) {
            return new LoyaltyLoginRequest[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(loyaltyProgramId);
        parcel.writeString(loyaltyCardId);
        parcel.writeParcelable(securityData, i);
    }
}
