/*
 * Holds wallet status flags and strings for a funding source, and moves them between Android
 * components through a Parcel or through Java serialization. The Parcel constructor and
 * writeToParcel handle the fields in one shared order that differs from declaration order. equals
 * compares all seven fields, while hashCode reads only one of them.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class WalletPayload implements Serializable, Parcelable {

    public String zipLineUserTokenExpiration;
    public String fleetTenantId;
    public String zipLineErrorCode;
    public String zipLineErrorId;
    public boolean zipLineUserHasToken;
    public boolean zipLineUserAccountLocked;
    public boolean zipLineUserEnteredWrongPin;

    public WalletPayload() {
    }

    /**
     * Reads in the write order: two flag bytes, error code, error id, expiration, wrong-pin byte,
     * then tenant id, and any nonzero byte becomes true. Moving one read shifts every later value;
     * swapping the two error reads would exchange code and id with no error raised.
     */
    protected WalletPayload(Parcel in) {
        zipLineUserHasToken = in.readByte() != 0;
        zipLineUserAccountLocked = in.readByte() != 0;
        zipLineErrorCode = in.readString();
        zipLineErrorId = in.readString();
        zipLineUserTokenExpiration = in.readString();
        zipLineUserEnteredWrongPin = in.readByte() != 0;
        fleetTenantId = in.readString();
    }

    public static final Creator<WalletPayload> CREATOR = new Creator<WalletPayload>() {
        @Override
        public WalletPayload createFromParcel(Parcel in) {
            return new WalletPayload(in);
        }

        @Override
        public WalletPayload[] newArray(int size) {
            return new WalletPayload[size];
        }
    };

    /**
     * Writes each boolean as byte 1 or 0. This sequence is the exact format the Parcel constructor
     * expects, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (zipLineUserHasToken ? 1 : 0));
        parcel.writeByte((byte) (zipLineUserAccountLocked ? 1 : 0));
        parcel.writeString(zipLineErrorCode);
        parcel.writeString(zipLineErrorId);
        parcel.writeString(zipLineUserTokenExpiration);
        parcel.writeByte((byte) (zipLineUserEnteredWrongPin ? 1 : 0));
        parcel.writeString(fleetTenantId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getClass check means a subclass instance never equals a WalletPayload. String fields
     * compare null-safely through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WalletPayload that = (WalletPayload) o;
        return zipLineUserHasToken == that.zipLineUserHasToken
                && zipLineUserAccountLocked == that.zipLineUserAccountLocked
                && zipLineUserEnteredWrongPin == that.zipLineUserEnteredWrongPin
                && Objects.equals(zipLineUserTokenExpiration, that.zipLineUserTokenExpiration)
                && Objects.equals(fleetTenantId, that.fleetTenantId)
                && Objects.equals(zipLineErrorCode, that.zipLineErrorCode)
                && Objects.equals(zipLineErrorId, that.zipLineErrorId);
    }

    /**
     * Built from zipLineUserHasToken alone, so every instance hashes to 0 or 1. Objects that are
     * equal under equals share that flag and therefore the hash.
     */
    @Override
    public int hashCode() {
        return zipLineUserHasToken ? 1 : 0;
    }
}
