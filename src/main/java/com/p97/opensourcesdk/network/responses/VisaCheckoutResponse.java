/*
 * Holds a payment method type, a call id and a kountSessionId, and passes them between Android
 * components as a Parcelable.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class VisaCheckoutResponse implements Parcelable {
    public String paymentMethodType;
    public String callid;
    public String kountSessionId;

    /**
     * Leaves kountSessionId null until setKountSessionId is called; a null string still parcels
     * and reads back as null.
     */
    public VisaCheckoutResponse(String paymentMethodType, String callid) {
        this.paymentMethodType = paymentMethodType;
        this.callid = callid;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: paymentMethodType, callid,
     * kountSessionId. Adding a field means changing both methods at the same position.
     */
    protected VisaCheckoutResponse(Parcel in) {
        paymentMethodType = in.readString();
        callid = in.readString();
        kountSessionId = in.readString();
    }

    public static final Creator<VisaCheckoutResponse> CREATOR = new Creator<VisaCheckoutResponse>() {
        @Override
        public VisaCheckoutResponse createFromParcel(Parcel in) {
            return new VisaCheckoutResponse(in);
        }

        @Override
        public VisaCheckoutResponse[] newArray(int size) {
            return new VisaCheckoutResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMethodType);
        dest.writeString(callid);
        dest.writeString(kountSessionId);
    }

    public void setKountSessionId(String kountSessionId) {
        this.kountSessionId = kountSessionId;
    }
}
