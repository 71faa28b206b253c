/*
 * Runs the pay-inside request through the given payment processor and forwards the outcome to the
 * attached view. Success passes the response token to showQrCode. Failure calls showError and then
 * techWalletError with the same description.
 */
package com.p97.mfp._v4.ui.fragments.qrcode;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.opensourcesdk.network.responses.PayInsideResponse;

public class QrCodePresenter extends BasePresenter<QrCodeMvpView> {

    /**
     * A null processor sends no request, so the view stays in its loading state.
     */
    void loadQrCode(PaymentProcessor paymentProcessor) {
        if(paymentProcessor != null) {
            paymentProcessor.executePayInsideRequest(new PaymentProcessor.PayInsideResultListener() {
                @Override
                public void onPayInsideDone(PayInsideResponse response) {
                    // The view may be detached by the time the response arrives, so each callback
                    // checks it first.
                    if(getMVPView() != null) {
                        getMVPView().showQrCode(response.getToken());
                    }
                }

                @Override
                public void onPayInsideFailed(String localizedTitle, String description) {
                    if(getMVPView() != null) {
                        getMVPView().showError(localizedTitle, description);
                        getMVPView().techWalletError(description);
                    }
                }
            }, this.compositeDisposable);
        }
    }

}
