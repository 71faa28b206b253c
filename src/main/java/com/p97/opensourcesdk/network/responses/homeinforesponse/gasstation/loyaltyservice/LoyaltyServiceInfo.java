/*
 * Wraps the list of loyalty programs a station offers. Gson fills it from the JSON key
 * loyaltyServices, and it travels between Android components as a Parcel, with each entry written
 * and rebuilt through LoyaltyServices.CREATOR.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.loyaltyservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoyaltyServiceInfo implements Serializable, Parcelable {
    @SerializedName("loyaltyServices")
    protected List<LoyaltyServices> loyaltyServices;

    public LoyaltyServiceInfo() {
        // Starts as an empty list rather than null, so a freshly built instance returns a list
        // from getLoyaltyServices.
        loyaltyServices = new ArrayList<>();
    }

    protected LoyaltyServiceInfo(Parcel in) {
        this.loyaltyServices = in.createTypedArrayList(LoyaltyServices.CREATOR);
    }

    public List<LoyaltyServices> getLoyaltyServices() {
        return loyaltyServices;
    }

    public void setLoyaltyServices(List<LoyaltyServices> loyaltyServices) {
        // Stores the given list itself, including null; no copy is made.
        this.loyaltyServices = loyaltyServices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list, which can come from setLoyaltyServices or JSON, is written as a null
        // marker, and the Parcel constructor reads it back as null.
        dest.writeTypedList(loyaltyServices);
    }

    public static final Creator<LoyaltyServiceInfo> CREATOR = new Creator<LoyaltyServiceInfo>() {
        @Override
        public LoyaltyServiceInfo createFromParcel(Parcel in) {
            return new LoyaltyServiceInfo(in);
        }

        @Override
        public LoyaltyServiceInfo[] newArray(int size) {
            return new LoyaltyServiceInfo[size];
        }
    };
}
