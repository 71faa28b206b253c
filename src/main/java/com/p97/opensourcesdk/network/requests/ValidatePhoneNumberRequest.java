/*
 * Carries a country code, phone number and token under JSON keys fixed by Gson's SerializedName,
 * and passes them through a Parcel in that same field order.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ValidatePhoneNumberRequest implements Parcelable {

    /**
     * The SerializedName values equal the field names, so renaming a field keeps its JSON key.
     */
    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("token")
    public String token;

    /**
     * No argument is checked; nulls are stored and survive parcelling as null.
     */
    public ValidatePhoneNumberRequest(String countryCode, String phoneNumber, String token) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryCode);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.token);
    }

    /**
     * Reads countryCode, phoneNumber, then token, in the order writeToParcel writes them; swapping
     * the order on either side mixes up the values.
     */
    protected ValidatePhoneNumberRequest(Parcel in) {
        this.countryCode = in.readString();
        this.phoneNumber = in.readString();
        this.token = in.readString();
    }

    public static final Creator<ValidatePhoneNumberRequest> CREATOR = new Creator<ValidatePhoneNumberRequest>() {
        @Override
        public ValidatePhoneNumberRequest createFromParcel(Parcel source) {
            return new ValidatePhoneNumberRequest(source);
        }

        @Override
        public ValidatePhoneNumberRequest[] newArray(int size) {
            return new ValidatePhoneNumberRequest[size];
        }
    };
}
