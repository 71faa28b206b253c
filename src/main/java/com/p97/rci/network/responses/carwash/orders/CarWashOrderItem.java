/*
 * Pairs a nullable order item id with the item's CarWashFields and three strings (model, provider
 * and channel). It parcels them in a fixed order: presence byte and id, then the nested fields,
 * then the strings.
 */
package com.p97.rci.network.responses.carwash.orders;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CarWashOrderItem implements Parcelable, Serializable {
    public Integer orderItemId;
    public CarWashFields fields;
    public String model;
    public String provider;
    public String channel;

    protected CarWashOrderItem(Parcel in) {
        // Byte 0 means orderItemId was null and no int follows; otherwise the id is read next,
        // matching writeToParcel.
        if (in.readByte() == 0) {
            orderItemId = null;
        } else {
            orderItemId = in.readInt();
        }
        // CarWashFields.CREATOR is found through the class loader, and a null fields object
        // written by writeParcelable comes back as null.
        fields = in.readParcelable(CarWashFields.class.getClassLoader());
        model = in.readString();
        provider = in.readString();
        channel = in.readString();
    }

    public static final Creator<CarWashOrderItem> CREATOR = new Creator<CarWashOrderItem>() {
        @Override
        public CarWashOrderItem createFromParcel(Parcel in) {
            return new CarWashOrderItem(in);
        }

        @Override
        public CarWashOrderItem[] newArray(int size) {
            return new CarWashOrderItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (orderItemId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orderItemId);
        }
        dest.writeParcelable(fields, flags);
        dest.writeString(model);
        dest.writeString(provider);
        dest.writeString(channel);
    }
}
