/*
 * Stand-in for the Samsung Pay SDK v2 PaymentManager (see SpaySdk): no payment sheet can be shown
 * on this host, so a payment request fails with ERROR_SPAY_APP_NOT_FOUND.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;

public class PaymentManager extends SpaySdk {

    public PaymentManager(Context context, PartnerInfo partnerInfo) {
    }

    public void startInAppPayWithCustomSheet(CustomSheetPaymentInfo info, CustomSheetTransactionInfoListener listener) {
        listener.onFailure(ERROR_SPAY_APP_NOT_FOUND, new Bundle());
    }

    public void updateSheet(CustomSheet sheet) {
        throw new IllegalStateException("No payment sheet is shown");
    }

    public interface CustomSheetTransactionInfoListener {
        void onCardInfoUpdated(CardInfo selectedCardInfo, CustomSheet currentCustomSheet);

        void onSuccess(CustomSheetPaymentInfo customSheetPaymentInfo, String paymentCredential, Bundle extraPaymentData);

        void onFailure(int errorCode, Bundle errorData);
    }
}
