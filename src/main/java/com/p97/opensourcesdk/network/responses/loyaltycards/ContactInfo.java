/*
 * Carries a loyalty member's first name, last name, e-mail and mobile number, filled by Gson from
 * the keys named on each field, and moves it between components as a Parcel. The no-argument
 * constructor builds an empty one; the protected constructor, reached through CREATOR, rebuilds
 * one from a Parcel.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The loyalty member's name, e-mail and mobile number.
 */
public class ContactInfo implements Parcelable {

    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("email")
    public String email;
    /**
     * The JSON key for the mobile number is "cellPhone", matching the field's name.
     */
    @SerializedName("cellPhone")
    public String cellPhone;

    public ContactInfo() {
    }

    /**
     * Parcel order is first name, last name, e-mail, cell phone, the same order writeToParcel
     * uses; changing one side alone shifts every value into the wrong field.
     */
    protected ContactInfo(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        cellPhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(cellPhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
