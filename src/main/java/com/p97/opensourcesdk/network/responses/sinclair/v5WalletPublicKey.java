/*
 * Carries one public-key string between Android components as a Parcelable, or through Java
 * serialization; writeToParcel and the Parcel constructor each handle just that string, in
 * matching order.
 */
package com.p97.opensourcesdk.network.responses.sinclair;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class v5WalletPublicKey implements Parcelable, Serializable {
    public String publicKey;

    /**
     * A null key written by writeToParcel reads back as null, because Parcel strings keep null.
     */
    protected v5WalletPublicKey(Parcel source) {publicKey = source.readString();}
    // Constructors
    public v5WalletPublicKey() { super();}

    // 'Parcelable' methods
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel to, int flags) {
        to.writeString(publicKey);

    }

    public static final Parcelable.Creator<v5WalletPublicKey> CREATOR =
            new Parcelable.Creator<v5WalletPublicKey>() {
                @Override public v5WalletPublicKey createFromParcel(Parcel source) {
                    return new v5WalletPublicKey(source);
                }
                @Override public v5WalletPublicKey[] newArray(int size) {
                    return new v5WalletPublicKey[size];
                }
            };
}
