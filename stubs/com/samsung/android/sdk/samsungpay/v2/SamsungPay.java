/*
 * Stand-in for the Samsung Pay SDK v2 SamsungPay (see SpaySdk): the Samsung Pay app of a device that
 * has it, ready for a partner that gives a service id; not ready unless a test sets the system property
 * "deviceWallets.ready" to true.
 */
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

public class SamsungPay extends SpaySdk {

    private final PartnerInfo partnerInfo;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public void getSamsungPayStatus(StatusListener listener) {
        String id = partnerInfo.getServiceId();
        listener.onSuccess(!Boolean.getBoolean("deviceWallets.ready") ? SPAY_NOT_READY
                : id == null || id.isEmpty() ? SPAY_NOT_ALLOWED_TEMPORALLY : SPAY_READY, new Bundle());
    }
}
