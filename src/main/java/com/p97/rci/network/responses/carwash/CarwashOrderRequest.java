/*
 * Carries an order id and a provider. The fields have no serialized-name annotations, so Gson uses
 * the field names themselves as JSON keys. Its only constructor builds it from a Parcel, reading
 * the two strings in the order writeToParcel writes them.
 */
package com.p97.rci.network.responses.carwash;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CarwashOrderRequest implements Serializable, Parcelable {

    String orderId;
    String provider;

    protected CarwashOrderRequest(Parcel in) {
        this.orderId = in.readString();
        this.provider = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.provider);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CarwashOrderRequest> CREATOR = new Parcelable.Creator<CarwashOrderRequest>() {
        @Override
        public CarwashOrderRequest createFromParcel(Parcel source) {
            return new CarwashOrderRequest(source);
        }

        @Override
        public CarwashOrderRequest[] newArray(int size) {
            return new CarwashOrderRequest[size];
        }
    };
}
