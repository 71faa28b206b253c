/*
 * Loyalty program description read from JSON by Gson. It holds the program id, display name,
 * images, and the number pattern, format, lengths and Luhn flag that describe its card numbers.
 * Instances are passed as Parcelable, and a parcel round trip keeps eight of the ten fields.
 */
package com.p97.opensourcesdk.bussinessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class LoyaltyCardType implements Parcelable {

    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("format")
    public String format;
    @SerializedName("pattern")
    public String pattern;
    @SerializedName("luhn")
    public boolean luhn;
    @SerializedName("img")
    public String img;
    @SerializedName("imgBackground")
    public String imgBackground;
    @SerializedName("patternWeight")
    public int patternWeight;
    // Not written to the parcel
    @SerializedName("length")
    public Integer[] length;
    // Not written to the parcel
    @SerializedName("loyaltyProgramType")
    public String loyaltyProgramType;

    public LoyaltyCardType() {
    }

    /**
     * Reads in the same order as writeToParcel; luhn arrives as one byte and any nonzero value
     * reads as true.
     */
    protected LoyaltyCardType(Parcel in) {
        loyaltyProgramId = in.readString();
        displayName = in.readString();
        format = in.readString();
        pattern = in.readString();
        luhn = in.readByte() != 0;
        img = in.readString();
        imgBackground = in.readString();
        patternWeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loyaltyProgramId);
        dest.writeString(displayName);
        dest.writeString(format);
        dest.writeString(pattern);
        // luhn is stored as byte 1 for true and 0 for false, which the reader turns back with !=
        // 0.
        dest.writeByte((byte) (luhn ? 1 : 0));
        dest.writeString(img);
        dest.writeString(imgBackground);
        dest.writeInt(patternWeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoyaltyCardType> CREATOR = new Creator<LoyaltyCardType>() {
        @Override
        public LoyaltyCardType createFromParcel(Parcel in) {
            return new LoyaltyCardType(in);
        }

        @Override
        public LoyaltyCardType[] newArray(int size) {
            return new LoyaltyCardType[size];
        }
    };
}
