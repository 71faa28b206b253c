/*
 * One price part of a pricing schema: its type, price and step size. In a parcel, the type travels
 * as the constant's name and is turned back with Type.fromString, which maps any unknown text to
 * UNKNOWN. A parcel round trip therefore always yields a non-null type.
 */
package com.p97.rci.network.responses.evcharging.connectors.tariff.elements.pricecomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceComponents implements Serializable, Parcelable {

    /**
     * Gson fills this from the constant's name, and a JSON value that matches no constant leaves
     * it null.
     */
    @SerializedName("type")
    protected Type type;
    @SerializedName("price")
    protected double price;
    @SerializedName("stepSize")
    protected long stepSize;

    protected PriceComponents(Parcel in) {
        // Must mirror writeToParcel: type name, then price, then stepSize.
        type = Type.fromString(in.readString());
        price = in.readDouble();
        stepSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as UNKNOWN, because name() is called on it.
        dest.writeString(type == null ? Type.UNKNOWN.name() : type.name());
        dest.writeDouble(price);
        dest.writeLong(stepSize);
    }

    public static final Creator<PriceComponents> CREATOR = new Creator<PriceComponents>() {
        @Override
        public PriceComponents createFromParcel(Parcel in) {
            return new PriceComponents(in);
        }

        @Override
        public PriceComponents[] newArray(int size) {
            return new PriceComponents[size];
        }
    };

    public Type getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public long getStepSize() {
        return stepSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public enum Type {
        FLAT,
        TIME,
        ENERGY,
        PARKING_TIME,
        UNKNOWN;

        /**
         * Matches the constant name with case sensitivity. For example, "ENERGY" gives ENERGY,
         * while "energy" or any other text falls to the default branch and gives UNKNOWN.
         */
        public static Type fromString(String value) {
            switch (value) {
                default:
                case "UNKNOWN":
                    return UNKNOWN;
                case "FLAT":
                    return FLAT;
                case "TIME":
                    return TIME;
                case "ENERGY":
                    return ENERGY;
                case "PARKING_TIME":
                    return PARKING_TIME;
            }
        }
    }
}
