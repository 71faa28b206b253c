/*
 * Holds the Zipline login state (token presence, account lock, wrong PIN, error code and id, token
 * expiry), built from a WalletPayload, left empty, or rebuilt from a Parcel. writeToParcel and the
 * Parcel constructor must handle the six fields in the same order, with booleans as single bytes.
 * Lombok generates getters and setters for the fields except zipLineErrorId, and the hand-written
 * getZipLineErrorCode takes the place of the generated getter for that field.
 */
package com.p97.opensourcesdk.network.responses.zipline;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.wallet.WalletPayload;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ZiplineLoginResponse implements Parcelable {

    protected boolean zipLineUserHasToken;
    protected boolean zipLineUserAccountLocked;
    protected String zipLineErrorCode;
    /**
     * This field has no Lombok accessors, so it is filled only by the constructors and carried
     * through the parcel.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    protected String zipLineErrorId;
    protected boolean zipLineUserEnteredWrongPin;
    protected String zipLineUserTokenExpiration;

    /**
     * Copies the six login fields from the wallet payload; a null payload throws
     * NullPointerException.
     */
    public ZiplineLoginResponse(WalletPayload walletPayload) {
        this.zipLineUserHasToken = walletPayload.zipLineUserHasToken;
        this.zipLineUserAccountLocked = walletPayload.zipLineUserAccountLocked;
        this.zipLineErrorCode = walletPayload.zipLineErrorCode;
        this.zipLineErrorId = walletPayload.zipLineErrorId;
        this.zipLineUserTokenExpiration = walletPayload.zipLineUserTokenExpiration;
        this.zipLineUserEnteredWrongPin = walletPayload.zipLineUserEnteredWrongPin;
    }

    public ZiplineLoginResponse() {
    }

    protected ZiplineLoginResponse(Parcel in) {
        zipLineUserHasToken = in.readByte() != 0;
        zipLineUserAccountLocked = in.readByte() != 0;
        zipLineErrorCode = in.readString();
        zipLineErrorId = in.readString();
        zipLineUserTokenExpiration = in.readString();
        zipLineUserEnteredWrongPin = in.readByte() != 0;

    }

    public static final Creator<ZiplineLoginResponse> CREATOR = new Creator<ZiplineLoginResponse>() {
        @Override
        public ZiplineLoginResponse createFromParcel(Parcel in) {
            return new ZiplineLoginResponse(in);
        }

        @Override
        public ZiplineLoginResponse[] newArray(int size) {
            return new ZiplineLoginResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (zipLineUserHasToken ? 1 : 0));
        dest.writeByte((byte) (zipLineUserAccountLocked ? 1 : 0));
        dest.writeString(zipLineErrorCode);
        dest.writeString(zipLineErrorId);
        dest.writeString(zipLineUserTokenExpiration);
        dest.writeByte((byte) (zipLineUserEnteredWrongPin ? 1 : 0));
    }

    /**
     * Replaces a null or empty code with "Success" and stores it in the field. For example, with
     * an unset code the first call returns "Success", and a later writeToParcel writes "Success"
     * rather than null.
     */
    public String getZipLineErrorCode() {
        if (zipLineErrorCode == null || zipLineErrorCode.isEmpty()) {
            zipLineErrorCode = "Success";
        }
        return zipLineErrorCode;
    }
}
