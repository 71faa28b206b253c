package com.pelvinex.checkout;

/**
 * A manual checkout: the SDK calls onReady with the handler that launches the checkout once it is
 * ready, and onResult with the summary of the payment when the checkout ends.
 */
public abstract class ManualCheckoutSession {

    public interface ManualCheckoutLaunchHandler {
        void launch();
    }

    public abstract void onReady(ManualCheckoutLaunchHandler launchHandler);

    public abstract void onResult(VisaPaymentSummary visaPaymentSummary);
}
