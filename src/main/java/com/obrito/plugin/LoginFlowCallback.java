/*
 * Turns the account step of login into a finished login. After accounts load, zero or one card
 * skips selection and several cards open the selection page. A chosen card is stored as the
 * selected account before finishLogin runs the post-login step, and backing out logs the session
 * out.
 */
package com.obrito.plugin;

import com.obrito.plugin.model.Gen5Account;

public class LoginFlowCallback implements LoginFlow.LoginStepListener {
    private LoginFlow loginController;
    private SynchronyCore session;
    private PostLoginStep nextStep;

    public LoginFlowCallback(SynchronyCore session, PostLoginStep nextStep) {
        this.session = session;
        // The flow is taken from the session, so the session must already hold its LoginFlow when
        // this is built.
        loginController = session.getLoginFlow();
        this.nextStep = nextStep;
    }

    @Override
    public void onAccountsLoaded(AccountRepository handler) {
        AccountSession session = handler.getAccountStore();
        // With one card it is stored directly; with no cards the login finishes without one.
        if (session.getCardAccounts().size() == 0) {
            loginController.finishLogin(nextStep);
        } else if (session.getCardAccounts().size() > 1) {
            // Bring up account select step
            ScreenController.getInstance().hideProgress();
            // Progress is hidden first so the selection page is not covered; this callback
            // receives the pick.
            loginController
                    .getLoginNavigator()
                    .showLoginPage(this);
        } else {
            // User only has 1 account
            storeAccount(session.getCardAccounts().get(0));
            loginController.finishLogin(nextStep);
        }
    }

    @Override
    public void onAccountSelected(int index, String last4, AccountSession.CardAccount data) {
        storeAccount(data);
        loginController.finishLogin(nextStep);
    }

    @Override
    public void onBack() {
        session.doLogout();
    }

    /**
     * Copies the id, the last four and the parsed amounts into a Gen5Account, then sets it and the
     * account id on the account store. finishLogin is called only after this, so the post-login
     * step sees the selection.
     */
    void storeAccount(AccountSession.CardAccount account) {
        Gen5Account legacyDataObject = new Gen5Account();
        legacyDataObject.setAccountID(account.getAccountId());
        legacyDataObject.setAccountEnding(account.getLast4());
        Gen5Account.Amounts amts =
                Gen5Account.Amounts.parseAmounts(account.getAccountAmounts());
        legacyDataObject.setAccountAmounts(amts);

        AccountSession accountSession = session.getAccountRepository().getAccountStore();
        accountSession.setSelectedAccount(legacyDataObject);
        accountSession.setAccountId(account.getAccountId());
    }
}
