/*
 * A car wash item array plus a last-updated string, carried as a Serializable or an Android
 * Parcel. The Parcel constructor reads the two fields in the order writeToParcel writes them.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;

import java.io.Serializable;

public class CarWashDetails implements Serializable, Parcelable {
    public CarWashItem[] carWashItems;
    public String lastUpdatedOn;

    public CarWashDetails() {
    }

    protected CarWashDetails(Parcel in) {
        // createTypedArray uses CarWashItem.CREATOR to rebuild each element. It returns null when
        // a null array was written.
        carWashItems = in.createTypedArray(CarWashItem.CREATOR);
        lastUpdatedOn = in.readString();
    }

    public static final Creator<CarWashDetails> CREATOR = new Creator<CarWashDetails>() {
        @Override
        public CarWashDetails createFromParcel(Parcel in) {
            return new CarWashDetails(in);
        }

        @Override
        public CarWashDetails[] newArray(int size) {
            return new CarWashDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(carWashItems, flags);
        dest.writeString(lastUpdatedOn);
    }
}
