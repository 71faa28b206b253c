/*
 * Describes one fueling point by pump number, status, service level and the fuel products it
 * offers, filled from JSON by Gson. It is parceled as an int, two strings and a typed list. The
 * JSON key pumpStatus is reached through getStatus and setStatus. The parcel order differs from
 * the declaration order: serviceLevel comes before pumpStatus, and the product list comes last.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.fuelservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PumpConfiguration implements Serializable, Parcelable {

	@SerializedName("pumpNumber")
	protected int pumpNumber;

	@SerializedName("fuelProducts")
	protected List<FuelProduct> fuelProducts = new ArrayList<FuelProduct>();

	@SerializedName(value = "pumpStatus")
	protected String pumpStatus;

	@SerializedName("serviceLevel")
	protected String serviceLevel;


	public PumpConfiguration() {
	}

	protected PumpConfiguration(Parcel in) {
		pumpNumber = in.readInt();
		serviceLevel = in.readString();
		pumpStatus = in.readString();
		// The product list is read last with FuelProduct.CREATOR, so all of this pump's product
		// fields are taken from the shared Parcel before the next pump's entry begins. A null list
		// written by writeTypedList comes back as null here.
		fuelProducts = in.createTypedArrayList(FuelProduct.CREATOR);
	}

	public int getPumpNumber() {
		return pumpNumber;
	}

	public void setPumpNumber(int pumpNumber) {
		this.pumpNumber = pumpNumber;
	}

	public String getServiceLevel() {
		return serviceLevel;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public String getStatus() {
		return pumpStatus;
	}

	public void setStatus(String status) {
		this.pumpStatus = status;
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
		// Same order as the Parcel constructor reads
		dest.writeInt(pumpNumber);
		dest.writeString(serviceLevel);
		dest.writeString(pumpStatus);
		dest.writeTypedList(fuelProducts);
	}

	public static final Creator<PumpConfiguration> CREATOR = new Creator<PumpConfiguration>() {
		@Override
		public PumpConfiguration createFromParcel(Parcel in) {
			return new PumpConfiguration(in);
		}

		@Override
		public PumpConfiguration[] newArray(int size) {
			return new PumpConfiguration[size];
		}
	};
}
