package com.pelvinex.checkout;

import org.json.JSONObject;

/** How a checkout ended (its status name), with the payment method type and call id of a success. */
public final class VisaPaymentSummary {
    private final String statusName;
    private final String paymentMethodType;
    private final String callId;

    VisaPaymentSummary(JSONObject json) {
        this.statusName = json.optString("statusName", null);
        this.paymentMethodType = json.optString("paymentMethodType", null);
        this.callId = json.optString("callId", null);
    }

    public String getStatusName() {
        return statusName;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getCallId() {
        return callId;
    }
}
