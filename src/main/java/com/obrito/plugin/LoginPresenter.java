/*
 * Presents the username and password login screen, holding its view weakly and acting as the
 * view's listener. attachView wires a new view, fills the username from the session or the account
 * repository, and sets the fingerprint checkbox. The login button and keyboard submit both go
 * through runWithFingerprint, which runs loginRunnable directly or after a scan. loginRunnable
 * encrypts the password and sends the request on the SDK executor. handleLoginResponseAsync
 * re-enables the inputs, then either reports the failure or saves the username and fingerprint
 * credential and passes the response to the login flow. It also registers on EventBus to handle
 * bottom-menu link clicks.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class LoginPresenter implements ViewProvider, EventBus.Listener {

    /**
     * Weak so a discarded view can be collected; currentView() returns null after that or after
     * detachView.
     */
    private WeakReference<LoginView> loginViewRef = new WeakReference<>(null);
    private SynchronyCore session;

    private LoginFlow loginFlow;
    private boolean fingerprintLoginEnabled;

    /**
     * saveUsername is copied from the remember checkbox when login starts and read when the
     * response arrives. hasSavedUsername says whether the field still shows the saved id.
     */
    private boolean saveUsername;
    private boolean hasSavedUsername;
    private String savedUsername;
    /**
     * Set by loginRunnable. A successful login with the fingerprint box ticked stores it as the
     * fingerprint credential and then empties it.
     */
    private String encryptedPassword;
    private final FingerprintLoginHelper fingerprintHelper;
    private SypiConfig strings;
    private String userIdLookupText;
    private String passwordResetText;
    private String helpText;

    public LoginPresenter(LoginFlow flow, boolean useFingerprint) {
        loginFlow = flow;
        fingerprintLoginEnabled = useFingerprint;
        session = SynchronyCore.getInstance();
        strings = SypiConfig.getInstance();

        detachView();
        flow.resetState();
        fingerprintHelper = new FingerprintLoginHelper(session, session.getAppContext());

        userIdLookupText = strings.getString("login_userid_lookup_link_text");
        passwordResetText = strings.getString("login_password_reset_link_text");
        helpText = strings.getString("login_help_link_text");
        EventBus.register(this);
    }

    @Override
    public View createView(Context context) {
        return createLoginView(context);
    }

    public void detachView() {
        attachView(null);
        clearState();
    }

    public synchronized LoginView createLoginView(Context context) {
        LoginView loginView = new LoginView(context);
        // This checkbox value is overwritten by attachView below, which also takes the prompt-seen
        // flag into account.
        loginView.setFpCheckBoxChecked(FingerprintUtils.isFingerprintLoginEnabled());
        // When this presenter was created with fingerprint enabled, a scan starts as soon as the
        // view exists, unless a login is already in progress.
        if (fingerprintLoginEnabled) {
            fingerprintHelper.startFingerprintLogin();
        }
        return attachView(loginView);
    }

    public synchronized LoginView attachView(LoginView view) {
        // The old view's listener is cleared so its callbacks stop reaching this presenter.
        final LoginView oldView = loginViewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }

        clearState();
        loginViewRef = new WeakReference<>(view);
        if (view != null) {
            view.setListener(this);

            savedUsername = session.getUserId();
            // A saved session user id fills the field and ticks remember. The repository's saved
            // username, if there is one, then replaces the field text.
            hasSavedUsername = !TextUtils.isEmpty(savedUsername);
            if (hasSavedUsername) {
                view.setUsername(savedUsername);
                view.setRememberChecked(true);
            }
            if (session.getAccountRepository().hasSavedUsername()) {
                view.setUsername(session.getAccountRepository().getUserId());
            }
            // Ticked when fingerprint login is on, or when the prompt has never been seen, so
            // users who have never seen the prompt are offered fingerprint by default.
            boolean fingerprintCheckBoxChecked = FingerprintUtils.isFingerprintLoginEnabled() ||
                    !FingerprintUtils.hasFingerprintPromptSeen();
            view.setFpCheckBoxChecked(fingerprintCheckBoxChecked);
            loginFlow.showBanner(view.getBottomBanner());
        }
        return view;
    }

    private void clearState() {
        hasSavedUsername = false;
        saveUsername = false;
        savedUsername = "";
    }

    private void updateLoginButtonState(LoginView view) {
        // The button is enabled only when both fields are non-empty. Once the username stops
        // matching the saved id, hasSavedUsername stays false. For example, with "ann" saved,
        // typing "anna" clears the flag, so buildUsername later receives false.
        view.setEnabledLoginButton(view.getUsername().length() > 0 &&
                view.getPassword().length() > 0);
        if (hasSavedUsername && !PluginUtils.isNonEmptyEqual(savedUsername, view.getUsername())) {
            hasSavedUsername = false;
        }

    }

    @Override
    public void onEvent(Object eventId, Object[] args) {
        if (eventId == null) {
            return;
        }

        if (eventId instanceof BottomMenuView.MenuItem) {
            onLinkClick((BottomMenuView.MenuItem) eventId);
        }
    }

    private void onLinkClick(BottomMenuView.MenuItem item) {
        // Menu items are matched by their title against the configured link texts, ignoring case,
        // not by item id.
        if (item.getTitle().equalsIgnoreCase(userIdLookupText)) {
            loginFlow.getLoginNavigator().openUserIdLookup();
        } else if (item.getTitle().equalsIgnoreCase(passwordResetText)) {
            loginFlow.getLoginNavigator().showPasswordResetPage();
        }
    }

    public void onUsernameTextChanged(CharSequence text, int start, int before, int count) {
        refreshLoginButton();
    }

    public void onSavedUsernameChanged(String newUsername) {
        clearStaleUsername();
    }

    public void onUserIdLookupClick(View sender) {
        loginFlow.getLoginNavigator().openUserIdLookup();
    }

    public void onPasswordTextChanged(CharSequence text, int start, int before, int count) {
        refreshLoginButton();
    }

    public void onPasswordResetClick(View sender) {
        loginFlow.getLoginNavigator().showPasswordResetPage();
    }

    public void onFingerprintLoginRequested() {
        fingerprintHelper.authenticateForLogin();
    }

    public void onSignUpClick(View sender) {
        loginFlow.getLoginNavigator().openRegistration();
    }

    public void onLoginClick(View sender) {
        startLogin();
    }

    public void onHelpClick(View sender) {
        session.getRegistrationFlow().startRegistration();
    }

    public void onSubmit() {
        startLogin();
    }

    private void startLogin() {
        final LoginView currentView = currentView();
        // The login button and onSubmit share this check, so a submit while the button is disabled
        // does nothing.
        if (!currentView.isLoginEnabled()) {
            return;
        }
        // The fingerprint checkbox decides whether a scan must pass before loginRunnable runs.
        fingerprintHelper.runWithFingerprint(loginRunnable, currentView.isFpCheckBoxChecked());
    }

    private final Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            final LoginView view = currentView();
            saveUsername = view.isRememberChecked();
            // An unticked remember box clears the stored user id at once, before the request is
            // sent.
            if (!saveUsername) {
                session.clearUserId();
            }

            try {
                // Inputs stay disabled until resetLoginRunnable runs after the response. If
                // anything here throws, they are re-enabled straight away.
                view.disableInputs();
                encryptedPassword = session.encryptPassword(view.getPassword());
                String username = session.buildUsername(hasSavedUsername, view.getUsername());
                fingerprintHelper.setFingerprintEnabled(view.isFpCheckBoxChecked());

                final ApiRequest request = LoginFlow.buildLoginRequest(username, encryptedPassword);
                ScreenController.getInstance().showProgress();
                GpShopperSdk.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleLoginResponseAsync(request);
                    }
                });
                AnalyticsTracker.track("Account", "Signin");
                // The password field is cleared right after the request is queued; only the
                // encrypted copy is kept.
                view.setPassword("");
            } catch (Exception e) {
                SypiLogger.logException(e);
                view.enableInputs();
            }
        }
    };

    private void handleLoginResponseAsync(ApiRequest request) {
        JsonObject response = null;
        try {
            request.addProfileIdFromSession();
            response = request.executeSync();
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }

        // Inputs are re-enabled for every outcome, before the response is examined.
        UiThread.runOnUiThread(resetLoginRunnable);

        // A null response, from an exception or a transport failure, goes to handleFailure. A
        // reply without success hides progress and goes to handleLoginError.
        if (response == null) {
            loginFlow.handleFailure();
        } else if (!JsonUtils.getBoolean(response, "success", false)) {
            ScreenController.getInstance().hideProgress();
            session.getLoginFlow().handleLoginError(response);
        } else {
            LoginView view = currentView();
            if (view != null) {
                if (saveUsername) {
                    session.saveUserId(view.getUsername());
                }

                // With fingerprint ticked, the encrypted password is stored for later scans and
                // then cleared. Otherwise only the prompt-seen flag is set, which makes attachView
                // leave the box unticked next time unless fingerprint login is enabled.
                if (view.isFpCheckBoxChecked()) {
                    FingerprintUtils.saveFingerprintUser(encryptedPassword);
                    FingerprintUtils.setKeyInvalidated(false);
                    encryptedPassword = "";
                } else {
                    FingerprintUtils.setFingerprintPromptSeen(true);
                }
            }

            // This runs even when the view is gone; only the username and fingerprint saving above
            // are skipped.
            DefaultPostLoginStep postLoginStep = new DefaultPostLoginStep(session);
            MultiAccountFlow multiAccountFlow = new MultiAccountFlow(session, postLoginStep);
            loginFlow.handleLoginResponse(response, multiAccountFlow, postLoginStep);
        }
    }

    private final Runnable resetLoginRunnable = new Runnable() {
        @Override
        public void run() {
            LoginView view = currentView();
            if (view == null) {
                return;
            }
            view.enableInputs();
            updateLoginButtonState(view);
        }
    };


    public void onRememberToggled(boolean isChecked) {
        if (!isChecked) {
            clearStaleUsername();
        }
    }

    public void onFingerprintToggled(boolean isChecked) {
        if (!isChecked) {
            // Unticking fingerprint clears the stored user id, turns fingerprint login off and
            // blanks the stored fingerprint credential.
            session.clearUserId();
            FingerprintUtils.setFingerprintLoginEnabled(false);
            FingerprintUtils.saveFingerprintUser("");
        }
    }

    private void clearStaleUsername() {
        // Clears only when the field shows exactly the repository's saved id; a username the user
        // typed is left alone.
        if (currentView().getUsername().equals(session.getAccountRepository().getUserId())) {
            session.getAccountRepository().clearUserId();
            currentView().setUsername("");
        }
    }

    public void onActivateCardSelected() {
        loginFlow.getLoginNavigator().showCardActivation();
        AnalyticsTracker.track("Account/Activate Card");
    }

    public void showBottomMenu() {
        BottomSheetDialogFragment bottomSheet = new BottomSheetDialogFragment.BottomSheetBuilder()
                .setTitle(helpText)
                .addItem(R.id.bottomMenuLookupUserid, userIdLookupText)
                .addItem(R.id.bottomMenuPasswordReset, passwordResetText)
                .build();
        ScreenController.getInstance().showDialog(bottomSheet, "sypi_bottom_sheet_dialog");
    }

    private void refreshLoginButton() {
        LoginView view = currentView();
        updateLoginButtonState(view);
    }

    public void onBackPressedEvent(SessionListener.SessionEvent event) {
        LoginView view = currentView();
        // Only BANNERS triggers an action; other events are ignored.
        switch (event) {
            case BANNERS:
                loginFlow.showBanner(view.getBottomBanner());
                break;
        }
    }

    @Override
    public boolean isModal() {
        return true;
    }

    private synchronized LoginView currentView() {
        return loginViewRef.get();
    }
}
