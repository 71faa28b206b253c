/*
 * When the login flow has loaded accounts, onAccountsLoaded either finishes login directly, shows
 * the picker, or selects the single card. A selection sends multiacct_select with the chosen card,
 * and the reply goes through handleCvvResponse. On success the response returns to
 * loginFlow.handleLoginResponse with this listener and the post-login step. A detour status opens
 * the CVV or SSN prompt, while a null reply logs the user out. cvvPending marks that the picker is
 * on screen, so errors and cancels leave it there instead of navigating back.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

/**
 * Handles account selection after login and the CVV or SSN check that may follow; it registers on
 * EventBus for CvvEvent results while its CVV or SSN prompt is open.
 */
public class MultiAccountFlow implements EventBus.Listener, LoginFlow.LoginStepListener {
    private final SynchronyCore session;
    private LoginFlow loginFlow;
    private PostLoginStep postLoginStep;
    /**
     * Set when the multi-card picker is shown. It is cleared on back, on an error the login flow
     * handles, and on abort.
     */
    private boolean cvvPending = false;
    /**
     * When set, back from a logged-out state returns to the previous page instead of logging out.
     */
    private boolean showAccountOnly = false;
    /**
     * Index into the account store's card list. submitCvv also sends it as selected_account.
     */
    private int selectedIndex = 0;
    private String accountType = "";

    public MultiAccountFlow(SynchronyCore session, PostLoginStep postLoginStep) {
        this(session, postLoginStep, false);
    }

    public MultiAccountFlow(SynchronyCore session,
                            PostLoginStep postLoginStep,
                            boolean showAccountOnly) {
        this.session = session;
        this.loginFlow = session.getLoginFlow();
        this.postLoginStep = postLoginStep;
        this.showAccountOnly = showAccountOnly;
    }

    @Override
    public void onAccountSelected(int index, String selectedAccount, AccountSession.CardAccount account) {
        // The account object passed in is not used; requestAccountSelect looks the card up again
        // by index.
        onAccountSelected(index, selectedAccount);
    }

    @Override
    public void onBack() {
        cvvPending = false;
        // Back while logged in goes to the account section; when logged out it either goes back or
        // logs out, depending on showAccountOnly.
        if (session.getAccountRepository().isLoggedIn()) {
            session.getCurrentSection().navigateToSection(FlowType.ACCOUNT);
        } else if (showAccountOnly) {
            loginFlow.getLoginNavigator().goBack();
        } else {
            session.doLogout();
        }
    }

    @Override
    public void onAccountsLoaded(AccountRepository accountRepository) {
        // The picker is shown only when there is more than one card; with one the default index 0
        // is selected right away on the calling thread, and with none the login finishes.
        if (accountRepository.getAccountStore().getCardAccounts().isEmpty()) {
            loginFlow.finishLogin(postLoginStep);
        } else if (accountRepository.getAccountStore().getCardAccounts().size() > 1) {
            ScreenController.getInstance().hideProgress();
            cvvPending = true;
            loginFlow.getLoginNavigator().showLoginPage(this);
        } else {
            // With exactly one card, selectedIndex stays 0 and only the account type is copied,
            // which decides whether the prompt asks for a CVV or an SSN.
            accountType = ((AccountSession.CardAccount) accountRepository.getAccountStore()
                    .getCardAccounts().get(0)).getAccountType();
            requestAccountSelect();
        }
    }

