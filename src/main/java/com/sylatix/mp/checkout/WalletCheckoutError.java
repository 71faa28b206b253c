/*
 * Error value that can travel in a Parcel, holding a numeric code and a message.
 */
package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletCheckoutError implements Parcelable {
    public static final Parcelable.Creator<WalletCheckoutError> CREATOR
            = new Parcelable.Creator<WalletCheckoutError>() {
        // Rebuilds the error through the private Parcel constructor.
        public WalletCheckoutError createFromParcel(Parcel in) {
            return new WalletCheckoutError(in);
        }

        public WalletCheckoutError[] newArray(int size) {
            return new WalletCheckoutError[size];
        }
    };
    private int errorCode;
    private String errorMessage;

    public WalletCheckoutError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Reads the int then the String, the same order writeToParcel writes them; changing one order
     * without the other mixes up the fields.
     */
    private WalletCheckoutError(Parcel parcel) {
        this.errorCode = parcel.readInt();
        this.errorMessage = parcel.readString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorMessage);
    }
}
