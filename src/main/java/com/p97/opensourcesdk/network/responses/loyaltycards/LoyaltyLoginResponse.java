/*
 * Holds a loyalty login result that Gson parses from the keys in its annotations, and flattens it
 * into a Parcel and back. writeToParcel and the Parcel constructor must handle the fields in the
 * same order: birth day, month, year, opt-in, contact info, card number, bar code. Parcel data
 * carries no field names.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoyaltyLoginResponse implements Parcelable {

    @SerializedName("barCode")
    public String barCode;
    @SerializedName("cardNumber")
    public String cardNumber;
    @SerializedName("contactInfo")
    public ContactInfo contactInfo;
    @SerializedName("optIn")
    public Boolean optIn;
    /**
     * The birth date parts and optIn are boxed types, so a missing JSON key leaves them null
     * instead of 0 or false.
     */
    @SerializedName("dayOfBirth")
    public Integer dayOfBirth;
    @SerializedName("monthOfBirth")
    public Integer monthOfBirth;
    @SerializedName("yearOfBirth")
    public Integer yearOfBirth;

    public String getBarCode() {
        return barCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags each value with its type, which lets a null Integer or Boolean survive
        // the round trip.
        parcel.writeValue(this.dayOfBirth);
        parcel.writeValue(this.monthOfBirth);
        parcel.writeValue(this.yearOfBirth);
        parcel.writeValue(this.optIn);
        parcel.writeParcelable(this.contactInfo,i);
        parcel.writeString(this.cardNumber);
        parcel.writeString(this.barCode);
    }

    public LoyaltyLoginResponse() {
    }

    protected LoyaltyLoginResponse(Parcel in) {
        this.dayOfBirth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.monthOfBirth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.yearOfBirth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.optIn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readParcelable needs a class loader that can find ContactInfo in order to rebuild it.
        this.contactInfo = in.readParcelable(ContactInfo.class.getClassLoader());
        this.cardNumber = in.readString();
        this.barCode = in.readString();
    }

    public static final Parcelable.Creator<LoyaltyLoginResponse> CREATOR = new Parcelable.Creator<LoyaltyLoginResponse>() {
        @Override
        public LoyaltyLoginResponse createFromParcel(Parcel source) {
            return new LoyaltyLoginResponse(source);
        }

        @Override
        public LoyaltyLoginResponse[] newArray(int size) {
            return new LoyaltyLoginResponse[size];
        }
    };
}
