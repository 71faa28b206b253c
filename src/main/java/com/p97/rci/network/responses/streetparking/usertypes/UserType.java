/*
 * Groups a parking user type's id and type with its hourly steps, products and two fps values,
 * parsed by Gson and moved between components as a Parcel. Nested lists are parceled through the
 * HourlyStep and Product CREATORs, so those classes must read and write symmetrically for this one
 * to round-trip. The read order in the Parcel constructor mirrors writeToParcel field by field.
 */
package com.p97.rci.network.responses.streetparking.usertypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserType implements Serializable, Parcelable {

    @SerializedName("id")
    protected String id;
    @SerializedName("type")
    protected String type;

    @SerializedName("hourlySteps")
    List<HourlyStep> hourlySteps;

    @SerializedName("products")
    List<Product> products;

    @SerializedName("fpsActive")
    boolean fpsActive;

    @SerializedName("fpsAmount")
    int fpsAmount;

    /**
     * Stores the passed lists by reference, so later changes the caller makes to them show through
     * getHourlySteps and getProducts.
     */
    public UserType(String id, String type, List<HourlyStep> hourlySteps, List<Product> products, boolean fpsActive, int fpsAmount) {
        this.id = id;
        this.type = type;
        this.hourlySteps = hourlySteps;
        this.products = products;
        this.fpsActive = fpsActive;
        this.fpsAmount = fpsAmount;
    }

    public UserType() {
    }


    protected UserType(Parcel in) {
        id = in.readString();
        type = in.readString();
        // writeTypedList writes a null list as a marker, and createTypedArrayList returns null for
        // it, so a null list comes back as null rather than as an empty list.
        hourlySteps = in.createTypedArrayList(HourlyStep.CREATOR);
        products = in.createTypedArrayList(Product.CREATOR);
        // The flag travels as a byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        fpsActive = in.readByte() != 0;
        fpsAmount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeTypedList(hourlySteps);
        dest.writeTypedList(products);
        dest.writeByte((byte) (fpsActive ? 1 : 0));
        dest.writeInt(fpsAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserType> CREATOR = new Creator<UserType>() {
        @Override
        public UserType createFromParcel(Parcel in) {
            return new UserType(in);
        }

        @Override
        public UserType[] newArray(int size) {
            return new UserType[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }


    public List<HourlyStep> getHourlySteps() {
        return hourlySteps;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setHourlySteps(List<HourlyStep> hourlySteps) {
        this.hourlySteps = hourlySteps;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFpsAmount() {
        return fpsAmount;
    }

    public boolean isFpsActive() {
        return fpsActive;
    }
}
