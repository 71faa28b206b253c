/*
 * Passes the account selected in the account store, the PaymentInfo, and the parsed confirmation
 * email and number to the view, after starting a refresh of payment and activity data. Back pops
 * the payment flow to its root.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Shows the confirmation of a scheduled or edited payment, using the confirmation details
 * PaymentManager parsed.
 */
public class PaymentReviewPresenter implements ViewProvider<View> {
    private final SynchronyCore session;
    private final PaymentManager sessionHelper;
    private final AccountActivityManager accountActivityManager;

    private WeakReference<PaymentConfirmationView> reviewView = new WeakReference<PaymentConfirmationView>(null);
    private final PaymentInfo paymentData;



    public PaymentReviewPresenter(SynchronyCore forSession, PaymentInfo paymentInfo) {
        session = forSession;
        sessionHelper = session.getPaymentManager();
        accountActivityManager = session.getAccountActivityManager();
        paymentData = paymentInfo;
    }


    @Override
    public View createView(Context context) {
        PaymentConfirmationView view = new PaymentConfirmationView(context);
        PaymentConfirmationView prevView = reviewView.get();
        if (prevView != null) {
            prevView.setListener(null);
        }
        reviewView = new WeakReference<PaymentConfirmationView>(view);
        view.setListener(this);
        view.applyStrings();

        // refresh payment and account activity data
        sessionHelper.refresh();
        accountActivityManager.fetchActivity();

        // These values are read when the view is built, so they come from the confirmation parsed
        // before this presenter was pushed.
        view.showConfirmation(session, session.getAccountRepository().getAccountStore().getSelectedAccount(),
                paymentData, sessionHelper.getConfirmationEmail(), sessionHelper.getConfirmationNumber());
        return view;
    }

    /**
     * Pops to the root of the payment flow rather than stepping back once.
     */
    public void onBack() {
        new OperationList.Builder()
                .popToRoot(FlowType.PAYMENT)
                .execute(session);
    }


    @Override
    public boolean isModal() {
        return false;
    }
}
