/*
 * Holds a tariff: its currency, the pricing elements that apply, an optional energy mix and a
 * last-updated string, all filled by Gson. Parceling writes and reads these four in the same
 * order, with elements as a typed PricingSchema array and energyMix as a nested parcelable.
 */
package com.p97.rci.network.responses.evcharging.connectors.tariff;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.evcharging.connectors.tariff.elements.EnergyMix;
import com.p97.rci.network.responses.evcharging.connectors.tariff.elements.PricingSchema;

import java.io.Serializable;

public class Tariff implements Serializable, Parcelable {

    @SerializedName("currency")
    protected String currency;
    @SerializedName("elements")
    protected PricingSchema[] elements;
    @SerializedName("energyMix")
    protected EnergyMix energyMix;
    @SerializedName("lastUpdated")
    protected String lastUpdated;

    protected Tariff(Parcel in) {
        currency = in.readString();
        elements = in.createTypedArray(PricingSchema.CREATOR);
        // writeParcelable writes a null energyMix as null, and it comes back as null here.
        energyMix = in.readParcelable(EnergyMix.class.getClassLoader());
        lastUpdated = in.readString();
    }

    public static final Creator<Tariff> CREATOR = new Creator<Tariff>() {
        @Override
        public Tariff createFromParcel(Parcel in) {
            return new Tariff(in);
        }

        @Override
        public Tariff[] newArray(int size) {
            return new Tariff[size];
        }
    };

    public String getCurrency() {
        return currency;
    }
    /**
     * Returns the stored array itself, not a copy. It is null when the JSON had no elements.
     */
    public PricingSchema[] getElements() {
        return elements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeTypedArray(elements, flags);
        dest.writeParcelable(energyMix, flags);
        dest.writeString(lastUpdated);
    }
}
