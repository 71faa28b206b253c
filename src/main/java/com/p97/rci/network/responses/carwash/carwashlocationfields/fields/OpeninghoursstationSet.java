/*
 * Holds an id, a nested OpeninghoursstationSetField and a model string, which Gson maps from the
 * annotated JSON keys. An instance is either built around a fields object or restored from a
 * Parcel. writeToParcel and the Parcel constructor share one order, a long, then the nested
 * Parcelable, then a string, and that order must stay the same in both.
 */
package com.p97.rci.network.responses.carwash.carwashlocationfields.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.carwash.carwashlocationfields.fields.openinghoursstationset.OpeninghoursstationSetField;

import java.io.Serializable;

public class OpeninghoursstationSet implements Serializable, Parcelable {
    @SerializedName("openingHoursStationId")
    private long openingHoursStationId;
    @SerializedName("fields")
    private OpeninghoursstationSetField fields;
    @SerializedName("model")
    private String model;

    /**
     * Sets only the fields object. On this path the id stays 0 and the model stays null, because
     * no other member of the class assigns them.
     */
    public OpeninghoursstationSet(OpeninghoursstationSetField fields) {
        this.fields = fields;
    }

    protected OpeninghoursstationSet(Parcel in) {
        this.openingHoursStationId = in.readLong();
        // The nested type's class loader lets readParcelable find its CREATOR. A null fields value
        // written earlier reads back as null.
        this.fields = in.readParcelable(OpeninghoursstationSetField.class.getClassLoader());
        this.model = in.readString();
    }

    public static final Parcelable.Creator<OpeninghoursstationSet> CREATOR = new Parcelable.Creator<OpeninghoursstationSet>() {
        @Override
        public OpeninghoursstationSet createFromParcel(Parcel source) {
            return new OpeninghoursstationSet(source);
        }

        @Override
        public OpeninghoursstationSet[] newArray(int size) {
            return new OpeninghoursstationSet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.openingHoursStationId);
        dest.writeParcelable(this.fields, flags);
        dest.writeString(this.model);
    }

    public long getOpeningHoursStationId() {
        return openingHoursStationId;
    }

    public OpeninghoursstationSetField getFields() {
        return fields;
    }

    public String getModel() {
        return model;
    }
}