    /**
     * Stores the choice, shows progress, then sends the select request through the SDK executor.
     */
    public void onAccountSelected(int selectedIndex, String accountType) {
        this.selectedIndex = selectedIndex;
        this.accountType = accountType;
        ScreenController.getInstance().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                requestAccountSelect();
            }
        });
    }

    private void requestAccountSelect() {
        ApiRequest request = new ApiRequest("multiacct_select");
        String profileId = session.getAccountRepository().getProfileId();
        request.setProfileId(profileId);
        // The profile id is always set on the request, and is also added as a parameter when it is
        // not empty.
        if (!TextUtils.isEmpty(profileId)) {
            request.addStringParam("gps_syf_profileid", profileId);
        }

        AccountSession.CardAccount account =
                (AccountSession.CardAccount) session.getAccountStore().getCardAccounts().get(selectedIndex);
        request.addStringParam("selected_clientId", account.getClientId());
        request.addStringParam("selected_accountType", account.getAccountType());
        request.addStringParam("selected_account", account.getSelectedAccount());

        JsonObject response = null;
        try {
            response = request.executeSync();
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }

        handleCvvResponse(response);
    }

    private void showCvvPrompt(String message) {
        // Dual cards ask for the three-digit security code and other cards ask for the last four
        // SSN digits. A server message replaces the default wording when one is present.
        boolean isDualCard = AccountSession.isDualCard(accountType);
        String title = isDualCard ? "Enter CVV" : "Enter SSN";

        if (TextUtils.isEmpty(message)) {
            message = isDualCard
                    ? "For security purposes, please enter the Three Digit Security Code from the back of your card"
                    : "For security purposes, please enter the last 4 digits of your Social Security Number";
        }

        // Registers just before the dialog is shown. onEvent unregisters on the first CvvEvent, so
        // each prompt is answered once.
        EventBus.register(this);
        ErrorDialogs.showDialog(new CvvDialogProvider(title, message));
    }

    private void submitCvvAsync(final String cvv) {
        ScreenController.getInstance().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                submitCvv(cvv);
            }
        });
    }

    private void submitCvv(String cvv) {
        ApiRequest request = new ApiRequest("multiacct_cvv_check");
        // The check request is signed, and the picker index is sent as text; for example, index 1
        // becomes "1".
        request.setSigningEnabled(true);
        request.addStringParam("cvv", cvv);
        request.addStringParam("selected_account", Integer.toString(selectedIndex));

        JsonObject response = null;
        try {
            response = request.executeSync();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }
        handleCvvResponse(response);
    }

    private void handleCvvResponse(JsonObject response) {
        if (response == null) {
            abortCvv();
        } else if (!JsonUtils.getBoolean(response, "success", false)) {
            handleCvvError(response);
        } else {
            // Success re-enters the login flow with this object as the step listener, so later
            // account steps come back here.
            loginFlow.handleLoginResponse(response, this, postLoginStep);
        }
    }

    private void handleCvvError(JsonObject response) {
        String status = JsonUtils.getString(response, "error_status", "");
        // With this status the prompt opens again, using the server's errors text as its message
        // when present.
        if ("detour_multiacct_cvv_check".equalsIgnoreCase(status)) {
            String errorMessage = JsonUtils.getString(response, "errors", null);
            ScreenController.getInstance().hideProgress();
            showCvvPrompt(errorMessage);
        } else {
            ScreenController.getInstance().hideProgress();
            boolean isHandled = loginFlow.handleLoginError(response);
            // A handled error clears cvvPending and goes back. An unhandled one goes back only
            // when the picker is not on screen.
            if (isHandled) {
                cvvPending = false;
                loginFlow.getLoginNavigator().goBack();
            } else if (cvvPending) {
                // the account picker stays on screen
            } else {
                loginFlow.getLoginNavigator().goBack();
            }
        }
    }

    private void abortCvv() {
        cvvPending = false;
        session.getCurrentSection().reset();
        session.doLogout();
        // Logout and section reset happen on the calling thread; handleFailure follows through the
        // UI thread after 100 ms.
        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginFlow.handleFailure();
            }
        }, 100);
    }

    private void onCvvCancelled() {
        ScreenController.getInstance().hideProgress();
        if (cvvPending) {
            // the account picker stays on screen
        } else {
            loginFlow.getLoginNavigator().goBack();
        }
    }

    @Override
    public void onEvent(Object eventId, Object[] args) {
        // Events that are not CvvEvents return before unregistering, so unrelated posts leave the
        // registration in place.
        if (eventId == null || !(eventId instanceof CvvEvent)) {
            return;
        }

        EventBus.unregister(this);
        CvvEvent event = (CvvEvent) eventId;
        switch (event) {
            case CVV_SUBMIT:
                // CVV_SUBMIT carries the entered text as its first argument; CVV_CANCEL carries no
                // arguments.
                submitCvvAsync((String) args[0]);
                break;
            case CVV_CANCEL:
                onCvvCancelled();
                break;
        }
    }

    static class CvvDialogProvider implements EventBus.DialogBuilder {
        String title;
        String message;

        public CvvDialogProvider(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @Override
        public Dialog build(final Context context) {
            // The layout's root view must be an EditText for this cast to work; its text is read
            // only when Submit is pressed.
            final EditText editText = (EditText) LayoutInflater.from(context)
                    .inflate(R.layout.sypi_cvv_view, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so the user can close the dialog only with Cancel or Submit, and
            // each of those posts its event.
            builder.setView(editText)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.post(CvvEvent.CVV_CANCEL, null);
                        }
                    })
                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PluginUtils.hideKeyboard(context, editText);
                            String cvv = editText.getText().toString();
                            EventBus.post(CvvEvent.CVV_SUBMIT, cvv);
                        }
                    });
            return builder.create();
        }
    }

    enum CvvEvent {
        CVV_SUBMIT,
        CVV_CANCEL
    }
}
