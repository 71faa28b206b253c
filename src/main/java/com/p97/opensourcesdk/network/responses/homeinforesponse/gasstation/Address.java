/*
 * Holds a store's street, city, state code and postal code, and can move as a Java-serialized
 * object or as a Parcel. writeToParcel and the protected constructor handle the four strings in
 * one fixed order, so changing either side alone shifts every field. toString sends each part
 * through append, which trims it and puts a separator only between parts that are present.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A store's postal address, kept as received.
 */
public class Address implements Serializable, Parcelable {

	public String streetAddress;
	public String city;
	public String stateCode;
	public String postalCode;

	public Address() {
	}

	protected Address(Parcel in) {
		streetAddress = in.readString();
		city = in.readString();
		stateCode = in.readString();
		postalCode = in.readString();
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public String getCity() {
		return city;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * The address on one line, "street, city, state postal", leaving out the parts that are absent or
	 * blank; for example "1 Main St, Sydney, NSW 2000".
	 */
	@Override
	public String toString() {
		StringBuilder line = new StringBuilder();
		append(line, streetAddress, ", ");
		append(line, city, ", ");
		append(line, stateCode, ", ");
		append(line, postalCode, " ");
		return line.toString();
	}

	private static void append(StringBuilder line, String part, String separator) {
		// A null, empty or spaces-only part is skipped, so no doubled comma appears: street "1
		// Main St", city null and state "NSW" give "1 Main St, NSW".
		if (part == null || part.trim().isEmpty()) {
			return;
		}
		// The separator goes in only when text already precedes the part, so an address with
		// nothing but postal code "2000" comes out as "2000" with no leading space.
		if (line.length() > 0) {
			line.append(separator);
		}
		line.append(part.trim());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(streetAddress);
		dest.writeString(city);
		dest.writeString(stateCode);
		dest.writeString(postalCode);
	}

	public static final Creator<Address> CREATOR = new Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel in) {
			return new Address(in);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};
}
