/*
 * Shared credential and registration payload that is both a Gson body and an Android Parcelable;
 * LoyaltyLoginRequest nests it. Its optional numeric and boolean fields are boxed so they can be
 * absent, and the parcel code records that absence with a marker byte before each one. The parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.p97.opensourcesdk.network.requests.loyalty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SecurityData implements Parcelable {


    /**
     * These defaults hold for instances made by either public constructor; the parcel constructor
     * overwrites both with whatever was parceled.
     */
    @SerializedName("programId")
    public String programId = "P00133";

    @SerializedName("pointBankId")
    public String pointBankId = "KWK447";

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("dayOfBirth")
    public Integer dayOfBirth;

    @SerializedName("monthOfBirth")
    public Integer monthOfBirth;

    @SerializedName("yearOfBirth")
    public Integer yearOfBirth;

    @SerializedName("optIn")
    public Boolean optIn;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("email")
    public String email;

    @SerializedName("cellPhone")
    public String cellPhone;

    @SerializedName("securityQuestionId")
    public Integer securityQuestionId;

    @SerializedName("securityAnswer")
    public String securityAnswer;

    public SecurityData() {
    }

    public SecurityData(String username, String password) {
        this.username = username;
        this.password = password;
    }

    protected SecurityData(Parcel in) {
        username = in.readString();
        password = in.readString();
        // Each nullable Integer is preceded by a marker byte: 0 means null and no int follows,
        // while any other value means an int follows. For example, dayOfBirth 7 is written as byte
        // 1 and then int 7.
        if (in.readByte() == 0) {
            dayOfBirth = null;
        } else {
            dayOfBirth = in.readInt();
        }
        if (in.readByte() == 0) {
            monthOfBirth = null;
        } else {
            monthOfBirth = in.readInt();
        }
        if (in.readByte() == 0) {
            yearOfBirth = null;
        } else {
            yearOfBirth = in.readInt();
        }
        // optIn is stored as a single byte where 0 is null, 1 is true and 2 is false. On reading,
        // any nonzero value other than 1 becomes false.
        byte tmpOptIn = in.readByte();
        optIn = tmpOptIn == 0 ? null : tmpOptIn == 1;
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        cellPhone = in.readString();
        // pointBankId and programId are read after cellPhone, unlike their declaration order, and
        // must stay in this position to match writeToParcel.
        pointBankId = in.readString();
        programId = in.readString();
        if (in.readByte() == 0) {
            securityQuestionId = null;
        } else {
            securityQuestionId = in.readInt();
        }
        securityAnswer = in.readString();
    }

    public static final Creator<SecurityData> CREATOR = new Creator<SecurityData>() {
        @Override
        public SecurityData createFromParcel(Parcel in) {
            return new SecurityData(in);
        }

        @Override
        public SecurityData[] newArray(int size) {
            return new SecurityData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(username);
        parcel.writeString(password);
        if (dayOfBirth == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(dayOfBirth);
        }
        if (monthOfBirth == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(monthOfBirth);
        }
        if (yearOfBirth == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(yearOfBirth);
        }
        // The nested ternary maps null to 0, true to 1 and false to 2, matching the decoding in
        // the parcel constructor.
        parcel.writeByte((byte) (optIn == null ? 0 : optIn ? 1 : 2));
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(email);
        parcel.writeString(cellPhone);
        parcel.writeString(pointBankId);
        parcel.writeString(programId);
        if (securityQuestionId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(securityQuestionId);
        }
        parcel.writeString(securityAnswer);
    }
}
