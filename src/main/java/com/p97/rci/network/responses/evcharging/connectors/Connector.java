/*
 * Describes one charging connector from the server's JSON: vendor id, status, name, speed, mode,
 * currency and its pricing schemas. Callers read the fields through getters. Parceling uses the
 * same field order on both sides, and the schema array goes through PricingSchema's CREATOR.
 */
package com.p97.rci.network.responses.evcharging.connectors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.evcharging.connectors.tariff.elements.PricingSchema;

import java.io.Serializable;

public class Connector implements Serializable, Parcelable {

    @SerializedName("vendorConnectorId")
    protected String vendorConnectorId;
    @SerializedName("status")
    protected String status;
    @SerializedName("name")
    protected String name;
    /**
     * The JSON key is "chargingSpeed", though the field and its getter use speed.
     */
    @SerializedName("chargingSpeed")
    protected String speed;
    @SerializedName("mode")
    protected String mode;
    @SerializedName("currency")
    protected String currency;
    @SerializedName("pricingSchema")
    protected PricingSchema[] pricingSchema;

    protected Connector(Parcel in) {
        vendorConnectorId = in.readString();
        status = in.readString();
        name = in.readString();
        speed = in.readString();
        mode = in.readString();
        currency = in.readString();
        // createTypedArray reads the length that writeTypedArray wrote, then builds each element
        // with PricingSchema.CREATOR. A null array round-trips as null.
        pricingSchema = in.createTypedArray(PricingSchema.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vendorConnectorId);
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(speed);
        dest.writeString(mode);
        dest.writeString(currency);
        dest.writeTypedArray(pricingSchema, flags);
    }

    public static final Creator<Connector> CREATOR = new Creator<Connector>() {
        @Override
        public Connector createFromParcel(Parcel in) {
            return new Connector(in);
        }

        @Override
        public Connector[] newArray(int size) {
            return new Connector[size];
        }
    };

    public String getVendorConnectorId() {
        return vendorConnectorId;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getSpeed() {
        return speed;
    }

    public String getMode() {
        return mode;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the held array itself, so any change a caller makes is visible in this connector.
     */
    public PricingSchema[] getPricingSchema() {
        return pricingSchema;
    }
}
