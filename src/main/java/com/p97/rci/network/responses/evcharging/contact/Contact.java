package com.p97.rci.network.responses.evcharging.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A station's contact details, the answer's "contact" object: it maps none of its fields, and parcels as an empty record.
 */
public class Contact implements Serializable, Parcelable {

    protected Contact(Parcel in) {
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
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
