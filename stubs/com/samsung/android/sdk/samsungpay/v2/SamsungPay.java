/*
 * Stand-in for the Samsung Pay SDK v2 SamsungPay (see SpaySdk): there is no Samsung Pay app here,
 * so the status is "not supported".
 */
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

public class SamsungPay extends SpaySdk {

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
    }

    public void getSamsungPayStatus(StatusListener listener) {
        listener.onSuccess(SPAY_NOT_SUPPORTED, new Bundle());
    }
}
