/*
 * Drives the username and password login screen. attachView fills a LoginView2 from the saved user
 * id, any looked-up id and the fingerprint state, and text changes keep the login button enabled
 * only while both fields have text. A login click runs loginRunnable through the fingerprint
 * helper, which encrypts the password, sends the request, and reads the reply on a GpShopperSdk
 * task. That task re-enables inputs on the UI thread and passes the reply to LoginFlow. It also
 * registers on the EventBus for help-sheet menu picks and reloads the banner on a BANNERS event.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class LoginPresenter2 implements ViewProvider, EventBus.Listener {
    private SypiConfig config;
    private SynchronyCore session;
    /**
     * True while the field still shows the saved user id; buildUsername uses it, and
     * applyLoginButtonState drops it once the text differs.
     */
    private boolean rememberUsername;
    private String savedUsername;
    /**
     * A weak reference, so a closed view is not kept alive; getCurrentView can then return null,
     * which handleLoginResult and cancelRunnable check.
     */
    private WeakReference<LoginView2> viewRef = new WeakReference<>(null);
    private String lookupUseridText;
    private boolean rememberChecked;
    private final FingerprintLoginHelper fingerprintHelper;
    /**
     * Runs via the fingerprint helper. Inputs are disabled before any work, and an exception is
     * logged and re-enables them.
     */
    private final Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            LoginView2 view = getCurrentView();
            // rememberChecked stores the remember-me box state; it later decides whether the username is
            // saved.
            rememberChecked = view.isRememberChecked();
            if (!rememberChecked) {
                session.clearUserId();
            }
            final String locUsername;
            try {
                view.disableInputs();
                // Kept in a field so handleLoginResult can enroll fingerprint login with it after
                // a successful reply.
                encryptedPassword = session.encryptPassword(view.getPassword());
                locUsername = session.buildUsername(rememberUsername, view.getUsername());

                //Send pm data to backend if present.
                JsonObject pmdata = LoginFlow.loadSavedPmData();

                // Records the fingerprint choice before the request is sent.
                fingerprintHelper.setFingerprintEnabled(view.isFpChecked());
                
                final ApiRequest req = new ApiRequest("login");
                req.addStringParam("password", encryptedPassword);
                req.addNumberParam("step", 0);
                req.addStringParam("user", locUsername);
                if (pmdata != null) {
                    req.addJsonParam("pmdata", pmdata);
                }
                req.setSigningEnabled(false);
                req.callAsync();

                ScreenController.getInstance().showProgress();

                // The reply is awaited in handleLoginResult on GpShopperSdk's executor, not in
                // this runnable.
                GpShopperSdk.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleLoginResult(req);
                    }
                });

                // The password field is cleared once the request is under way.
                view.setPassword("");
                AnalyticsTracker.track("Account", "Signin");
            } catch (Exception e) {
                SypiLogger.logException(e);
                view.enableInputs();
            }
        }
    };

    private String passwordResetText;

    private String helpText;

    /**
     * Resets the remember flags and saved name only; the view reference is untouched.
     */
    private void clearFields() {
        rememberUsername = false;
        rememberChecked = false;
        savedUsername = "";
    }

    private String encryptedPassword;
    private LoginFlow loginController;

    public LoginPresenter2(LoginFlow loginController) {
        this.loginController = loginController;
        config = SypiConfig.getInstance();
        // Safe before session is assigned only because attachView(null) never reaches the branch
        // that reads session.
        resetFields();
        loginController.resetState();
        this.session = SynchronyCore.getInstance();
        fingerprintHelper = new FingerprintLoginHelper(
                session,
                session.getAppContext()
        );

        lookupUseridText = config.getString("login_userid_lookup_link_text");
        passwordResetText = config.getString("login_password_reset_link_text");

        helpText = config.getString("login_help_link_text");

        // Registered last, so help-sheet picks reach a fully built presenter.
        EventBus.register(this);
    }

    public void resetFields() {
        attachView(null);
        clearFields();
    }

    public synchronized LoginView2 buildView(Context context) {
        LoginView2 root = new LoginView2(context);
        // This pre-check is overwritten by attachView, which checks the box when fingerprint login
        // is enabled or its prompt is unseen.
        boolean showFp = FingerprintUtils.isFingerprintLoginAvailable(context);
        root.setFpCheckBoxChecked(showFp);
        fingerprintHelper.startFingerprintLogin();

        return attachView(root);
    }

    /**
     * The old view's listener is removed so it stops calling in, and the remember state is reset
     * before the new view is filled.
     */
    private synchronized LoginView2 attachView(LoginView2 loginView) {
        LoginView2 prev = viewRef.get();
        if (prev != null) {
            prev.setListener(null);
        }

        clearFields();

        viewRef = new WeakReference<>(loginView);

        if (loginView != null) {
            loginView.setListener(this);

            // Sources fill the username in order: saved id, repository saved username, then a
            // pending lookup id; the last one present wins.
            savedUsername = session.getUserId();

            rememberUsername = !TextUtils.isEmpty(savedUsername);

            if (rememberUsername) {
                loginView.setUsername(savedUsername);
                loginView.setRememberChecked(true);
            }

            if (session.getAccountRepository().hasSavedUsername()) {
                loginView.setUsername(session.getAccountRepository().getUserId());
            }
            // A user ID found by the lookup flow is waiting for the login page.
            if (session.getLookupUserIdFlow().hasPendingMessage()) {
                loginView.setUsername(session.getLookupUserIdFlow().consumePendingMessage());
            }

            loginView.setFpCheckBoxChecked(FingerprintUtils.isFingerprintLoginEnabled() ||
                !FingerprintUtils.hasFingerprintPromptSeen());

            loginController.showBanner(loginView.getBottomBanner());
        }
        return loginView;
    }

    /**
     * unEmpty and pwEmpty are true when their field has text; for example, "ab" with an empty
     * password leaves the button disabled.
     */
    private void applyLoginButtonState(LoginView2 view) {
        boolean unEmpty = view.getUsername().length() > 0;
        boolean pwEmpty = view.getPassword().length() > 0;

        boolean enabled = unEmpty && pwEmpty;
        view.setEnabledLoginButton(enabled);

        // Once the typed name no longer equals the saved one, buildUsername stops treating it as
        // remembered.
        if (rememberUsername && !PluginUtils.isNonEmptyEqual(savedUsername, view.getUsername())) {
            rememberUsername = false;
        }
    }


    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    public void onSessionEvent(SessionListener.SessionEvent event) {
        LoginView2 view = getCurrentView();
        switch (event) {
            // Only BANNERS is handled; other events are ignored.
            case BANNERS:
                //Update the image banner.
                loginController.showBanner(view.getBottomBanner());
                break;
        }
    }

    private synchronized LoginView2 getCurrentView() {
        return viewRef.get();
    }

    public void onCancelClick(View v) {
        LoginNavigator handler = loginController.getLoginNavigator();
        handler.goBack();
    }

    public void onPhoneNumberClick(View v) {
        LoginNavigator handler = loginController.getLoginNavigator();
        handler.onPhoneNumberLinkClick();
    }

    public void onLockClick(View v) {
        session.getRegistrationFlow().clearLocks();
    }

    public void onNextClick(View v) {
        LoginNavigator handler = loginController.getLoginNavigator();
        handler.showLoginLoading();
    }

    public void onHelpRequested() {
        LoginNavigator handler = loginController.getLoginNavigator();
        handler.showHelpPage();
    }

    public void onUsernameCleared() {
        clearSavedUsername();
    }

    public void onUsernameTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginButton();
    }

    private void updateLoginButton() {
        LoginView2 currentView = getCurrentView();
        applyLoginButtonState(currentView);
    }

    public void onPasswordTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginButton();
    }

    public void onLoginClicked() {
        startLoginRequest();
    }

    /**
     * A click while the button is disabled does nothing; otherwise the helper runs loginRunnable
     * with the box's fingerprint choice.
     */
    private void startLoginRequest() {
        LoginView2 view = getCurrentView();
        if (!view.isLoginButtonEnabled()) {
            return;
        }
        fingerprintHelper.runWithFingerprint(loginRunnable,view.isFpChecked());
    }
    
    /**
     * Any throwable leaves json null and goes to handleFailure. cancelRunnable is posted first, so
     * inputs come back on every outcome.
     */
    private void handleLoginResult(ApiRequest req) {
        JsonObject json = null;
        try { // Get the response from the server.
            req.executeSync();
            json = req.getResponse();
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }
        UiThread.post(cancelRunnable);
        if (json == null) {
            loginController.handleFailure();
            return;
        }
        // An unsuccessful reply hides progress and lets LoginFlow choose the error page, dialog or
        // logout.
        if (!JsonUtils.getBoolean(json, "success", false)) {
            ScreenController.getInstance().hideProgress();
            loginController.handleLoginError(json);
        } else {
            LoginView2 view = getCurrentView();
            //Save the username if "remember me" has been selected.
            if (view != null) {
                // rememberChecked holds the remember-me state, so the username is saved only when that
                // box was ticked.
                if (rememberChecked) {
                    session.saveUserId(view.getUsername());
                }
                //Enroll in fingerprint login if selected.
                if (view.isFpChecked()) {
                    // Enrollment stores the encrypted password, then clears the field; declining
                    // marks the prompt as seen.
                    FingerprintUtils.saveFingerprintUser(encryptedPassword);
                    FingerprintUtils.setKeyInvalidated(false);
                    encryptedPassword = "";
                } else {
                    FingerprintUtils.setFingerprintPromptSeen(true);
                }
            }

            // One step serves as both the callback's next step and the direct post-login step, so
            // whichever path finishes runs it.
            RewardsPostLoginStep step = new RewardsPostLoginStep(session);
            LoginFlowCallback cb = new LoginFlowCallback(
                    session,
                    step
            );
            loginController.handleLoginResponse(
                    json,
                    cb,
                    step
            );
        }
    }


    public void onLoginClick(View v) {
        startLoginRequest();
    }

    /**
     * Re-enables inputs and re-applies the button rule; it does nothing if the view is gone.
     */
    private final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            LoginView2 view = getCurrentView();
            if (view != null) {
                view.enableInputs();
                applyLoginButtonState(view);
            }
        }
    };

    /**
     * onMenuItemSelected matches the picked item by its title against these same texts, ignoring
     * case.
     */
    public void showHelpSheet() {

        BottomSheetDialogFragment.Builder builder = new BottomSheetDialogFragment.Builder();
        builder.addItem(R.id.bottomMenuLookupUserid, lookupUseridText);
        builder.addItem(R.id.bottomMenuPasswordReset, passwordResetText);
        builder.setTitle(helpText);
        BottomSheetDialogFragment sheet = builder.build();

        ScreenController.getInstance().showDialog(sheet, "sypi_bottom_sheet_dialog");
    }

    public void onLoginCancelled() {
        fingerprintHelper.authenticateForLogin();
    }

    @Override
    public void onEvent(Object actor, Object[] data) {
        // The bus delivers every event; only BottomMenuView.MenuItem actors are acted on.
        if (actor == null) {
            return; // No menu item is selected
        }
        if (actor instanceof BottomMenuView.MenuItem) {
            onMenuItemSelected((BottomMenuView.MenuItem)actor);
        }
    }

    private void onMenuItemSelected(BottomMenuView.MenuItem item) {
        if (item.getTitle().equalsIgnoreCase(lookupUseridText)) {
            LoginNavigator handler = loginController.getLoginNavigator();
            handler.openUserIdLookup();
        } else if (item.getTitle().equalsIgnoreCase(
            passwordResetText)) {
            LoginNavigator handler = loginController.getLoginNavigator();
            handler.showPasswordResetPage();
        }
    }

    /**
     * Unchecking clears the saved id and fingerprint user and disables fingerprint login; checking
     * takes effect only after a successful login.
     */
    public void onFingerprintToggled(boolean isChecked) {
        if (!isChecked) {
            session.clearUserId();
            FingerprintUtils.setFingerprintLoginEnabled(false);
            FingerprintUtils.saveFingerprintUser("");
        }
    }

    public void onRememberToggled(boolean isChecked) {
        if (!isChecked) {
            clearSavedUsername();
        }
    }

    /**
     * Clears the saved id only when the field holds exactly that id, so text the user typed is
     * kept.
     */
    private void clearSavedUsername() {
        LoginView2 view = getCurrentView();
        String loginusr = view.getUsername();
        String savedusr = session.getAccountRepository().getUserId();
        if (loginusr.equals(savedusr)) {
            session.getAccountRepository().clearUserId();
            view.setUsername("");
        }
    }

    // The login view's callbacks; each goes to the handler above or to the login workflow.

    public void onTermsClicked(View v) {
        loginController.getLoginNavigator().showTermsLink();
    }

    public void onPrivacyClicked(View v) {
        loginController.getLoginNavigator().showPrivacyLink();
    }

    public void onRegisterClicked(View v) {
        loginController.getLoginNavigator().openRegistration();
    }

    public void onActivateCardClicked() {
        loginController.getLoginNavigator().showCardActivation();
    }

    public void onApplyClicked(View v) {
        session.getApplyManager().startApply();
    }
}
