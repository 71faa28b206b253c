/*
 * Holds the options offered for a street parking location: a start time string and the available
 * user types, from the JSON keys startTime and userTypes. The Parcel constructor reads the start
 * time and then the typed list of UserType, matching the order writeToParcel uses. Both values can
 * only be read, through getters.
 */
package com.p97.rci.network.responses.streetparking.locationoptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.streetparking.usertypes.UserType;

import java.io.Serializable;
import java.util.List;

public class LocationOptionsResponse implements Serializable, Parcelable {

    @SerializedName("startTime")
    protected String startTime;

    @SerializedName("userTypes")
    List<UserType> userTypes;

    /**
     * Swapping these two reads without changing writeToParcel would misalign the stream, so each
     * value would be decoded from the other's bytes.
     */
    protected LocationOptionsResponse(Parcel in) {
        startTime = in.readString();
        userTypes = in.createTypedArrayList(UserType.CREATOR);
    }

    public static final Creator<LocationOptionsResponse> CREATOR = new Creator<LocationOptionsResponse>() {
        @Override
        public LocationOptionsResponse createFromParcel(Parcel in) {
            return new LocationOptionsResponse(in);
        }

        @Override
        public LocationOptionsResponse[] newArray(int size) {
            return new LocationOptionsResponse[size];
        }
    };

    public String getStartTime() {
        return startTime;
    }

    public List<UserType> getUserTypes() {
        return userTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeTypedList(userTypes);
    }
}
