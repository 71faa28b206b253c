/*
 * Edits an existing scheduled payment, reusing the base load and event handling with its own
 * requests. Creating the view starts a load that fetches the edit options, preselects an option
 * with an empty value and records the bank_accountID. The load then reloads bank accounts and
 * matches that ID to pick the source. Next sends step 1 of the edit request and, on success,
 * rebuilds the flow with the review screen.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.List;

public final class EditPaymentPresenter extends AbstractPaymentPresenter {

    public EditPaymentPresenter(SynchronyCore forSession, PaymentInfo paymentInfo) {
        super(forSession, paymentInfo);
    }

    @Override
    public View createView(Context context) {
        EditPaymentView view = new EditPaymentView(context);

        EditPaymentView prevView = (EditPaymentView) pageView.get();
        if (prevView != null) {
            prevView.setListener(null);
        }
        pageView = new WeakReference<PaymentStepView>(view);
        view.setListener(this);
        view.refreshLabels();
        AnalyticsTracker.track("Payments", getTitle());
        // Started after pageView holds the new view, so the worker's refreshView finds it. The
        // loading guard keeps repeated createView calls from starting a second request.
        loadPaymentAsync();
        return view;
    }


    @Override
    protected void loadPaymentAsync() {
        if (!loading.compareAndSet(false, true)) {
            return;
        }

        final ApiRequest paymentRequest = sessionHelper.buildInitialEditPayment(paymentData);
        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleOptionsResult(paymentRequest);
                } finally {
                    loading.set(false);
                }
            }
        });
    }


    /**
     * The error handling mirrors the base load: a missing response keeps the current data, and
     * error_status chooses between adding a bank, leaving and staying.
     */
    protected void handleOptionsResult(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }
        if (json == null) {
            // fall back to what we have
            refreshView();
            session.getCurrentSection().hideProgress();
            return;
        }

        boolean success = JsonUtils.getBoolean(json, "success", false);
        if (!success) {
            ErrorDialogs.showJsonError(json);

            String error = JsonUtils.getString(json, "error_status");
            switch (error) {
                case "no_bank": {
                    session.getCurrentSection().hideProgress();
                    openAddBank();
                    return;
                }
                case "zero_balance":
                case "credit_balance":
                case "payment_already_scheduled":
                case "payments_unavailable":
                    session.getCurrentSection().hideProgress();
                    session.getCurrentSection().navigateBack();
                    return;

                default:
                    refreshView();
                    session.getCurrentSection().hideProgress();
                    return;
            }
        }

        if (!parsePaymentOptions(json)) {
            // Falls back to what we have, as when no response arrives.
            SypiLogger.logException(new IllegalStateException("parsing payment options failed"));
            refreshView();
            session.getCurrentSection().hideProgress();
            return;
        } else {
            PaymentOption other = null;
            // The loop does not break, so when several options have an empty value the last one
            // wins; with values "25.00", "" and "", the third is chosen. If none is empty, the
            // method stays unchanged.
            for (PaymentOption option : paymentOptions) {
                if (TextUtils.isEmpty(option.getValue())) {
                    other = option;
                }
            }
            if (other != null) {
                paymentData.setPaymentMethod(other);
            }

            // payment method
            String methodID = JsonUtils.getString(json, "bank_accountID");
            // The account ID of the payment being edited is stored in the option label so that
            // parseBankAccounts can match it later in this same load.
            if (!TextUtils.isEmpty(methodID)) {
                paymentData.setOptionLabel(methodID);
            }
        }

        // reload bank accounts
        ApiRequest accountsRequest = sessionHelper.buildGetBankAccounts();
        // Must come after the label is set, because the overridden parseBankAccounts reads it.
        handleSchedulingResult(accountsRequest);

        refreshView();
        session.getCurrentSection().hideProgress();
    }


    @Override
    protected void parseBankAccounts(JsonObject json) {
        // Replaces the base class's choice of the first account. A failed parse throws, and the
        // exception leaves handleOptionsResult before its refreshView and hideProgress run; only
        // the loading flag is reset.
        boolean success = sessionHelper.parseBankAccounts(json);

        if (!success) {
            throw new IllegalStateException("Unable to parse bank accounts");
        }

        // try to fix account selection based on payment ID
        String paymentID =  paymentData.getOptionLabel();
        // Without a stored ID, PaymentInfo picks its own match from the manager's accounts.
        if (TextUtils.isEmpty(paymentID)) {
            paymentData.selectMatchingOption(sessionHelper);
            return;
        }

        // match ID
        BankAccount matchingOption = null;
        List<BankAccount> image = sessionHelper.getBankAccounts();
        // IDs are compared ignoring case. When nothing matches, the source already selected is
        // kept.
        for(BankAccount item : image) {
            if (paymentID.equalsIgnoreCase(item.getBankId())) {
                matchingOption = item;
                break;
            }
        }
        if (matchingOption != null) {
            paymentData.setSelectedOption(matchingOption);
        }
    }

    @Override
    public void onNextClick() {
        // Builds step 1 of the edit request from the current PaymentInfo and handles the response
        // on the worker thread.
        final ApiRequest request = sessionHelper.buildEditPaymentStep(1, paymentData);
        AnalyticsTracker.track("Payments", getTitle(), "Schedule Payment");
        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleScheduleResult(request);
            }
        });
    }

    /**
     * On failure the error is shown and the form stays. On success the confirmation is parsed into
     * PaymentManager before the review presenter is pushed onto a flow popped to its root.
     */
    private void handleScheduleResult(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }

        boolean success = JsonUtils.getBoolean(json, "success", false);
        if (!success) {
            ErrorDialogs.showJsonError(json);
            session.getCurrentSection().hideProgress();
            return;
        }

        sessionHelper.parseConfirmation(json);

        // replace schedule with confirmation
        PaymentReviewPresenter summary = new PaymentReviewPresenter(session, paymentData);
        new OperationList.Builder()
                .popToRoot(FlowType.PAYMENT)
                .toViewControl(FlowType.PAYMENT, summary)
                .execute(session);
        session.getCurrentSection().hideProgress();
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    protected String getTitle() {
        return "Edit Payment";
    }
}
