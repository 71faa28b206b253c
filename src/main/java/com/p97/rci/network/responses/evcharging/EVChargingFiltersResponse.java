/*
 * Carries the charging-station filter options from the server: connector types, two connector
 * speed bounds and payment options. Gson reads them from JSON, and they are passed between
 * components as a Parcelable. The Parcel constructor reads the four fields in the same order that
 * writeToParcel writes them.
 */
package com.p97.rci.network.responses.evcharging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EVChargingFiltersResponse implements Serializable, Parcelable {

    @SerializedName("connectorTypes")
    protected String[] connectorTypes;
    @SerializedName("connectorSpeedsGreater")
    protected double connectorSpeedsGreater;
    @SerializedName("connectorSpeedsLess")
    protected double connectorSpeedsLess;
    @SerializedName("payable")
    protected String[] payable;

    /**
     * Either string array may be null, because createStringArray returns null for a null that was
     * written by writeStringArray.
     */
    protected EVChargingFiltersResponse(Parcel in) {
        connectorTypes = in.createStringArray();
        connectorSpeedsGreater = in.readDouble();
        connectorSpeedsLess = in.readDouble();
        payable = in.createStringArray();
    }

    public static final Creator<EVChargingFiltersResponse> CREATOR = new Creator<EVChargingFiltersResponse>() {
        @Override
        public EVChargingFiltersResponse createFromParcel(Parcel in) {
            return new EVChargingFiltersResponse(in);
        }

        @Override
        public EVChargingFiltersResponse[] newArray(int size) {
            return new EVChargingFiltersResponse[size];
        }
    };

    public String[] getConnectorTypes() {
        return connectorTypes;
    }

    public double getConnectorSpeedsGreater() {
        return connectorSpeedsGreater;
    }

    public double getConnectorSpeedsLess() {
        return connectorSpeedsLess;
    }

    public String[] getPayable() {
        return payable;
    }

    @Override
    public int describeContents() {
        // Returns 0 since no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(connectorTypes);
        dest.writeDouble(connectorSpeedsGreater);
        dest.writeDouble(connectorSpeedsLess);
        dest.writeStringArray(payable);
    }
}
