/*
 * Describes one fuel grade with its codes, cash and credit prices, octane rating, unit of measure
 * and display name, filled from JSON by Gson and shared between components as a Parcel. The same
 * type appears in FuelServiceInfo's station-wide product list and in each PumpConfiguration's
 * list. getKey derives the key from the name for four known products and otherwise falls back to
 * the stored key field. Parceling writes the raw key field, not getKey's result, starting with
 * key, name and gradeType.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.fuelservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FuelProduct implements Serializable, Parcelable {

	public FuelProduct() {

	}

	@SerializedName("standardProductCode")
	public String standardProductCode;

	@SerializedName("description")
	public String description;

	@SerializedName("cashPrice")
	public double cashPrice;

	@SerializedName("creditPrice")
	public double creditPrice;

	@SerializedName("octaneRating")
	public int octaneRating;

	@SerializedName("uom")
	public String uom;

	@SerializedName("productCode")
	public String productCode;

	@SerializedName("name")
	public String name;

	@SerializedName("key")
	public String key;

	@SerializedName("gradeType")
	public String gradeType;

	@SerializedName("formattedCreditPrice")
	public String formattedCreditPrice;

	public String getStandardProductCode() {
		return standardProductCode;
	}

	public void setStandardProductCode(String standardProductCode) {
		this.standardProductCode = standardProductCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getCashPrice() {
		return cashPrice;
	}

	public void setCashPrice(double cashPrice) {
		this.cashPrice = cashPrice;
	}

	public double getCreditPrice() {
		return creditPrice;
	}

	public void setCreditPrice(double creditPrice) {
		this.creditPrice = creditPrice;
	}

	public int getOctaneRating() {
		return octaneRating;
	}

	public void setOctaneRating(int octaneRating) {
		this.octaneRating = octaneRating;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getGradeType() {
		return gradeType;
	}

	public void setGradeType(String gradeType) {
		this.gradeType = gradeType;
	}

	public String getFormattedCreditPrice() {
		return formattedCreditPrice;
	}

	/**
	 * These fixed keys are what getKey returns instead of the stored key when the name matches one
	 * of the four known product names.
	 */
	public static final String HYDROGEN70_KEY = "H70";

	public static final String HYDROGEN35_KEY = "H35";

	public static final String BSM_V_POWER_KEY = "VP";

	public static final String BSM_V_POWER_DIESEL_KEY = "VD";


	/**
	 * Maps known product names to their fixed keys.
	 *
	 * @return the fixed key for a known product name, otherwise the stored key
	 */
	public String getKey() {

		// The comparison ignores case but not spacing. A name of "hydrogen h35" yields "H35",
		// while one with a double space between the words falls through. Each check is a
		// whole-string match, so "Shell V-Power Diesel" does not trigger the earlier "Shell
		// V-Power" branch.
		if (getName() != null && getName().equalsIgnoreCase("Hydrogen H35")) {
			return HYDROGEN35_KEY;
		} else if (getName() != null && getName().equalsIgnoreCase("Hydrogen H70")) {
			return HYDROGEN70_KEY;
		}  else if (getName() != null && getName().equalsIgnoreCase("Shell V-Power")) {
			return BSM_V_POWER_KEY;
		}   else if (getName() != null && getName().equalsIgnoreCase("Shell V-Power Diesel")) {
			return BSM_V_POWER_DIESEL_KEY;
		}
		// For any other name, or a null name, the stored key is returned, and that key may itself
		// be null.
		return key;
	}


	public static final Parcelable.Creator<FuelProduct> CREATOR = new Parcelable.Creator<FuelProduct>() {
		@Override
		public FuelProduct createFromParcel(Parcel source) {
			return new FuelProduct(source);
		}

		@Override
		public FuelProduct[] newArray(int size) {
			return new FuelProduct[size];
		}
	};

	protected FuelProduct(Parcel p) {

		// Because name is parceled along with key, the name-based override in getKey applies again
		// to the rebuilt object.
		this.key = p.readString();
		this.name = p.readString();
		this.gradeType = p.readString();
		this.standardProductCode = p.readString();
		this.description = p.readString();
		this.cashPrice = p.readDouble();
		this.creditPrice = p.readDouble();
		this.octaneRating = p.readInt();
		this.uom = p.readString();
		this.productCode = p.readString();
		this.formattedCreditPrice = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the constructor's order: key, name, gradeType, standardProductCode,
		// description, cashPrice, creditPrice, octaneRating, uom, productCode,
		// formattedCreditPrice.
		dest.writeString(this.key);
		dest.writeString(this.name);
		dest.writeString(this.gradeType);
		dest.writeString(this.standardProductCode);
		dest.writeString(this.description);
		dest.writeDouble(this.cashPrice);
		dest.writeDouble(this.creditPrice);
		dest.writeInt(this.octaneRating);
		dest.writeString(this.uom);
		dest.writeString(this.productCode);
		dest.writeString(this.formattedCreditPrice);
	}
}
