/*
 * Declares no fields, so the Parcel constructor reads nothing and writeToParcel writes nothing.
 * CREATOR can still rebuild it, so a containing object that writes it with writeParcelable gets
 * back an empty instance.
 */
package com.p97.rci.network.responses.carwash.carwashlocationfields.fields;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DealhoursstationSet implements Serializable, Parcelable {
    protected DealhoursstationSet(Parcel in) {
    }

    public static final Parcelable.Creator<DealhoursstationSet> CREATOR = new Parcelable.Creator<DealhoursstationSet>() {
        @Override
        public DealhoursstationSet createFromParcel(Parcel source) {
            return new DealhoursstationSet(source);
        }

        @Override
        public DealhoursstationSet[] newArray(int size) {
            return new DealhoursstationSet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
