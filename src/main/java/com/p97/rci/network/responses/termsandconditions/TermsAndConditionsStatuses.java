/*
 * Carries one service provider's terms-and-conditions acceptance status as four public strings,
 * filled by Gson from JSON or rebuilt from a Parcel. Because the parent response parcels its list
 * with writeList and readArrayList, each item comes back through this class's CREATOR.
 */
package com.p97.rci.network.responses.termsandconditions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TermsAndConditionsStatuses implements Serializable, Parcelable {

    @SerializedName("serviceProviderName")
    public String serviceProviderName;
    @SerializedName("serviceProviderId")
    public String serviceProviderId;
    @SerializedName("serviceType")
    public String serviceType;
    @SerializedName("acceptanceStatus")
    public String acceptanceStatus;

    /**
     * Reads name, provider id, service type and acceptance status in the same order writeToParcel
     * writes them. Swapping either side mixes up the strings without any error, since all four
     * share one type.
     */
    public TermsAndConditionsStatuses(Parcel in) {
        serviceProviderName = in.readString();
        serviceProviderId = in.readString();
        serviceType = in.readString();
        acceptanceStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceProviderName);
        dest.writeString(serviceProviderId);
        dest.writeString(serviceType);
        dest.writeString(acceptanceStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TermsAndConditionsStatuses> CREATOR = new Creator<TermsAndConditionsStatuses>() {
        @Override
        public TermsAndConditionsStatuses createFromParcel(Parcel in) {
            return new TermsAndConditionsStatuses(in);
        }

        @Override
        public TermsAndConditionsStatuses[] newArray(int size) {
            return new TermsAndConditionsStatuses[size];
        }
    };
}
