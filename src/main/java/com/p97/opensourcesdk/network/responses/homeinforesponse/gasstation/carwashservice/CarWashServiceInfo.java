/*
 * Groups a car wash status string with its list of V5CarWashItem entries, read from the JSON keys
 * status and carWashItems. It is parceled as the string followed by the typed list.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.carwashservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarWashServiceInfo implements Serializable, Parcelable {

	@SerializedName("status")
	protected String status;

	/**
	 * Starts as an empty list, so a freshly constructed object hands out an empty list rather than
	 * null.
	 */
	@SerializedName("carWashItems")
	protected List<V5CarWashItem> carWashItems = new ArrayList<V5CarWashItem>();

	public CarWashServiceInfo() {
	}

	protected CarWashServiceInfo(Parcel in) {
		status = in.readString();
		// The list is rebuilt with V5CarWashItem.CREATOR to match the element type that
		// writeToParcel writes. A null list written by writeTypedList comes back here as null, not
		// as the empty default.
		carWashItems = in.createTypedArrayList(V5CarWashItem.CREATOR);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<V5CarWashItem> getCarWashItems() {
		return carWashItems;
	}

	public void setCarWashItems(List<V5CarWashItem> carWashItems) {
		this.carWashItems = carWashItems;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeTypedList(carWashItems);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CarWashServiceInfo> CREATOR = new Creator<CarWashServiceInfo>() {
		@Override
		public CarWashServiceInfo createFromParcel(Parcel in) {
			return new CarWashServiceInfo(in);
		}

		@Override
		public CarWashServiceInfo[] newArray(int size) {
			return new CarWashServiceInfo[size];
		}
	};
}
