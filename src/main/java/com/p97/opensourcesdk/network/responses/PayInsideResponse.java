/*
 * Extends BaseZiplinePaymentResponse with two token strings, parcels them after the parent's data,
 * and returns one of them through getToken.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.zipline.BaseZiplinePaymentResponse;

public class PayInsideResponse extends BaseZiplinePaymentResponse {
    public String stac;
    public String single_use_payment_token;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.stac);
        dest.writeString(this.single_use_payment_token);
    }

    private PayInsideResponse(Parcel in) {
        super(in);

        this.stac = in.readString();
        this.single_use_payment_token = in.readString();
    }

    /**
     * Prefers stac, then single_use_payment_token, and removes every double-quote character, so a
     * value of ab wrapped in quotes becomes ab. When both are null, replace throws a
     * NullPointerException, the catch ignores it, and null is returned.
     */
    public String getToken() {
        String token = stac != null ? stac : single_use_payment_token != null ? single_use_payment_token : null;
        try {
            token = token.replace("\"", "");
        } catch (Exception e) {

        }
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<PayInsideResponse> CREATOR = new Parcelable.Creator<PayInsideResponse>() {
        @Override
        public PayInsideResponse createFromParcel(Parcel source) {
            return new PayInsideResponse(source);
        }

        @Override
        public PayInsideResponse[] newArray(int size) {
            return new PayInsideResponse[size];
        }
    };
}
