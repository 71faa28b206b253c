/*
 * Extends BaseZiplinePaymentResponse with status, transactionId and pumpAuthCode strings, and
 * parcels them after the parent's data.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.zipline.BaseZiplinePaymentResponse;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PayAtPumpResponse extends BaseZiplinePaymentResponse {

    public String status;

    // The JSON key transaction_id maps to this camel-case field.
    @SerializedName("transaction_id")
    public String transactionId;

    public String pumpAuthCode;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.status);
        dest.writeString(this.transactionId);
        dest.writeString(this.pumpAuthCode);
    }

    protected PayAtPumpResponse(Parcel in) {
        super(in);

        this.status = in.readString();
        this.transactionId = in.readString();
        this.pumpAuthCode = in.readString();
    }

    // Builds instances through the protected Parcel constructor.
    public static final Parcelable.Creator<PayAtPumpResponse> CREATOR = new Parcelable.Creator<PayAtPumpResponse>() {
        @Override
        public PayAtPumpResponse createFromParcel(Parcel source) {
            return new PayAtPumpResponse(source);
        }

        @Override
        public PayAtPumpResponse[] newArray(int size) {
            return new PayAtPumpResponse[size];
        }
    };
}
