/*
 * Carries one cohort string under the JSON key fordCohort and copies it into or out of a Parcel as
 * a single string.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.tenantextensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parcelable and Serializable, like its siblings, so it can travel inside TenantExtensions through
 * Java serialization when its field is set.
 */
public class CohortOneData implements Parcelable, Serializable {

    /**
     * The Parcel form is just this one string, and a null value survives the round trip as null.
     */
    @SerializedName("fordCohort")
    public String fordCohort;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fordCohort);
    }

    public CohortOneData() {
        super();
    }

    /**
     * CREATOR calls this when reading back a parcel that writeToParcel produced.
     */
    protected CohortOneData(Parcel in) {
        fordCohort = in.readString();
    }

    public static final Creator<CohortOneData> CREATOR = new Creator<CohortOneData>() {
        @Override
        public CohortOneData createFromParcel(Parcel source) {
            return new CohortOneData(source);
        }

        @Override
        public CohortOneData[] newArray(int size) {
            return new CohortOneData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
