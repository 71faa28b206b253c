/*
 * Stand-in for Google Play services Wallet's PaymentData (see Wallet): the JSON result carried in
 * the result intent under "paymentData".
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {

    public static final String EXTRA_PAYMENT_DATA = "paymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    static PaymentData fromJson(String json) {
        return new PaymentData(json);
    }

    public static PaymentData getFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_PAYMENT_DATA) == null) {
            return null;
        }
        return new PaymentData(data.getStringExtra(EXTRA_PAYMENT_DATA));
    }

    public String toJson() {
        return json;
    }
}
