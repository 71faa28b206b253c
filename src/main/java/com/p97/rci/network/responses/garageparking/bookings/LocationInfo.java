/*
 * Describes a parking location: its id, company, phone, logo URL, city, country code, street, and
 * an array of address lines. It is nested in pre-order quotes and tickets, and is parcelled field
 * by field in one fixed order.
 */
package com.p97.rci.network.responses.garageparking.bookings;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LocationInfo implements Parcelable, Serializable {
    public long locationId;
    public String company;
    public String phone;
    public String locationLogoUrl;
    public String city;
    public String countryCode;
    public String street;
    public String[] addresses;

    /**
     * Reads in the order writeToParcel writes: the long id, six strings, then the string array.
     */
    protected LocationInfo(Parcel in) {
        locationId = in.readLong();
        company = in.readString();
        phone = in.readString();
        locationLogoUrl = in.readString();
        city = in.readString();
        countryCode = in.readString();
        street = in.readString();
        // createStringArray returns null when writeStringArray was given null, so a location
        // without addresses keeps addresses null.
        addresses = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(locationId);
        dest.writeString(company);
        dest.writeString(phone);
        dest.writeString(locationLogoUrl);
        dest.writeString(city);
        dest.writeString(countryCode);
        dest.writeString(street);
        dest.writeStringArray(addresses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * GaragePreOrderResponse and GarageTicket rebuild their locationInfo through this creator, via
     * readParcelable with this class's loader.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}
