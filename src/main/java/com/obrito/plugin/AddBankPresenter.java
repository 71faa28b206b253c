package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class AddBankPresenter implements ViewProvider<View>, EventBus.Listener {
    private final SynchronyCore session;
    private final PaymentManager sessionHelper;
    private final PaymentInfo paymentData;

    /**
     * Weak, so a detached view is not retained. createView clears the old view's listener before
     * replacing it, so a stale view stops calling back.
     */
    private WeakReference<AddBankStep2View> addBankView = new WeakReference<AddBankStep2View>(null);
    private final NewBankAccount accountData;

    public AddBankPresenter(SynchronyCore forSession, NewBankAccount account, PaymentInfo paymentInfo) {
        session = forSession;
        sessionHelper = session.getPaymentManager();
        paymentData = paymentInfo;
        accountData = account;
    }

    @Override
    public View createView(Context context) {
        AddBankStep2View view = new AddBankStep2View(context);
        AddBankStep2View prevView = addBankView.get();
        if (prevView != null) {
            prevView.setListener(null);
        }
        addBankView = new WeakReference<AddBankStep2View>(view);
        view.setListener(this);
        view.applyStyle(session);
        view.populate(accountData);
        AnalyticsTracker.track("Payments", "Add a Bank", "Step 2");
        return view;
    }

    /**
     * Back returns to step one with the current account data, so the fields come back filled in.
     */
    public void onBack() {
        openRoutingStep();
    }

    private void openRoutingStep() {
        ViewProvider<View> routing = new RoutingNumberPresenter(session, accountData, paymentData);
        session.getCurrentSection().showFor(FlowType.PAYMENT, routing);
    }

    public void submit() {
        // build request and submit to service.
        // if success, reload bank accounts, then return to payment amount view
        // if error show error dialog and return to appropriate step
        final ApiRequest addBankRequest = sessionHelper.buildAddBankAccount(accountData);

        // Progress is hidden after the handler returns on the worker, whichever path it took.
        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleAddBankResult(addBankRequest);
                session.getCurrentSection().hideProgress();
            }
        });
    }

    private void handleAddBankResult(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }

        // With no response at all, the generic error is shown and the user stays on this step.
        if (json == null) {
            ErrorDialogs.showJsonError(null);
            return;
        }

        boolean success = JsonUtils.getBoolean(json, "success", false);
        if (!success) {
            // The errors field becomes the message, falling back to the app's generic error string
            // when it is absent.
            String errorStr = JsonUtils.getString(json, "errors", session.getAppContext().getString(R.string.sypi_error));
            String errorKey = JsonUtils.getString(json, "error_status");
            // The error dialog's OK button posts ADD_BANK_ERROR with errorKey, and onEvent picks
            // that up to choose where to go next; only this step listens, until that answer.
            EventBus.register(this);
            ErrorDialogs.showDialog(new ErrorDialogFactory(errorKey, errorStr));
            return;
        }

        // reload bank accounts
        sessionHelper.loadBankAccounts(sessionHelper.buildGetBankAccounts());

        // return to payment step OR edit payment
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // A blank PaymentInfo means a new payment, which gets MakePaymentPresenter;
                // otherwise EditPaymentPresenter is used. Both are built on the UI thread and
                // pushed onto a payment flow popped to its root.
                AbstractPaymentPresenter paymentPresenter = paymentData.isBlank()
                        ? new MakePaymentPresenter(session, paymentData) : new EditPaymentPresenter(session, paymentData);
                new OperationList.Builder()
                        .popToRoot(FlowType.PAYMENT)
                        .toViewControl(FlowType.PAYMENT, paymentPresenter)
                        .execute(session);
            }
        });
    }

    /**
     * Plugin event handling.
     */
    @Override
    public void onEvent(Object o, Object[] objects) {
        // Only ADD_BANK_ERROR with a params array is handled. Unregistering first means each
        // registration made for a failed submit answers exactly once.
        if (o != null && o instanceof PaymentManager.PaymentStep && objects != null) {
            PaymentManager.PaymentStep action = (PaymentManager.PaymentStep) o;
            switch (action) {
                case ADD_BANK_ERROR:
                    EventBus.unregister(this);
                    String errorReason = (String) objects[0];
                    handleErrorKey(errorReason);
                    break;
            }
        }
    }

    private void handleErrorKey(String skey) {
        int errorOption = -1;
        // A null or unknown key leaves errorOption at -1, so the user stays where
        // they are.
        switch (skey == null ? "" : skey) {
            case "add_bank_list":
                errorOption = 0;
                break;

            case "add_bank_input":
                errorOption = 1;
                break;

            case "system_error":
                errorOption = 2;
                break;
        }

        // "add_bank_list" maps to 0 and "add_bank_input" to 1, and both reopen the routing step
        // with the same account. "system_error" maps to 2 and goes back to the payment flow.
        switch (errorOption) {
            case 0:
            case 1:
                openRoutingStep();
                break;

            case 2:
                new OperationList.Builder()
                        .backTo(FlowType.PAYMENT)
                        .execute(session);
                break;
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }


    /**
     * Holds the message and key until the dialog is built. OK posts only the key and leaves the
     * routing to onEvent.
     */
    static class ErrorDialogFactory implements EventBus.DialogBuilder {
        private String message;
        private String errorKey;

        public ErrorDialogFactory(String errorStatus, String errorMsg) {
            message = errorMsg;
            errorKey = errorStatus;
        }

        @Override
        public Dialog build(Context context) {
            return new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.sypi_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.post(PaymentManager.PaymentStep.ADD_BANK_ERROR, errorKey);
                        }
                    })
                    .create();
        }
    }

}
