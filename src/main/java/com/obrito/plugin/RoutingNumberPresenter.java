/*
 * The first add-bank step. As the user types, it checks the routing number, account type and
 * account number, enables Next only when every check passes, and then hands the read account to
 * AddBankPresenter. Length limits for checking and savings accounts are read from config each time
 * the view is created. A failing check posts its message to the UI thread after a short delay and
 * returns false, so each field change reports at most the first problem found.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class RoutingNumberPresenter implements ViewProvider<View> {
    private final SynchronyCore session;
    private final PaymentInfo paymentData;

    private WeakReference<AddBankStep1View> routingView = new WeakReference<AddBankStep1View>(null);
    private NewBankAccount accountData;
    private int checkingMinLength;
    private int checkingMaxLength;
    private int savingsMinLength;
    private int savingsMaxLength;

    public RoutingNumberPresenter(SynchronyCore forSession, NewBankAccount account, PaymentInfo paymentInfo) {
        session = forSession;
        paymentData = paymentInfo;
        // A null account starts from a new NewBankAccount. A given one, as when returning from
        // step two, is kept and shown again.
        accountData = account == null ? new NewBankAccount() : account;
    }

    @Override
    public View createView(Context context) {
        SypiConfig config = session.getConfig();
        // Defaults apply when config lacks a key: checking 4 to 16 digits, savings 5 to 16. A
        // value that is not a whole number makes parseInt throw NumberFormatException here.
        checkingMinLength = Integer.parseInt(config.getString("min_checking_account_length", "4"));
        checkingMaxLength = Integer.parseInt(config.getString("max_checking_account_length", "16"));
        savingsMinLength = Integer.parseInt(config.getString("min_savings_account_length", "5"));
        savingsMaxLength = Integer.parseInt(config.getString("max_savings_account_length", "16"));

        AddBankStep1View view = new AddBankStep1View(context);
        AddBankStep1View prevView = routingView.get();
        if (prevView != null) {
            prevView.setListener(null);
        }
        routingView = new WeakReference<AddBankStep1View>(view);
        view.setListener(this);
        view.applyStyle(session);
        view.populate(accountData);

        return view;
    }

    public void onFieldsChanged(String bankAccount, String confirmAccount, String routingNumber) {
        // When every check passes, earlier error texts are cleared. A failing check leaves them in
        // place and disables Next.
        final AddBankStep1View view = routingView.get();
        boolean isComplete = validateFields(view, bankAccount, confirmAccount, routingNumber);

        if (isComplete) {
            view.clearErrors();
        }

        view.setEnableNextButton(isComplete);
    }

    private boolean validateFields(final AddBankStep1View view, String account,
                                   String confirmAccount, String routingNumber) {
        if (TextUtils.isEmpty(routingNumber)) {
            return false;
        }

        // Retail-card sessions count as checking whatever the view returns.
        NewBankAccount.AccountType accountType = view.getAccountType(session.isRetailCard());
        if (session.isRetailCard()) {
            accountType = NewBankAccount.AccountType.CHECKING;
        }
        //must select account type
        if (accountType == NewBankAccount.AccountType.NONE) {
            // While no type is chosen, this toast appears on each field change that reaches this
            // check.
            Toast.makeText(view.getContext(), "Must select an account type", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        // The routing number must be exactly 9 characters. This check runs before the confirmation
        // field is looked at, so a wrong routing number is flagged even while confirmation is
        // empty.
        if (routingNumber.length() != 9) {
            UiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String errorMsg = String.format(Locale.US, "Length must be %d", 9);
                    view.setErrorRoutingField(errorMsg);
                }
            }, 10);
            return false;
        }

        if (TextUtils.isEmpty(confirmAccount)) {
            return false;
        }

        // With the defaults, a 3-digit checking number fails with "Must be between 4 and 16
        // numbers". A 4-digit number passes for checking but fails for savings, whose minimum is
        // 5.
        int length = account.length();

        if (accountType == NewBankAccount.AccountType.CHECKING && isCheckingLengthInvalid(length)) {
            UiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String errorMsg = String.format(Locale.US, "Must be between %d and %d numbers",
                            checkingMinLength, checkingMaxLength);
                    view.setErrorAccountField(errorMsg);
                }
            }, 10);
            return false;
        }

        if (accountType == NewBankAccount.AccountType.SAVINGS && isSavingsLengthInvalid(length)) {
            UiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String errorMsg = String.format(Locale.US, "Must be between %d and %d numbers",
                            savingsMinLength, savingsMaxLength);
                    view.setErrorAccountField(errorMsg);
                }
            }, 10);
            return false;
        }

        // Checked last and ignoring case, so a mismatch is reported only once the routing number
        // and account length are valid.
        if (!account.equalsIgnoreCase(confirmAccount)) {
            UiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String errorMsg = "Fields must match";
                    view.setErrorAccountConfirm(errorMsg);
                }
            }, 10);
            return false;
        }

        return true;
    }

    private boolean isCheckingLengthInvalid(int length) {
        return length < checkingMinLength || length > checkingMaxLength;
    }

    private boolean isSavingsLengthInvalid(int length) {
        return length < savingsMinLength || length > savingsMaxLength;
    }

    /**
     * Does nothing unless Next is enabled, so only validated input moves on. The account is read
     * from the view with the retail-card flag and pushed as step two with the same PaymentInfo.
     */
    public void submit() {
        AddBankStep1View view = routingView.get();
        if (!view.isNextButtonEnabled()) {
            return;
        }

        PluginUtils.hideKeyboard();

        NewBankAccount newAccount = view.readAccount(session.isRetailCard());
        // push to step 2
        ViewProvider nextStep = new AddBankPresenter(session, newAccount, paymentData);
        session.getCurrentSection().showFor(FlowType.PAYMENT, nextStep);
    }

    public void cancel() {
        session.getCurrentSection().navigateBack();
    }


    @Override
    public boolean isModal() {
        return false;
    }
}
