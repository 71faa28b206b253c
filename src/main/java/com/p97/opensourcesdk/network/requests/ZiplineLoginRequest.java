/*
 * Pairs a long payment source id with a PIN and passes both through a Parcel, the long first and
 * the PIN second.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class ZiplineLoginRequest implements Parcelable {

    /**
     * Long here, where the unregister request uses int; each is parcelled with the matching
     * primitive read and write.
     */
    public long userPaymentSourceId;

    public String pin;

    public ZiplineLoginRequest(long userPaymentSourceId, String pin) {
        this.userPaymentSourceId = userPaymentSourceId;
        this.pin = pin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userPaymentSourceId);
        dest.writeString(this.pin);
    }

    /**
     * readLong must line up with writeLong; reading it with readInt would shift the position of
     * the PIN.
     */
    protected ZiplineLoginRequest(Parcel in) {
        this.userPaymentSourceId = in.readLong();
        this.pin = in.readString();
    }

    public static final Creator<ZiplineLoginRequest> CREATOR = new Creator<ZiplineLoginRequest>() {
        @Override
        public ZiplineLoginRequest createFromParcel(Parcel source) {
            return new ZiplineLoginRequest(source);
        }

        @Override
        public ZiplineLoginRequest[] newArray(int size) {
            return new ZiplineLoginRequest[size];
        }
    };
}
