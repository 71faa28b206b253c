/*
 * Describes one washing program offer: name, description, washing type, availability, price with
 * currency code, a conversion integer, a pack flag and an optional best deal. The only constructor
 * reads from a Parcel through CREATOR. writeToParcel emits the fields in exactly the order that
 * constructor reads them, so adding or moving a field needs the same change on both sides. The
 * nested BestDeal travels as its own Parcelable.
 */
package com.p97.rci.network.responses.carwash.carwashlocationfields.fields.washingprogramspecificset.washingprogramspecificsetfields;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.carwash.carwashlocationfields.fields.washingprogramspecificset.washingprogramspecificsetfields.bestdeal.BestDeal;

import java.io.Serializable;

public class WashingprogramspecificSetField implements Serializable, Parcelable {

    private int conversion;
    private String availability;
    private String name;
    private String description;
    private BestDeal bestDeal;
    private String washingType;
    private boolean sellPack;
    private double price;
    private String currencyCode;

    protected WashingprogramspecificSetField(Parcel in) {
        conversion = in.readInt();
        availability = in.readString();
        name = in.readString();
        description = in.readString();
        // Reads the BestDeal written by writeParcelable, which may be null; the class loader is
        // passed so the nested type can be resolved.
        bestDeal = in.readParcelable(BestDeal.class.getClassLoader());
        washingType = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        sellPack = in.readByte() != 0;
        price = in.readDouble();
        currencyCode = in.readString();
    }

    public static final Creator<WashingprogramspecificSetField> CREATOR = new Creator<WashingprogramspecificSetField>() {
        @Override
        public WashingprogramspecificSetField createFromParcel(Parcel in) {
            return new WashingprogramspecificSetField(in);
        }

        @Override
        public WashingprogramspecificSetField[] newArray(int size) {
            return new WashingprogramspecificSetField[size];
        }
    };

    public int getConversion() {
        return conversion;
    }

    public String getAvailability() {
        return availability;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public BestDeal getBestDeal() {
        return bestDeal;
    }

    public String getWashingType() {
        return washingType;
    }

    public boolean isSellPack() {
        return sellPack;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(conversion);
        parcel.writeString(availability);
        parcel.writeString(name);
        parcel.writeString(description);
        // Passes the incoming flags on to the nested BestDeal unchanged.
        parcel.writeParcelable(bestDeal, i);
        parcel.writeString(washingType);
        parcel.writeByte((byte) (sellPack ? 1 : 0));
        parcel.writeDouble(price);
        parcel.writeString(currencyCode);
    }
}
