/*
 * Describes a car wash order receipt: order and booking data, station name, address, coordinates
 * and rating, totals with currency, the list of ordered items, location details and a list of user
 * action strings, on top of the state kept by BaseRCIReciept. Parcelling first hands the Parcel to
 * the base class, then reads and writes these fields in one shared order. The static find helper
 * looks up a receipt by order id in a list.
 */
package com.p97.rci.network.responses.carwash.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.ParcelableDate;
import com.p97.rci.network.responses.base.BaseRCIReciept;
import com.p97.rci.network.responses.garageparking.bookings.LocationInfo;

import java.io.Serializable;
import java.util.List;

public class CarWashReceipt extends BaseRCIReciept implements Parcelable, Serializable {
    public String orderId;

    public ParcelableDate bookingDate;

    public String stationName;

    public String stationAddress;

    public double stationLatitude;

    public double stationLongitude;

    public double stationRating;

    public double subTotal;

    public double total;

    public String currencyCode;

    public List<CarWashOrderItem> orderItems;

    public String error;

    public String provider;

    public String channel;

    public String locationLogoUrl;

    public LocationInfo locationInfo;

    public List<String> userActions;

    protected CarWashReceipt(Parcel in) {
        // The base class must consume its part of the Parcel first, because writeToParcel calls
        // super.writeToParcel before writing anything else.
        super(in);
        orderId = in.readString();
        // userActions is read second, right after orderId, in both directions rather than in
        // declaration order.
        userActions = in.createStringArrayList();
        bookingDate = in.readParcelable(ParcelableDate.class.getClassLoader());
        stationName = in.readString();
        stationAddress = in.readString();
        stationLatitude = in.readDouble();
        stationLongitude = in.readDouble();
        stationRating = in.readDouble();
        subTotal = in.readDouble();
        total = in.readDouble();
        currencyCode = in.readString();
        // Builds the list item by item with CarWashOrderItem.CREATOR, matching writeTypedList on
        // the writing side.
        orderItems = in.createTypedArrayList(CarWashOrderItem.CREATOR);
        error = in.readString();
        provider = in.readString();
        channel = in.readString();
        locationLogoUrl = in.readString();
        locationInfo = in.readParcelable(LocationInfo.class.getClassLoader());
    }

    public static final Creator<CarWashReceipt> CREATOR = new Creator<CarWashReceipt>() {
        @Override
        public CarWashReceipt createFromParcel(Parcel in) {
            return new CarWashReceipt(in);
        }

        @Override
        public CarWashReceipt[] newArray(int size) {
            return new CarWashReceipt[size];
        }
    };

    /**
     * Scans the whole list and overwrites the result on each match, so with duplicate order ids
     * the last match is returned. It returns null when nothing matches or the list is empty. id
     * must not be null, since equals is called on it; receipts with a null orderId simply do not
     * match.
     */
    public static CarWashReceipt find(String id, List<CarWashReceipt> receipts) {
        CarWashReceipt receipt = null;
        for (CarWashReceipt currentReceipt : receipts) {
            if(id.equals(currentReceipt.orderId)) {
                receipt = currentReceipt;
            }
        }
        return receipt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(orderId);
        parcel.writeStringList(userActions);
        parcel.writeParcelable(bookingDate, i);
        parcel.writeString(stationName);
        parcel.writeString(stationAddress);
        parcel.writeDouble(stationLatitude);
        parcel.writeDouble(stationLongitude);
        parcel.writeDouble(stationRating);
        parcel.writeDouble(subTotal);
        parcel.writeDouble(total);
        parcel.writeString(currencyCode);
        parcel.writeTypedList(orderItems);
        parcel.writeString(error);
        parcel.writeString(provider);
        parcel.writeString(channel);
        parcel.writeString(locationLogoUrl);
        parcel.writeParcelable(locationInfo, i);
    }
}
