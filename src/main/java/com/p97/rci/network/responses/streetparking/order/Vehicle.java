/*
 * A vehicle's license plate and country code, built directly or rebuilt from a Parcel. It is
 * nested inside StreetOrderRequest and ParkingTicketOrder and is parcelled as two strings.
 */
package com.p97.rci.network.responses.streetparking.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Vehicle implements Parcelable, Serializable {
    public String licensePlate;
    public String countryCode;

    public Vehicle(String licensePlate, String countryCode) {
        this.licensePlate = licensePlate;
        this.countryCode = countryCode;
    }

    /**
     * Reads licensePlate then countryCode, matching writeToParcel; either may be null if it was
     * null when written.
     */
    protected Vehicle(Parcel in) {
        licensePlate = in.readString();
        countryCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(licensePlate);
        dest.writeString(countryCode);
    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
