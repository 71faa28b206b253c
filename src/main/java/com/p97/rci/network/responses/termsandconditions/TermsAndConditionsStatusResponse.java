/*
 * Wraps the list of terms-and-conditions acceptance statuses returned by the service and lets it
 * pass between components as a Parcel.
 */
package com.p97.rci.network.responses.termsandconditions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TermsAndConditionsStatusResponse implements Serializable, Parcelable {

    @SerializedName("statuses")
    public ArrayList<TermsAndConditionsStatuses> statuses = new ArrayList<>();

    public TermsAndConditionsStatusResponse(Parcel in) {
        // writeList stores each element with its class name, so reading needs the statuses class
        // loader to recreate the TermsAndConditionsStatuses items; the list built here replaces
        // the empty one set at declaration.
        statuses = in.readArrayList(TermsAndConditionsStatuses.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(statuses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TermsAndConditionsStatusResponse> CREATOR = new Creator<TermsAndConditionsStatusResponse>() {
        @Override
        public TermsAndConditionsStatusResponse createFromParcel(Parcel in) {
            return new TermsAndConditionsStatusResponse(in);
        }

        @Override
        public TermsAndConditionsStatusResponse[] newArray(int size) {
            return new TermsAndConditionsStatusResponse[size];
        }
    };
}
