/*
 * Wraps a single payment-source id string so it can move between Android components as a
 * Parcelable or by Java serialization; the Parcel constructor reads back exactly the one string
 * that writeToParcel writes.
 */
package com.p97.opensourcesdk.network.responses.sinclair;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserPaymentSourceId implements Serializable, Parcelable {

    /**
     * Package-private with no accessor here; an instance built with the no-arg constructor holds
     * null until code in this package sets it.
     */
    String userPaymentSourceId;

    protected UserPaymentSourceId(Parcel in){
        this.userPaymentSourceId = in.readString();
    }

    public UserPaymentSourceId(){
        super();
    }

    public static final Creator<UserPaymentSourceId> CREATOR = new Creator<UserPaymentSourceId>(){

        @Override
        public UserPaymentSourceId createFromParcel(Parcel parcel) {
            return new UserPaymentSourceId(parcel);
        }

        @Override
        public UserPaymentSourceId[] newArray(int i) {
            return new UserPaymentSourceId[i];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.userPaymentSourceId);
    }
}
