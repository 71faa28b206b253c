/*
 * Holds a program id, a nested WashingprogramspecificSetField and a model string, which Gson fills
 * from the annotated JSON keys. Its only constructor takes a Parcel and reads a long, then a
 * nested Parcelable, then a string, in the order writeToParcel writes them. CREATOR passes that
 * constructor to Android's Parcel machinery.
 */
package com.p97.rci.network.responses.carwash.carwashlocationfields.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.carwash.carwashlocationfields.fields.washingprogramspecificset.washingprogramspecificsetfields.WashingprogramspecificSetField;

import java.io.Serializable;

public class WashingprogramspecificSet implements Serializable, Parcelable {
    @SerializedName("washingProgramSpecificId")
    private long washingProgramSpecificId;
    @SerializedName("fields")
    private WashingprogramspecificSetField fields;
    @SerializedName("model")
    private String model;

    /**
     * Must stay in step with writeToParcel. Adding a field to only one of the two would make each
     * later read consume bytes meant for another value; for example, the model string would be
     * read from part of the nested object.
     */
    protected WashingprogramspecificSet(Parcel in) {
        this.washingProgramSpecificId = in.readLong();
        this.fields = in.readParcelable(WashingprogramspecificSetField.class.getClassLoader());
        this.model = in.readString();
    }

    public static final Parcelable.Creator<WashingprogramspecificSet> CREATOR = new Parcelable.Creator<WashingprogramspecificSet>() {
        @Override
        public WashingprogramspecificSet createFromParcel(Parcel source) {
            return new WashingprogramspecificSet(source);
        }

        @Override
        public WashingprogramspecificSet[] newArray(int size) {
            return new WashingprogramspecificSet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.washingProgramSpecificId);
        dest.writeParcelable(this.fields, flags);
        dest.writeString(this.model);
    }

    public long getWashingProgramSpecificId() {
        return washingProgramSpecificId;
    }

    public WashingprogramspecificSetField getFields() {
        return fields;
    }

    public String getModel() {
        return model;
    }
}
