/*
 * Groups price entries under one currency string, as Gson reads them from the currency and prices
 * JSON keys. It forms a tree with GarageParkingLocationPrice, whose own times and costs lists are
 * parcelled recursively once this object's writeToParcel hands its prices list to writeTypedList.
 * Reading mirrors writing: the currency string comes first, then the typed list rebuilt through
 * GarageParkingLocationPrice.CREATOR.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GarageParkingLocationPriceSchema implements Parcelable {
    @SerializedName("currency")
    String currency;
    @SerializedName("prices")
    List<GarageParkingLocationPrice> prices;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<GarageParkingLocationPrice> getPrices() {
        return prices;
    }

    public void setPrices(List<GarageParkingLocationPrice> prices) {
        this.prices = prices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        // Each price writes its nested lists in turn, so the whole tree lands in one Parcel.
        dest.writeTypedList(this.prices);
    }

    public GarageParkingLocationPriceSchema() {
    }

    protected GarageParkingLocationPriceSchema(Parcel in) {
        this.currency = in.readString();
        this.prices = in.createTypedArrayList(GarageParkingLocationPrice.CREATOR);
    }

    public static final Parcelable.Creator<GarageParkingLocationPriceSchema> CREATOR = new Parcelable.Creator<GarageParkingLocationPriceSchema>() {
        @Override
        public GarageParkingLocationPriceSchema createFromParcel(Parcel source) {
            return new GarageParkingLocationPriceSchema(source);
        }

        @Override
        public GarageParkingLocationPriceSchema[] newArray(int size) {
            return new GarageParkingLocationPriceSchema[size];
        }
    };
}
