/*
 * Defines the site fields shared by its subclasses: id, name, brand, address, phone, image URL and
 * opening hours. Gson maps each field by its JSON name. The class writes these fields to a Parcel
 * and reads them back in a fixed order, but it declares no CREATOR of its own, so any concrete
 * subclass must supply one. A subclass that adds fields has to read them after calling this
 * constructor and write them after calling this writeToParcel, so that both sides keep the same
 * order.
 */
package com.p97.rci.network.responses.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.Address;
import com.p97.rci.network.responses.base.lines.OperationTime;

import java.io.Serializable;

/**
 * used to define common site fields
 */
public abstract class BaseSite implements Serializable, Parcelable {

    @SerializedName("siteId")
    protected String siteId;
    @SerializedName("siteName")
    protected String siteName;
    @SerializedName("brandName")
    protected String brandName;
    @SerializedName("address")
    protected Address address;
    @SerializedName("phone")
    protected String phone;
    @SerializedName("stationImageUrl")
    protected String stationImageUrl;
    @SerializedName("hoursOfOperation")
    public OperationTime hoursOfOperation;

    protected BaseSite(Parcel in) {
        siteId = in.readString();
        siteName = in.readString();
        brandName = in.readString();
        // The address and opening hours are nested Parcelables. Each is read with its own class's
        // loader, at the same position where writeToParcel wrote it.
        address = in.readParcelable(Address.class.getClassLoader());
        phone = in.readString();
        stationImageUrl = in.readString();
        hoursOfOperation = in.readParcelable(OperationTime.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(siteId);
        dest.writeString(siteName);
        dest.writeString(brandName);
        dest.writeParcelable(address, flags);
        dest.writeString(phone);
        dest.writeString(stationImageUrl);
        // hoursOfOperation is written last here, so a subclass's own fields start directly after
        // it in the parcel.
        dest.writeParcelable(hoursOfOperation, flags);
    }
}
