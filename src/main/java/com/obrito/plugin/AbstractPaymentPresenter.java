/*
 * Drives a payment form screen. A subclass builds the view and calls loadPaymentAsync, which
 * fetches payment options on a worker thread, picks a default, reloads bank accounts and then
 * rebinds the view on the UI thread. The one PaymentInfo is edited in place by the amount, date
 * and source dialogs, whose choices come back as EventBus events; onEvent applies each one and
 * then calls refreshView. The loading flag lets one load run at a time and tells onAttached
 * whether a pending load will refresh the view itself. On a failed response, error_status decides
 * between adding a bank, leaving the screen and keeping the current data.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base presenter for the payment step screens. It keeps one PaymentInfo for its whole life,
 * reloads options and bank accounts in the background, and reacts to amount, date and source
 * choices posted on EventBus.
 */
public abstract class AbstractPaymentPresenter implements ViewProvider<View>, EventBus.Listener, PaymentStepView.StepListener {
    protected final SynchronyCore session;
    protected final PaymentManager sessionHelper;
    /**
     * Set while a load runs. compareAndSet in loadPaymentAsync and the finally block around the
     * worker together make it a one-at-a-time guard.
     */
    protected final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Weak, so the presenter does not keep a detached view alive; refreshView skips the bind once
     * it has been cleared. Subclasses replace it in createView.
     */
    protected WeakReference<PaymentStepView> pageView = new WeakReference<PaymentStepView>(null);
    protected PaymentInfo paymentData;
    /**
     * Volatile because parsePaymentOptions replaces it on the worker thread while onAmountClick
     * reads it on the UI thread. Readers take the reference once, so they work on one whole list.
     */
    protected volatile List<PaymentOption> paymentOptions = new ArrayList<>();

    /**
     * Rejects a null PaymentInfo because the handlers use it without null checks. Registers with
     * EventBus at once so that dialog results reach onEvent.
     */
    public AbstractPaymentPresenter(SynchronyCore forSession, PaymentInfo paymentInfo) {
        if (paymentInfo == null) {
            throw new IllegalArgumentException("WorkingPayment can not be null");
        }
        session = forSession;
        sessionHelper = session.getPaymentManager();
        paymentData = paymentInfo;
        EventBus.register(this);
    }

    protected abstract String getTitle();

    @Override
    public boolean isSubmitMode() {
        return session.isRetailCard();
    }

    /**
     * While a load is in flight, its own completion calls refreshView, so only an idle presenter
     * rebinds when attached.
     */
    @Override
    public void onAttached() {
        if (!loading.get()) {
            refreshView();
        }
    }

