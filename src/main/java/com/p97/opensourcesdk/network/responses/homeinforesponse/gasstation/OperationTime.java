/*
 * Stores opening and closing values for each weekday as fourteen strings, all seven open values
 * (Sunday to Saturday) before all seven close values. Both Parcel directions use that same order.
 * isAllFieldsNull detects a fully empty schedule by reflection rather than by naming each field,
 * so it covers whatever non-static fields the class declares.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class OperationTime implements Serializable, Parcelable {

	public String sundayOpen;
	public String mondayOpen;
	public String tuesdayOpen;
	public String wednesdayOpen;
	public String thursdayOpen;
	public String fridayOpen;
	public String saturdayOpen;
	public String sundayClose;
	public String mondayClose;
	public String tuesdayClose;
	public String wednesdayClose;
	public String thursdayClose;
	public String fridayClose;
	public String saturdayClose;


	/**
	 * Checks every non-static field declared by this class.
	 *
	 * @return true if all the non-static fields are null
	 */
	public boolean isAllFieldsNull() {
		// getClass() returns the runtime class, and getDeclaredFields lists that class's own
		// fields but not inherited ones. With no fields the loop never runs and the method returns
		// true.
		Field[] fields = getClass().getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			if (!Modifier.isStatic(f.getModifiers())) { //ignore static fields
				try {
					// The first non-null value ends the scan with false. A field whose read throws
					// IllegalAccessException is skipped and so counts as null.
					if (f.get(this) != null)
						return false;
				} catch (IllegalAccessException e) {
					//nothing let's move forward
				}
			}
		}
		return true;
	}

	public OperationTime() {

	}

	/**
	 * Every entry is a string, so swapping two reads here would not fail; it would silently move
	 * one day's value into another day's field.
	 */
	protected OperationTime(Parcel in) {
		sundayOpen = in.readString();
		mondayOpen = in.readString();
		tuesdayOpen = in.readString();
		wednesdayOpen = in.readString();
		thursdayOpen = in.readString();
		fridayOpen = in.readString();
		saturdayOpen = in.readString();
		sundayClose = in.readString();
		mondayClose = in.readString();
		tuesdayClose = in.readString();
		wednesdayClose = in.readString();
		thursdayClose = in.readString();
		fridayClose = in.readString();
		saturdayClose = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sundayOpen);
		dest.writeString(mondayOpen);
		dest.writeString(tuesdayOpen);
		dest.writeString(wednesdayOpen);
		dest.writeString(thursdayOpen);
		dest.writeString(fridayOpen);
		dest.writeString(saturdayOpen);
		dest.writeString(sundayClose);
		dest.writeString(mondayClose);
		dest.writeString(tuesdayClose);
		dest.writeString(wednesdayClose);
		dest.writeString(thursdayClose);
		dest.writeString(fridayClose);
		dest.writeString(saturdayClose);
	}

	public static final Creator<OperationTime> CREATOR = new Creator<OperationTime>() {
		@Override
		public OperationTime createFromParcel(Parcel in) {
			return new OperationTime(in);
		}

		@Override
		public OperationTime[] newArray(int size) {
			return new OperationTime[size];
		}
	};
}
