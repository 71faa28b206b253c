/*
 * Describes one car wash product by standard code, description, unit price, unit of measure,
 * currency and formatted price, and is the element type of CarWashServiceInfo's item list. Fields
 * are parceled as string, string, double, string, string, string, and the Parcel constructor must
 * read them in exactly that order.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.carwashservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class V5CarWashItem implements Serializable, Parcelable {

	public String standardProductCode;
	public String description;
	public double unitPrice;
	public String uom;
	public String currencyCode;
	public String formattedPrice;

	public V5CarWashItem() {
	}

	public V5CarWashItem(Parcel p) {
		this.standardProductCode = p.readString();
		this.description = p.readString();
		this.unitPrice = p.readDouble();
		this.uom = p.readString();
		this.currencyCode = p.readString();
		this.formattedPrice = p.readString();
	}

	/**
	 * CarWashServiceInfo uses this to rebuild each list entry from its own Parcel.
	 */
	public static final Creator<V5CarWashItem> CREATOR = new Creator<V5CarWashItem>() {
		@Override
		public V5CarWashItem createFromParcel(Parcel source) {
			return new V5CarWashItem(source);
		}

		@Override
		public V5CarWashItem[] newArray(int size) {
			return new V5CarWashItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.standardProductCode);
		dest.writeString(this.description);
		dest.writeDouble(this.unitPrice);
		dest.writeString(this.uom);
		dest.writeString(this.currencyCode);
		dest.writeString(this.formattedPrice);
	}
}