    /**
     * Only the first caller while idle starts a request; a second call returns without doing
     * anything. The step 0 request is built on the calling thread and the progress shown there,
     * and the response is handled on the GpShopperSdk executor. The finally block clears the flag
     * even if handling throws.
     */
    protected void loadPaymentAsync() {
        if (!loading.compareAndSet(false, true)) {
            return;
        }

        final ApiRequest paymentRequest = sessionHelper.buildUserPayment(0, paymentData);
        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleLoadResult(paymentRequest);
                } finally {
                    loading.set(false);
                }
            }
        });
    }

    /**
     * Runs on the worker thread. A missing response keeps the current PaymentInfo and only
     * rebinds; every branch hides progress before returning.
     */
    protected void handleLoadResult(ApiRequest request) {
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
            // no_bank opens the add-bank flow, the four account-state codes close this screen, and
            // any other code stays with the data already held.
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

        // Runs only on success. Options are set first and bank accounts second, so both are in
        // place before the single rebind at the end.
        selectDefaultOption(json);

        // reload bank accounts
        ApiRequest accountsRequest = sessionHelper.buildGetBankAccounts();
        handleSchedulingResult(accountsRequest);

        refreshView();
        session.getCurrentSection().hideProgress();
    }

    /**
     * Sets a method only when none is set, so a choice already held in PaymentInfo survives a
     * reload. The default is the first parsed option, and its value becomes the amount.
     */
    protected void selectDefaultOption(JsonObject json) {
        boolean hasOptions = parsePaymentOptions(json);
        if (hasOptions && paymentData.getPaymentMethod() == null) {
            PaymentOption option = paymentOptions.get(0);
            paymentData.setPaymentMethod(option);
            paymentData.setAmount(option.getValue());
        }
    }

    // returns true if successfully parsed options
    boolean parsePaymentOptions(JsonObject json) {
        // A missing or empty array returns false and leaves the previous list in place. Entries
        // that are not objects are skipped, so [obj, 5, obj] gives two options and true, while an
        // array with no objects at all replaces the list with an empty one and returns false.
        JsonArray jsonArr = JsonUtils.getArray(json, "payment_options");
        if (jsonArr == null || jsonArr.size() <= 0) {
            return false;
        }

        List<PaymentOption> parsed = new ArrayList<>();

        for (JsonElement elm : jsonArr) {
            if (elm != null && elm.isJsonObject()) {
                JsonObject jsonOption = elm.getAsJsonObject();
                PaymentOption option = new PaymentOption(jsonOption);
                parsed.add(option);
            }
        }
        paymentOptions = parsed;

        return !paymentOptions.isEmpty();
    }


    /**
     * A missing or unsuccessful response opens the add-bank flow and shows the error. A successful
     * one goes to parseBankAccounts, which subclasses override.
     */
    protected void handleSchedulingResult(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }

        boolean success = JsonUtils.getBoolean(json, "success", false);
        if (!success) {
            openAddBank();
            ErrorDialogs.showJsonError(json);
            return;
        }

        parseBankAccounts(json);
    }

    protected void parseBankAccounts(JsonObject json) {
        // Only when PaymentManager reports a successful parse does the first of its accounts
        // become the source, replacing any earlier selection.
        boolean success = sessionHelper.parseBankAccounts(json);
        if (success) {
            // select the first account
            BankAccount primaryAccount = sessionHelper.getBankAccounts().get(0);
            paymentData.setSelectedOption(primaryAccount);
        }
    }


    /**
     * Posts to the UI thread so that worker-thread handlers can call it. The view is read when the
     * post runs, so a view detached in the meantime is skipped.
     */
    protected void refreshView() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                PaymentStepView view = pageView.get();
                if (view != null) {
                    view.bindPayment(paymentData);
                    updateNextButton(view);
                }
            }
        });
    }

    /**
     * A RoutingNumberPresenter with no account data starts the add-bank steps. With no saved
     * accounts, the payment flow is popped to its root before that step is pushed; otherwise the
     * step is shown over the current section.
     */
    protected void openAddBank() {
        // open add bank page
        ViewProvider addBankPresenter = new RoutingNumberPresenter(session, null, paymentData);
        if (sessionHelper.getBankAccounts().isEmpty()) {
            // no bank; pop everything and the new view will push in
            new OperationList.Builder()
                    .popToRoot(FlowType.PAYMENT)
                    .toViewControl(FlowType.PAYMENT, addBankPresenter)
                    .execute(session);
        } else {
            session.getCurrentSection().showFor(FlowType.PAYMENT, addBankPresenter);
        }
    }


    protected void updateNextButton(PaymentStepView view) {
        // Next is enabled only while PaymentInfo.isComplete accepts the held data.
        view.setNextButtonEnabled(PaymentInfo.isComplete(paymentData));
    }


    /**
     * -------------------------------------
     * StepListener
     * -------------------------------------
     */
    @Override
    public void onCancel() {
        session.getCurrentSection().navigateBack();
    }

    /**
     * A null request is ignored without showing progress. Otherwise progress is shown and
     * handleSubmitResult runs on the executor.
     */
    protected void submitPayment(final ApiRequest paymentRequest) {
        if (paymentRequest == null) {
            return;
        }

        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleSubmitResult(paymentRequest);
            }
        });
    }

    /**
     * On success the confirmation is parsed into PaymentManager before the next presenter is
     * created. Submit mode (retail card) leads to the details screen and any other mode to the
     * review screen; in both cases the payment flow is popped to its root first.
     */
    protected void handleSubmitResult(ApiRequest request) {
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

        // show confirmation
        ViewProvider confirmation =
                isSubmitMode() ? new PaymentDetailsPresenter(session)
                        : new PaymentReviewPresenter(session, paymentData);
        new OperationList.Builder()
                .popToRoot(FlowType.PAYMENT)
                .toViewControl(FlowType.PAYMENT, confirmation)
                .execute(session);
        session.getCurrentSection().hideProgress();
    }



    /**
     * -------------------------------------
     * Edit listener
     * -------------------------------------
     */
    @Override
    public void onAmountClick() {
        // The volatile list is read once, so the search and the dialog use the same options. index
        // stays -1 when no method is chosen or none of the options matches; a selected optionIndex
        // "b" among options "A" and "B" gives 1, because the match ignores case.
        List<PaymentOption> options = paymentOptions;
        int index = -1;
        if (paymentData.getPaymentMethod() != null) {
            PaymentOption selected = paymentData.getPaymentMethod();
            for (int i = 0, l = options.size(); i < l; i++) {
                if (selected.getOptionIndex().equalsIgnoreCase(options.get(i).getOptionIndex())) {
                    index = i;
                    break;
                }
            }
        }

        String otherAmount = paymentData.getAmount();

        AnalyticsTracker.track("Payments", getTitle(), "Select Payment Amount");
        ErrorDialogs.showDialog(new PaymentAmountsView.AmountDialogFactory(getTitle(), options, index, otherAmount));
    }


    @Override
    public void onEvent(Object eventId, Object[] params) {
        // Only PaymentStep events are handled. A step without a case here still falls through to
        // the rebind below.
        if (eventId == null || !(eventId instanceof PaymentManager.PaymentStep)) {
            return;
        }

        switch ((PaymentManager.PaymentStep) eventId) {
            case AMOUNT_SELECT:
                // AMOUNT_SELECT carries a PaymentInfo whose method and amount are copied into the
                // held PaymentInfo; the held object itself is never replaced.
                PaymentInfo info = (PaymentInfo) params[0];
                paymentData.setPaymentMethod(info.getPaymentMethod());
                paymentData.setAmount(info.getAmount());
                break;

            case DATE_SELECT:
                Date date = (Date) params[0];
                paymentData.setDueDate(date);
                break;

            case SOURCE_SELECT:
                onSourceSelected(params);
                break;
        }
        refreshView();
    }

    /**
     * A null first parameter stands for the add-new entry of SourceSelectDialog and opens the
     * add-bank flow instead of recording a selection.
     */
    protected void onSourceSelected(Object[] params) {
        if (params[0] == null) {
            // add new option from the source selection dialog
            openAddBank();
            return;
        }

        BankAccount account = (BankAccount) params[0];
        paymentData.setSelectedOption(account);
    }


    @Override
    public void onDateClick() {
        AnalyticsTracker.track("Payments", getTitle(), "Select Payment Date");
        // The picker opens on the current due date, and its answer returns as a DATE_SELECT event
        // through DateSelectListener.
        DatePickerFragment picker = DatePickerFragment.newInstance(paymentData.getDueDate());
        picker.setOnDateChosenListener(new DateSelectListener());
        session.getCurrentSection().showDialog(picker, "sypi.pay.dialog.date");
    }

    /**
     * Turns the picker's three fields into a Date. Calendar.set keeps the time-of-day fields from
     * getInstance, so the Date carries the current clock time. The month is passed straight
     * through, so it must be in Calendar's zero-based numbering.
     */
    public static class DateSelectListener implements DatePickerFragment.OnDateChosenListener {

        protected DateSelectListener() {}

        @Override
        public void onDateChosen(int year, int month, int day) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.set(year, month, day);
            EventBus.post(PaymentManager.PaymentStep.DATE_SELECT, cal.getTime());
        }
    }

    @Override
    public void onSourceClick() {
        AnalyticsTracker.track("Payments", getTitle(), "Select Source");
        // With no saved accounts there is nothing to choose, so the user goes straight to adding
        // one.
        if (sessionHelper.getBankAccounts().isEmpty()) {
            // need to add bank first!
            openAddBank();
            return;
        }
        BankAccount selected = paymentData.getSelectedOption();
        ErrorDialogs.showDialog(new SourceSelectDialog(sessionHelper.getBankAccounts(), selected, session));
    }

    /**
     * Lists one row per account plus a final add-new row; with two accounts, items has three
     * entries and index 2 means add new. Row clicks only record selectedIndex, and the Select
     * button posts the result as SOURCE_SELECT.
     */
    public static class SourceSelectDialog implements
            DialogInterface.OnClickListener, EventBus.DialogBuilder {
        final String title;
        public final List<BankAccount> accounts;

        public final String[] items;
        /**
         * Starts at 0, so the first row is preselected when the current source is not found. The
         * search compares by reference, so an equal but separate BankAccount object does not count
         * as a match.
         */
        public Integer selectedIndex = 0;

        protected SourceSelectDialog(List<BankAccount> bankAccounts, BankAccount selected, SynchronyCore session) {
            title = session.getConfig()
                    .getStringOrResource("pmt_schedulesource_header_label_text", R.string.sypi_payments_select_source);
            accounts = bankAccounts;
            int count = accounts.size();
            items = new String[count + 1]; // add one for the add new option

            for (int i = 0; i < count; i++) {
                BankAccount item = accounts.get(i);
                items[i] = item.getDisplayName();
                if (item == selected) {
                    selectedIndex = i;
                }
            }
            items[count] = "Add New Bank Account";
        }

        @Override
        public Dialog build(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setSingleChoiceItems(new ChoiceAdapter(context, items), selectedIndex, this);

            builder.setPositiveButton(R.string.sypi_select, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Any index at or past the account count is the trailing add-new row.
                        if (selectedIndex >= accounts.size()) {
                            // user selected the 'add new bank option' at the bottom of the list
                            Object[] nullBankArr = new Object[]{null};
                            EventBus.post(PaymentManager.PaymentStep.SOURCE_SELECT, nullBankArr);
                        } else {
                            BankAccount selectedAccount = accounts.get(selectedIndex);
                            EventBus.post(PaymentManager.PaymentStep.SOURCE_SELECT, selectedAccount);
                        }
                    } catch (Throwable t) {
                        SypiLogger.logException(t);
                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.sypi_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            return builder.create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedIndex = which;
        }
    }
}
