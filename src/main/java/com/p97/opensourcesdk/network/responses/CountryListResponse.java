/*
 * Parcelable wrapper around a list of Country entries, each of which is parceled through Country's
 * own CREATOR.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.countrylist.Country;

import java.util.List;

public class CountryListResponse implements Parcelable {

    private List<Country> countries;

    protected CountryListResponse(Parcel in) {
        // Pairs with writeTypedList below; a null list written there comes back as null here.
        countries = in.createTypedArrayList(Country.CREATOR);
    }

    public static final Creator<CountryListResponse> CREATOR = new Creator<CountryListResponse>() {
        @Override
        public CountryListResponse createFromParcel(Parcel in) {
            return new CountryListResponse(in);
        }

        @Override
        public CountryListResponse[] newArray(int size) {
            return new CountryListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(countries);
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it also changes this
     * response.
     */
    public List<Country> getCountries() {
        return countries;
    }
}
