package com.p97.rci.network.responses.evcharging.connectors.tariff.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The restrictions of a pricing element. Nothing reads them, so no fields are mapped; the object parcels as an empty record.
 */
public class Restrictions implements Serializable, Parcelable {

    protected Restrictions(Parcel in) {
    }

    public static final Parcelable.Creator<Restrictions> CREATOR = new Parcelable.Creator<Restrictions>() {
        @Override
        public Restrictions createFromParcel(Parcel source) {
            return new Restrictions(source);
        }

        @Override
        public Restrictions[] newArray(int size) {
            return new Restrictions[size];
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
