/*
 * Starts a new payment from an empty or given PaymentInfo. It loads with step 0 of the base
 * request and, when Next is pressed, submits with step 1. The view is bound to the held data right
 * away, before the background load fills in options and refreshes it.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public final class MakePaymentPresenter extends AbstractPaymentPresenter {

    /**
     * Creates a presenter for a new, empty payment.
     */
    public MakePaymentPresenter(SynchronyCore forSession) {
        super(forSession, new PaymentInfo());
    }

    /**
     * Creates a presenter for the given payment info.
     */
    public MakePaymentPresenter(SynchronyCore forSession, PaymentInfo paymentInfo) {
        super(forSession, paymentInfo);
    }

    @Override
    public View createView(Context context) {
        PaymentStep0View view = new PaymentStep0View(context);

        PaymentStep0View prevView = (PaymentStep0View) pageView.get();
        if (prevView != null) {
            prevView.setListener(null);
        }
        pageView = new WeakReference<PaymentStepView>(view);
        view.setListener(this);
        view.refreshLabels();
        AnalyticsTracker.track("Payments", getTitle());
        view.bindPayment(paymentData);
        loadPaymentAsync();
        return view;
    }

    @Override
    public void onNextClick() {
        // Step 1 of the same request used for loading sends the payment; the response goes through
        // submitPayment and handleSubmitResult.
        ApiRequest request = sessionHelper.buildUserPayment(1, paymentData);
        submitPayment(request);
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    protected String getTitle() {
        return "Make a Payment";
    }
}
