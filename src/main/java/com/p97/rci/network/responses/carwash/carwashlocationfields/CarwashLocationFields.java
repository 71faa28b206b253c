/*
 * Groups the three lists a car wash location carries, filled by Gson from the snake_case keys
 * named on each field, and moves them as a Parcel. writeToParcel writes each list with
 * writeTypedList, and the protected constructor, reached through CREATOR, rebuilds each with the
 * matching element type's CREATOR. The read order must match the write order, or each list would
 * be rebuilt with the wrong element type.
 */
package com.p97.rci.network.responses.carwash.carwashlocationfields;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.carwash.carwashlocationfields.fields.DealhoursstationSet;
import com.p97.rci.network.responses.carwash.carwashlocationfields.fields.OpeninghoursstationSet;
import com.p97.rci.network.responses.carwash.carwashlocationfields.fields.WashingprogramspecificSet;

import java.io.Serializable;
import java.util.List;

/**
 * The sets a car wash location carries: its opening hours, its washing programmes and its deal
 * hours. Parcel layout: the three typed lists in that order.
 */
public class CarwashLocationFields implements Serializable, Parcelable {
    /**
     * Each list holds the parsed entries of one JSON array; a key missing from the JSON leaves its
     * list null.
     */
    @SerializedName("openinghoursstation_set")
    List<OpeninghoursstationSet> openinghoursstationSet;
    @SerializedName("washingprogramspecific_set")
    List<WashingprogramspecificSet> washingprogramspecificSet;
    @SerializedName("dealhoursstation_set")
    List<DealhoursstationSet> dealhoursstationSet;

    protected CarwashLocationFields(Parcel in) {
        // writeTypedList marks a null list and createTypedArrayList then returns null, so a set
        // that was absent stays null after the round trip rather than becoming empty.
        this.openinghoursstationSet = in.createTypedArrayList(OpeninghoursstationSet.CREATOR);
        this.washingprogramspecificSet = in.createTypedArrayList(WashingprogramspecificSet.CREATOR);
        this.dealhoursstationSet = in.createTypedArrayList(DealhoursstationSet.CREATOR);
    }

    public static final Parcelable.Creator<CarwashLocationFields> CREATOR = new Parcelable.Creator<CarwashLocationFields>() {
        @Override
        public CarwashLocationFields createFromParcel(Parcel source) {
            return new CarwashLocationFields(source);
        }

        @Override
        public CarwashLocationFields[] newArray(int size) {
            return new CarwashLocationFields[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Opening hours, washing programmes, then deal hours: the same order the constructor reads
        // in.
        dest.writeTypedList(this.openinghoursstationSet);
        dest.writeTypedList(this.washingprogramspecificSet);
        dest.writeTypedList(this.dealhoursstationSet);
    }
}
