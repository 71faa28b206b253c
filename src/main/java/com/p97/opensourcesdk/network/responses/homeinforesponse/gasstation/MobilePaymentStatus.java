/*
 * Carries four payment-capability flags for a gas station, filled from the JSON keys of the same
 * names through the Gson annotations and movable as a Parcel. Each boolean is parceled as a single
 * byte, 1 for true and 0 for false. writeToParcel must emit the flags in the order the Parcel
 * constructor reads them, or one flag's value lands in another.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MobilePaymentStatus implements Serializable, Parcelable {

	@SerializedName("allowInsidePayment")
	public boolean allowInsidePayment;

	@SerializedName("allowOutsidePayment")
	public boolean allowOutsidePayment;

	@SerializedName("paymentsOffline")
	public boolean paymentsOffline;

	@SerializedName("allowOrderAhead")
	public boolean allowOrderAhead;

	public MobilePaymentStatus() {

	}

	protected MobilePaymentStatus(Parcel in) {
		// Any nonzero byte reads as true, so the 1 written for true restores true and the 0
		// written for false restores false.
		allowInsidePayment = in.readByte() != 0;
		allowOutsidePayment = in.readByte() != 0;
		paymentsOffline = in.readByte() != 0;
		allowOrderAhead = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (allowInsidePayment ? 1 : 0));
		dest.writeByte((byte) (allowOutsidePayment ? 1 : 0));
		dest.writeByte((byte) (paymentsOffline ? 1 : 0));
		dest.writeByte((byte) (allowOrderAhead ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MobilePaymentStatus> CREATOR = new Creator<MobilePaymentStatus>() {
		@Override
		public MobilePaymentStatus createFromParcel(Parcel in) {
			return new MobilePaymentStatus(in);
		}

		@Override
		public MobilePaymentStatus[] newArray(int size) {
			return new MobilePaymentStatus[size];
		}
	};
}
