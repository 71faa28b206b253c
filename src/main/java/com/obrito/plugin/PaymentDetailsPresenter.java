/*
 * Shows the confirmation after a payment submitted in retail-card mode, using the user message and
 * confirmation number that PaymentManager parsed from the submit response. Each time the view is
 * created, it also asks the payment and account activity managers to refresh. Done steps back
 * once.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class PaymentDetailsPresenter implements ViewProvider<View> {
    private final SynchronyCore session;
    private final PaymentManager sessionHelper;
    private final AccountActivityManager accountActivityManager;

    /**
     * Weak, and each createView clears the old view's listener, so only the newest view reports
     * Done.
     */
    private WeakReference<RecurringConfirmationView> detailsView =
            new WeakReference<RecurringConfirmationView>(null);


    public PaymentDetailsPresenter(SynchronyCore forSession) {
        session = forSession;
        sessionHelper = session.getPaymentManager();
        accountActivityManager = session.getAccountActivityManager();
    }


    @Override
    public View createView(Context context) {
        RecurringConfirmationView view = new RecurringConfirmationView(context);
        RecurringConfirmationView prevView = detailsView.get();
        if (prevView != null) {
            prevView.setListener(null);
        }
        detailsView = new WeakReference<RecurringConfirmationView>(view);
        view.setListener(this);
        view.applyStrings();

        // refresh payment and account activity data
        sessionHelper.refresh();
        accountActivityManager.fetchActivity();

        view.showConfirmation(sessionHelper.getUserMessage(),
                sessionHelper.getConfirmationNumber());
        return view;
    }


    public void onDone() {
        session.getCurrentSection().navigateBack();
    }


    @Override
    public boolean isModal() {
        return false;
    }
}
