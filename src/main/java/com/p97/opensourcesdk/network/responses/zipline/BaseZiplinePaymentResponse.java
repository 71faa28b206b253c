/*
 * Abstract Parcelable base that carries a ZiplineLoginResponse payload and a success flag. It
 * writes and restores them in the same order: payload first, then success as one byte.
 */
package com.p97.opensourcesdk.network.responses.zipline;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseZiplinePaymentResponse implements Parcelable {

    public final ZiplineLoginResponse zipLineTokenPayload;

    public final boolean success;

    protected BaseZiplinePaymentResponse(Parcel in) {
        zipLineTokenPayload = in.readParcelable(ZiplineLoginResponse.class.getClassLoader());
        // Any nonzero byte reads back as true, and writeToParcel stores only 1 or 0.
        success = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(zipLineTokenPayload, flags);
        dest.writeByte((byte) (success ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
