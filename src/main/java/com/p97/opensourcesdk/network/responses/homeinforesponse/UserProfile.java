/*
 * Holds a signed-in user's email, first name, last name and user id as public strings, and copies
 * them through a Parcel as four strings in a fixed order.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Model of the user profile
 */

public class UserProfile implements Serializable, Parcelable {
    public String emailAddress;
    public String firstName;
    public String lastName;
    public String userId;

    public UserProfile() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; a null string round-trips as
     * null.
     */
    protected UserProfile(Parcel in) {
        emailAddress = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailAddress);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
