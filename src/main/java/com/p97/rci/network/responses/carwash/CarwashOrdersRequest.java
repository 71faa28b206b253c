/*
 * Holds a single provider string. With no annotation, Gson uses the field name as the JSON key.
 * The parcel form is just that one string, written by writeToParcel and read back by the Parcel
 * constructor through CREATOR.
 */
package com.p97.rci.network.responses.carwash;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CarwashOrdersRequest implements Serializable, Parcelable {

    String provider;

    protected CarwashOrdersRequest(Parcel in) {
        this.provider = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provider);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CarwashOrdersRequest> CREATOR = new Parcelable.Creator<CarwashOrdersRequest>() {
        @Override
        public CarwashOrdersRequest createFromParcel(Parcel source) {
            return new CarwashOrdersRequest(source);
        }

        @Override
        public CarwashOrdersRequest[] newArray(int size) {
            return new CarwashOrdersRequest[size];
        }
    };
}
