/*
 * Carries one string of card data and supports both Java serialization and Android parceling.
 * writeToParcel writes that single string, and the Parcel constructor, used by CREATOR, reads it
 * back.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EncryptionBlock implements Serializable, Parcelable {

    String encCardData;

    public EncryptionBlock(String encCardData) {this.encCardData = encCardData;}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.encCardData);
    }

    /**
     * The no-argument constructor leaves encCardData null; writeString and readString carry a null
     * through a parcel unchanged.
     */
    public EncryptionBlock() {}

    protected EncryptionBlock(Parcel in) {
        this.encCardData = in.readString();
    }

    public static final Parcelable.Creator<EncryptionBlock> CREATOR = new Parcelable.Creator<EncryptionBlock>() {
        @Override
        public EncryptionBlock createFromParcel(Parcel source) {
            return new EncryptionBlock(source);
        }

        @Override
        public EncryptionBlock[] newArray(int size) {
            return new EncryptionBlock[size];
        }
    };
}
