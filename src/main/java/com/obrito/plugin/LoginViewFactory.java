/*
 * Builds the account-selection screen from the stored card accounts and forwards the user's pick
 * or cancel to the LoginStepListener given at construction.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

public class LoginViewFactory implements ViewProvider<View> {
    private final SynchronyCore session;
    private LoginFlow.LoginStepListener listener;

    public LoginViewFactory(SynchronyCore session, LoginFlow.LoginStepListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public View createView(Context ctx) {
        // The view calls this factory back through selectAccount and cancelLogin; accounts are
        // read each time a view is made.
        MultiAccountSelectView v = new MultiAccountSelectView(ctx);
        v.applyStrings(session);
        v.setSelectionListener(this);
        v.setAccounts(session.getAccountRepository().getAccountStore().getCardAccounts());
        return v;
    }

    /**
     * Pass-through to the listener, which stores the account and finishes login.
     */
    public void selectAccount(int index, String last4, AccountSession.CardAccount data) {
        listener.onAccountSelected(index, last4, data);
    }

    public void cancelLogin() {
        listener.onBack();
    }
}
