/*
 * Pairs a list of price components with the restrictions under which they apply, forming one entry
 * of a tariff's or connector's pricing. writeToParcel writes the component array first and then
 * the restrictions, and the constructor reads them back in that order.
 */
package com.p97.rci.network.responses.evcharging.connectors.tariff.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.evcharging.connectors.tariff.elements.pricecomponents.PriceComponents;

import java.io.Serializable;

public class PricingSchema implements Serializable, Parcelable {

    /**
     * Mapped from the JSON key "priceTypes", not "priceComponents".
     */
    @SerializedName("priceTypes")
    protected PriceComponents[] priceComponents;
    @SerializedName("restrictions")
    protected Restrictions restrictions;

    protected PricingSchema(Parcel in) {
        priceComponents = in.createTypedArray(PriceComponents.CREATOR);
        // Read as a nested parcelable with its own class loader, after the component array, as
        // writeToParcel orders it.
        restrictions = in.readParcelable(Restrictions.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(priceComponents, flags);
        dest.writeParcelable(restrictions, flags);
    }

    public static final Creator<PricingSchema> CREATOR = new Creator<PricingSchema>() {
        @Override
        public PricingSchema createFromParcel(Parcel in) {
            return new PricingSchema(in);
        }

        @Override
        public PricingSchema[] newArray(int size) {
            return new PricingSchema[size];
        }
    };

    /**
     * Returns the held array, not a copy.
     */
    public PriceComponents[] getPriceComponents() {
        return priceComponents;
    }

    public Restrictions getRestrictions() {
        return restrictions;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
