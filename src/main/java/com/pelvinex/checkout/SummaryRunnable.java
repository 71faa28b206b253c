/*
 * When run, hands the stored payment summary to the payment listener, which is looked up through
 * handler.bridge.config at run time rather than at construction.
 */
package com.pelvinex.checkout;

final class SummaryRunnable implements Runnable {
    private SummaryHandler handler;
    private VisaPaymentSummary summary;

    SummaryRunnable(SummaryHandler summaryHandler, VisaPaymentSummary visaPaymentSummary) {
        this.handler = summaryHandler;
        this.summary = visaPaymentSummary;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.handler.bridge.config.getPaymentListener().onResult(this.summary);
    }
}
