/*
 * Bundles a station's fuel service status with its list of fuel products and its list of pumps,
 * and each pump carries its own product list. Gson fills the fields from the JSON keys status,
 * fuelProducts and fuelingPoints. Parceling writes the status, then the products, then the pumps,
 * with each pump's own products nested inside its entry.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.fuelservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FuelServiceInfo implements Serializable, Parcelable {

	@SerializedName("status")
	protected String status;

	/**
	 * Both lists start empty, so a freshly constructed object hands out empty lists rather than
	 * null.
	 */
	@SerializedName("fuelProducts")
	protected List<FuelProduct> fuelProducts = new ArrayList<FuelProduct>();

	@SerializedName("fuelingPoints")
	protected List<PumpConfiguration> fuelingPoints = new ArrayList<PumpConfiguration>();

	public FuelServiceInfo() {

	}

	protected FuelServiceInfo(Parcel in) {
		status = in.readString();
		// Products must be read before pumps, as writeToParcel writes them. Reading in another
		// order would hand pump bytes to FuelProduct.CREATOR. A null list written by
		// writeTypedList comes back as null.
		fuelProducts = in.createTypedArrayList(FuelProduct.CREATOR);
		fuelingPoints = in.createTypedArrayList(PumpConfiguration.CREATOR);
	}

	public List<PumpConfiguration> getFuelingPoints() {
		return fuelingPoints;
	}

	public void setFuelingPoints(List<PumpConfiguration> fuelingPoints) {
		this.fuelingPoints = fuelingPoints;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<FuelProduct> getFuelProducts() {
		return fuelProducts;
	}

	public void setFuelProducts(List<FuelProduct> fuelProducts) {
		this.fuelProducts = fuelProducts;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeTypedList(fuelProducts);
		dest.writeTypedList(fuelingPoints);
	}

	public static final Creator<FuelServiceInfo> CREATOR = new Creator<FuelServiceInfo>() {
		@Override
		public FuelServiceInfo createFromParcel(Parcel in) {
			return new FuelServiceInfo(in);
		}

		@Override
		public FuelServiceInfo[] newArray(int size) {
			return new FuelServiceInfo[size];
		}
	};
}
