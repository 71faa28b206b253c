/*
 * Describes one loyalty program at a station with three public strings (id, name and status) and
 * carries them through a Parcel as three strings in a fixed order.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.loyaltyservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoyaltyServices implements Serializable, Parcelable {
    public String programId;
    public String programName;
    public String status;

    public LoyaltyServices() {
    }


    protected LoyaltyServices(Parcel in) {
        programId = in.readString();
        programName = in.readString();
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must be written in the same order the Parcel constructor reads: programId, programName,
        // then status. A null string is written as null and read back as null.
        dest.writeString(programId);
        dest.writeString(programName);
        dest.writeString(status);
    }

    public static final Creator<LoyaltyServices> CREATOR = new Creator<LoyaltyServices>() {
        @Override
        public LoyaltyServices createFromParcel(Parcel in) {
            return new LoyaltyServices(in);
        }

        @Override
        public LoyaltyServices[] newArray(int size) {
            return new LoyaltyServices[size];
        }
    };
}
