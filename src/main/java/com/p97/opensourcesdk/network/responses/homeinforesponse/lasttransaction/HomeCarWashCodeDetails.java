/*
 * Carries a car wash code with its expiration, an expires flag and display text. Gson fills it
 * from the JSON names given in @SerializedName, and it moves between Android components as a
 * Parcel. Only the code and expiration are exposed through getters.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.lasttransaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeCarWashCodeDetails implements Serializable, Parcelable {

    @SerializedName("carWashCode")
    private String carWashCode;
    @SerializedName("carWashCodeExpiration")
    private String carWashCodeExpiration;
    @SerializedName("carWashExpires")
    private Boolean carWashExpires;

    public String getCode() {
        return carWashCode;
    }

    public String getExpiration() {
        return carWashCodeExpiration;
    }

    @SerializedName("carWashText")
    private String carWashText;

    public HomeCarWashCodeDetails() {
    }

    protected HomeCarWashCodeDetails(Parcel in) {
        carWashCode = in.readString();
        carWashCodeExpiration = in.readString();
        // The Boolean travels as one byte, so null and false both read back as false. After a
        // parcel round trip this field is never null.
        carWashExpires = in.readByte() != 0;
        carWashText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must be written in the same order the Parcel constructor reads: code, expiration,
        // expires byte, then text.
        dest.writeString(carWashCode);
        dest.writeString(carWashCodeExpiration);
        // Null is written as 0, the same as false, which keeps the byte count fixed for the
        // reader.
        dest.writeByte((byte) (carWashExpires != null && carWashExpires ? 1 : 0));
        dest.writeString(carWashText);
    }

    public static final Creator<HomeCarWashCodeDetails> CREATOR = new Creator<HomeCarWashCodeDetails>() {
        @Override
        public HomeCarWashCodeDetails createFromParcel(Parcel in) {
            return new HomeCarWashCodeDetails(in);
        }

        @Override
        public HomeCarWashCodeDetails[] newArray(int size) {
            return new HomeCarWashCodeDetails[size];
        }
    };
}
