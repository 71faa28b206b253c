/*
 * Describes one car wash location: provider, numeric id, logo URL and a nested fields object. Gson
 * maps the annotated JSON keys to these fields. The Parcelable methods write and read the four
 * values in the same order, so a location can be carried in a Bundle or Intent, for example as an
 * element of CarwashLocationsResponse.
 */
package com.p97.rci.network.responses.carwash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.carwash.carwashlocationfields.CarwashLocationFields;

import java.io.Serializable;

public class CarwashLocation implements Serializable, Parcelable {
    @SerializedName("provider")
    String provider;
    @SerializedName("locationId")
    long locationId;
    @SerializedName("locationLogoUrl")
    String locationLogoUrl;
    @SerializedName("fields")
    CarwashLocationFields fields;

    /**
     * Reads the values in write order. The nested fields object is rebuilt through its own
     * CREATOR, which is found through its class loader, and a null value comes back as null.
     */
    protected CarwashLocation(Parcel in) {
        this.provider = in.readString();
        this.locationId = in.readLong();
        this.locationLogoUrl = in.readString();
        this.fields = in.readParcelable(CarwashLocationFields.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarwashLocation> CREATOR = new Parcelable.Creator<CarwashLocation>() {
        @Override
        public CarwashLocation createFromParcel(Parcel source) {
            return new CarwashLocation(source);
        }

        @Override
        public CarwashLocation[] newArray(int size) {
            return new CarwashLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provider);
        dest.writeLong(this.locationId);
        dest.writeString(this.locationLogoUrl);
        dest.writeParcelable(this.fields, flags);
    }

    public String getProvider() {
        return provider;
    }

    public long getLocationId() {
        return locationId;
    }

    public String getLocationLogoUrl() {
        return locationLogoUrl;
    }

    public CarwashLocationFields getFields() {
        return fields;
    }
}
