/*
 * Versioned loyalty program description read from JSON by Gson. It holds a list of
 * InstrumentInfoType entries, and each entry gives an instrument type, number pattern, length and
 * Luhn flag. Both the outer and the nested type are Parcelable. The outer parcel carries the
 * program id, display name and instrument list, and each list element goes through its own
 * writeToParcel and CREATOR.
 */
package com.p97.opensourcesdk.bussinessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class LoyaltyCardTypeV5 implements Parcelable {

    @SerializedName("providerId")
    public String providerId;
    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("instrumentInfo")
    public List<InstrumentInfoType> instrumentInfo;

    /**
     * Without a SerializedName, Gson fills patternWeight from a "patternWeight" key by field name.
     */
    public int patternWeight;

    /**
     * providerId and patternWeight are not read here, so after a parcel round trip they are null
     * and 0. The list is created empty first because readList appends into it, and the nested
     * class's loader lets it find that class's CREATOR.
     */
    protected LoyaltyCardTypeV5(Parcel in) {
        loyaltyProgramId = in.readString();
        displayName = in.readString();
        instrumentInfo = new ArrayList<>();
        in.readList(instrumentInfo, InstrumentInfoType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loyaltyProgramId);
        dest.writeString(displayName);
        // Must stay in the same order as the Parcel constructor; the elements are written as
        // values through their own Parcelable writeToParcel.
        dest.writeList(instrumentInfo);
    }

    public static final Creator<LoyaltyCardTypeV5> CREATOR = new Creator<LoyaltyCardTypeV5>() {
        @Override
        public LoyaltyCardTypeV5 createFromParcel(Parcel in) {
            return new LoyaltyCardTypeV5(in);
        }

        @Override
        public LoyaltyCardTypeV5[] newArray(int size) {
            return new LoyaltyCardTypeV5[size];
        }
    };

    public static class InstrumentInfoType implements Parcelable {

        @SerializedName("instrumentType")
        public String instrumentType;
        @SerializedName("pattern")
        public String pattern;
        @SerializedName("length")
        public int length;
        @SerializedName("luhn")
        public boolean luhn;

        /**
         * Same order as writeToParcel below: type, pattern, length, then luhn as one byte where
         * nonzero means true.
         */
        protected InstrumentInfoType(Parcel in) {
            instrumentType = in.readString();
            pattern = in.readString();
            length = in.readInt();
            luhn = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(instrumentType);
            dest.writeString(pattern);
            dest.writeInt(length);
            dest.writeByte((byte) (luhn ? 1 : 0));
        }

        public static final Creator<InstrumentInfoType> CREATOR = new Creator<InstrumentInfoType>() {
            @Override
            public InstrumentInfoType createFromParcel(Parcel in) {
                return new InstrumentInfoType(in);
            }

            @Override
            public InstrumentInfoType[] newArray(int size) {
                return new InstrumentInfoType[size];
            }
        };
    }
}
