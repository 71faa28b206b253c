/*
 * Holds one car wash product with its code, name, numeric price, currency and preformatted price,
 * and lets it move between Android components as a Parcel or through Java serialization. The
 * Parcel constructor and writeToParcel must keep the same order (code, name, price as a double,
 * currency, formatted price), because a Parcel stores values without field names.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CarWashItem implements Serializable, Parcelable {

	public String productCode;
	public String productName;
	public double price;
	public String currencyCode;
	public String formattedPrice;

	public CarWashItem() {
	}

	public CarWashItem(Parcel p) {
		this.productCode = p.readString();
		this.productName = p.readString();
		this.price = p.readDouble();
		this.currencyCode = p.readString();
		this.formattedPrice = p.readString();
	}
	/**
	 * Rebuilds each item by handing the Parcel to the Parcel constructor.
	 */
	public static final Creator<CarWashItem> CREATOR = new Creator<CarWashItem>() {
		@Override
		public CarWashItem createFromParcel(Parcel source) {
			return new CarWashItem(source);
		}

		@Override
		public CarWashItem[] newArray(int size) {
			return new CarWashItem[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.productCode);
		dest.writeString(this.productName);
		dest.writeDouble(this.price);
		dest.writeString(this.currencyCode);
		dest.writeString(formattedPrice);
	}
}
