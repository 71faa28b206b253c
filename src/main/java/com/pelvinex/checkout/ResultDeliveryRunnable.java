/*
 * Runs on the UI thread after the payment result receiver posts it, and hands the parsed payment
 * summary to the result listener found in the presenter's checkout config.
 */
package com.pelvinex.checkout;

final class ResultDeliveryRunnable implements Runnable {
    private PaymentResultReceiver receiver;
    private VisaPaymentSummary summary;

    ResultDeliveryRunnable(PaymentResultReceiver receiver, VisaPaymentSummary summary) {
        this.receiver = receiver;
        this.summary = summary;
    }

    @Override
    public final void run() {
        WebCheckoutPresenter.getConfig(this.receiver.presenter).getResultListener().onResult(this.summary);
    }
}
