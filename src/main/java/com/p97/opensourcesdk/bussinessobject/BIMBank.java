/*
 * Bank record read from JSON by Gson under the keys bank_id and bank_name, and passed between
 * Android components either as Serializable or as a Parcelable.
 */
package com.p97.opensourcesdk.bussinessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BIMBank implements Serializable, Parcelable {

    @SerializedName("bank_id")
    public final long bankId;

    @SerializedName("bank_name")
    public final String bankName;

    /**
     * With no arguments the final fields get fixed placeholder values, because every constructor
     * must assign both final fields.
     */
    public BIMBank() {
        this.bankName = "stub";
        this.bankId = 1;
    }

    /**
     * Reads the name first and the id second, the same order writeToParcel writes them; changing
     * one order without the other shifts every field.
     */
    protected BIMBank(Parcel in) {
        bankName = in.readString();
        bankId = in.readLong();
    }

    public static final Creator<BIMBank> CREATOR = new Creator<BIMBank>() {
        @Override
        public BIMBank createFromParcel(Parcel in) {
            return new BIMBank(in);
        }

        @Override
        public BIMBank[] newArray(int size) {
            return new BIMBank[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeLong(bankId);
    }
}
