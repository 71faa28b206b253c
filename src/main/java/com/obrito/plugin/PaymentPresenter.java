/*
 * Drives the payments screen by creating a `PaymentView`, filling it from the `PaymentManager` and
 * `SynchronyCore`, and updating it when session events arrive. The view is held only through a
 * weak reference, so the presenter never keeps a discarded screen alive. Events that arrive after
 * the view is gone are ignored. It also opens the make-payment and edit-payment flows. Static
 * helpers confirm a deletion in a dialog, then delete and refresh the payment list.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class PaymentPresenter implements SessionListener, ViewProvider<View> {

    private final SynchronyCore container;

    /**
     * Starts as a reference to null, so `onEvent` does nothing until the first view exists.
     */
    private WeakReference<PaymentView> viewRef = new WeakReference<>(null);

    private final AccountRepository sessionData;
    private final PaymentManager userState;

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public View createView(Context context) {
        return createPaymentView(context);
    }

    public PaymentPresenter(SynchronyCore container) {
        this.container = container;
        sessionData = container.getAccountRepository();
        userState = container.getPaymentManager();
        // Registers for session events here, so `onEvent` can fire before any view is created. The
        // weak reference check covers that case.
        container.registerObserver(this);
    }

    /**
     * Detaches the previous view's listener so that only the newest view reports back to this
     * presenter. The payment data is loaded once per manager lifetime, then summary, payments and
     * account are bound in that order and a "Payments" analytics event is sent.
     */
    public PaymentView createPaymentView(Context context) {
        PaymentView paymentView = new PaymentView(context);
        PaymentView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setPaymentListener(null);
        }

        if (!userState.isLoaded()) {
            userState.refresh();
            // The loaded flag is set right after the refresh request, so later views skip the
            // refresh instead of requesting it again.
            userState.setLoaded(true);
        }

        viewRef = new WeakReference<>(paymentView);
        paymentView.setPaymentListener(this);
        paymentView.bindSummary(container);
        paymentView.showPayments(
                userState.getScheduledPayments(),
                userState.getProcessedPayments(),
                userState.getStatusMessage());

        paymentView.bindAccount(container);

        AnalyticsTracker.track("Payments");

        return paymentView;
    }

    /**
     * PAYMENT redraws the scheduled and processed lists and the status message. ACCOUNT_INFO
     * rebinds the account. Every other event is ignored.
     */
    @Override
    public void onEvent(SessionListener.SessionEvent event) {
        final PaymentView view = viewRef.get();
        if (view == null) {
            return;
        }

        switch (event) {
            case PAYMENT:
                view.showPayments(
                        userState.getScheduledPayments(),
                         userState.getProcessedPayments(),
                         userState.getStatusMessage());
                break;
            case ACCOUNT_INFO:
                view.bindAccount(container);
                break;
        }
    }

    /**
     * Opens the payment flow with a fresh make-payment presenter.
     */
    public void registerDefaultListener() {
        MakePaymentPresenter presenter = new MakePaymentPresenter(container);
        container.getCurrentSection().navigateTo(FlowType.PAYMENT, presenter);
    }

    /**
     * A null record is ignored. Otherwise the record is wrapped in a `PaymentInfo` and opened in
     * the payment flow for editing.
     */
    public void registerPaymentListener(final PaymentRecord record) {
        if (record == null) {
            return;
        }

        PaymentInfo payment = new PaymentInfo(record);
        EditPaymentPresenter presenter = new EditPaymentPresenter(container, payment);
        container.getCurrentSection().navigateTo(FlowType.PAYMENT, presenter);
    }

    /**
     * Static, so it works from the `SynchronyCore` singleton rather than a presenter instance. Yes
     * shows progress and hands the deletion to `GpShopperSdk.execute`, because `deletePayment`
     * makes a synchronous request. Both Yes and No are recorded as analytics events.
     */
    public static void showDeleteDialog(final PaymentRecord record) {
        ErrorDialogs.showDialog(new EventBus.DialogBuilder() {
            @Override
            public Dialog build(Context context) {
                final SynchronyCore core = SynchronyCore.getInstance();
                final SypiConfig c = core.getConfig();
                return new AlertDialog
                        .Builder(context, R.style.sypi_DestructiveDilaog)
                        .setMessage(c.getString("pmt_deleteconfirmation_label_text"))
                        .setPositiveButton(R.string.sypi_payments_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsTracker.track("Payments", "Delete Payment", "Yes");
                                core.getCurrentSection().showProgress();
                                GpShopperSdk.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        deletePayment(record);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.sypi_dismiss, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsTracker.track("Payments", "Delete Payment", "No");
                            }
                        })
                        .create();
            }
        });
    }

    /**
     * A thrown request is logged and leaves `result` null. `getBoolean` then falls back to false,
     * so the error path runs. Progress is hidden on both paths, and success refreshes the payments
     * and banners before hiding it.
     */
    private static void deletePayment(PaymentRecord record) {
        final SynchronyCore container = SynchronyCore.getInstance();
        final AccountRepository sessionStorage = container.getAccountRepository();
        final PaymentManager paymentManager = container.getPaymentManager();

        ApiRequest request = new ApiRequest("delete_payment");
        request.addStringParam("accountID", sessionStorage.getAccountStore().getAccountId());
        request.addStringParam("payment_id", record.getReferenceId());
        request.addStringParam("confirmation_number", record.getConfirmationNumber());

        JsonObject result = null;
        try {
            result = request.executeSync();
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }

        boolean success = JsonUtils.getBoolean(result, "success", false);
        if (!success) {
            container.getCurrentSection().hideProgress();
            ErrorDialogs.showJsonError(result);
        } else {
            paymentManager.refresh();
            container.getSdkInitializer().refreshBanners();
            container.getCurrentSection().hideProgress();
        }
    }

    /**
     * Depends only on the card being retail gen5.
     */
    public boolean isAvailable() {
        return container.isRetailCardGen5();
    }
}
