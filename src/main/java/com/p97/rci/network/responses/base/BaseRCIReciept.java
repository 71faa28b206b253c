/*
 * Holds the common receipt fields: the transaction id, payment type, two optional show-fee flags
 * and the convenience fee. These fields are copied to and from a Parcel in one fixed order. Each
 * nullable Boolean is encoded as one byte with three possible states.
 */
package com.p97.rci.network.responses.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseRCIReciept implements Parcelable, Serializable {

    public String p97TxnId;
    public String paymentType;
    public Boolean showManagementFee;
    public Boolean showConvenienceFee;
    public double convenienceFee;

    protected BaseRCIReciept(Parcel in) {
        p97TxnId = in.readString();
        paymentType = in.readString();
        byte tmpShowManagementFee = in.readByte();
        // Decodes the byte: 0 gives null, 1 gives true, and any other value, such as the 2 written
        // for false, gives false.
        showManagementFee = tmpShowManagementFee == 0 ? null : tmpShowManagementFee == 1;
        byte tmpShowConvenienceFee = in.readByte();
        showConvenienceFee = tmpShowConvenienceFee == 0 ? null : tmpShowConvenienceFee == 1;
        // convenienceFee is a primitive, so it is always read and never null. A missing value
        // arrives as 0.0.
        convenienceFee = in.readDouble();
    }

    public static final Creator<BaseRCIReciept> CREATOR = new Creator<BaseRCIReciept>() {
        @Override
        public BaseRCIReciept createFromParcel(Parcel in) {
            return new BaseRCIReciept(in);
        }

        @Override
        public BaseRCIReciept[] newArray(int size) {
            return new BaseRCIReciept[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p97TxnId);
        dest.writeString(paymentType);
        // Encodes null as 0, true as 1 and false as 2. A single 0/1 byte could not tell null apart
        // from false.
        dest.writeByte((byte) (showManagementFee == null ? 0 : showManagementFee ? 1 : 2));
        dest.writeByte((byte) (showConvenienceFee == null ? 0 : showConvenienceFee ? 1 : 2));
        dest.writeDouble(convenienceFee);
    }
}
