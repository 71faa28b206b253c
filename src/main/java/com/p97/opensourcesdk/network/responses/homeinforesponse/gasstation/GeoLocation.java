/*
 * Holds a latitude and longitude pair and moves it as a Parcel, which writeToParcel and the
 * protected constructor handle as two doubles in that order.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A store's position in degrees.
 */
public class GeoLocation implements Serializable, Parcelable {

	/**
	 * Both fields are primitives that start at 0.0 and are never null, so an unset position can't
	 * be told apart from 0, 0.
	 */
	public double latitude;
	public double longitude;

	public GeoLocation() {
	}

	protected GeoLocation(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Creator<GeoLocation> CREATOR = new Creator<GeoLocation>() {
		@Override
		public GeoLocation createFromParcel(Parcel in) {
			return new GeoLocation(in);
		}

		@Override
		public GeoLocation[] newArray(int size) {
			return new GeoLocation[size];
		}
	};
}
