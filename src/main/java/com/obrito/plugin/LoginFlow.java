/*
 * Holds the shared state of the login sequence and routes each server reply to the next screen.
 * Presenters send the login request and pass the reply JSON to handleLoginResponse. That method
 * saves device and profile data, then opens the OTP delivery page, hands a card list to a
 * LoginStepListener, or finishes the login. Error replies go through handleLoginError, which
 * records failure analytics and then shows a page, a dialog or a logout based on error_status. The
 * pending-login flag, the persistent-login flag and a pending section share one lock, and
 * dispatchPendingLogin consumes them when a dialog is dismissed or retried.
 */
package com.obrito.plugin;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.obrito.plugin.login.LoginResponse;

import java.util.Random;

/** Manages state of the login workflow, run from the login screen. */
public class LoginFlow {
    /** Listen for steps of the logged-in user selecting what they do after login. */
    public interface LoginStepListener {
        /** User has cancelled the rest of the login process. */
        void onBack();

        /** User has selected an account. */
        void onAccountSelected(int index, String last4, AccountSession.CardAccount data);


        /** Accounts have been loaded after login. */
        void onAccountsLoaded(AccountRepository handler);
    }

    /**
     * Monitor for loginPending, loginInProgress, persistentLogin and pendingFlow; loginCheck and
     * the navigator are read and written without it.
     */
    private final Object lock = new Object();
    /**
     * Section to open on the next dispatch when no login is pending; dispatchPendingLogin sets it
     * back to null once it has navigated.
     */
    private FlowType pendingFlow;
    /**
     * Set by markLoginPending and consumed by dispatchPendingLogin, which clears it and shows the
     * login loading step ahead of any pendingFlow.
     */
    private boolean loginPending = false;
    private boolean loginInProgress = false;
    /**
     * Chooses the "Persistent Login" analytics labels and the short error path in
     * handleLoginError; it is cleared after such an error, or when finishLogin runs with no
     * post-login step.
     */
    private boolean persistentLogin = false;
    private LoginNavigator loginNavigator;
    private SynchronyCore session;

    public LoginFlow(SynchronyCore session) {
        this.session = session;
        // The navigator gets a back-reference to this flow, so every caller of getLoginNavigator
        // shares one navigator for the life of this object.
        loginNavigator = new LoginNavigator(this);
    }

    /**
     * Only the pending and persistent flags are cleared; loginInProgress and pendingFlow keep
     * their values.
     */
    public void resetState() {
        synchronized (lock) {
            loginPending = false;
            persistentLogin = false;
        }
    }

    public SynchronyCore getCore() {
        return session;
    }

    public void markLoginInProgress() {
        synchronized (lock) {
            loginInProgress = true;
        }
    }

    public void clearLoginInProgress() {
        synchronized (lock) {
            loginInProgress = false;
        }
    }

    public boolean isLoginInProgress() {
        synchronized (lock) {
            return loginInProgress;
        }
    }

    public boolean isPersistentLogin() {
        synchronized (lock) {
            return persistentLogin;
        }
    }

    public void setPersistentLogin(boolean flag) {
        synchronized (lock) {
            persistentLogin = flag;
        }
    }

    public void setPendingFlow(FlowType flow) {
        synchronized (lock) {
            pendingFlow = flow;
        }
    }

    /**
     * Taken only when personal loan is enabled and the tutorial flag is still unset: it saves the
     * login preference, shows the help page with progress, and returns true so onRetry stops
     * there. Otherwise it returns false and the caller goes on.
     */
    private boolean tryPersistentLogin() {
        if (PersonalLoanPrefs.isPersonalLoanEnabled()
                && !PersonalLoanPrefs.isTutorialShown()) {
            PersonalLoanPrefs.setPersonalLoanLoginSaved(true);
            getLoginNavigator().showHelpPage();
            ScreenController.getInstance().showProgress();
            return true;
        }
        return false;
    }

    /**
     * Used when no reply JSON arrived; resetting first keeps a stale pending or persistent login
     * from being acted on later.
     */
    void handleFailure() {
        resetState();

        showErrorAndDismiss();
    }

    /**
     * The text comes from the config key login_error_popup_text, with the sypi_error resource as
     * fallback; progress is hidden after the dialog is shown.
     */
    public void showErrorAndDismiss() {
        ErrorDialogs.showMessage(
                SypiConfig.getInstance().getStringOrResource("login_error_popup_text",
                        R.string.sypi_error));
        ScreenController.getInstance().hideProgress();
    }

    public LoginNavigator getLoginNavigator() {
        return loginNavigator;
    }

    /**
     * Gen5 retail card sessions get a FullsiteStep; every other session gets LoginPresenter2.
     */
    public ViewProvider createLoginStep() {
        if (!session.isRetailCardGen5()) {
            return createPresenter();
        } else {
            return createFullsiteStep();
        }
    }

    /**
     * Tints the box from the config colour key, applies the font colour, and sets the label from
     * config with a resource fallback.
     */
    public static void styleRememberMeBox(AppCompatCheckBox saveLoginCheckbox, SypiConfig helper) {
        CompoundButtonCompat.setButtonTintList(
                saveLoginCheckbox,
                ColorHelper.tintStatesFor("login_rememberme_switch_color")
        );
        ColorHelper.applyFontColorKey(saveLoginCheckbox, "font_color");
        saveLoginCheckbox.setText(
                helper.getStringOrResource("login_rememberme_label_text",
                        R.string.sypi_remember_username)
        );
    }


    /** Apply banner data from the login screen. */
    public void showBanner(final ImageView bottomBanner) {
        showBannerFromKeys(bottomBanner, "login_page_top", "login_page_bottom");
    }

    public void showBannerFromKeys(final ImageView bottomBanner, String top, String bottom) {
        // A missing or empty top array falls through to the bottom key; if both are empty, the
        // view is left untouched.
        JsonArray choices = JsonUtils.getArray(session.getBannerResponse(), top);
        if (choices == null || choices.size() <= 0) {
            //If first banner doesn't exist, fallback to the bottom banner
            choices = JsonUtils.getArray(session.getBannerResponse(), bottom);
        }
        if (choices != null && choices.size() > 0) {
            // Uniform random pick; for example, with three entries nextInt(3) yields index 0, 1 or
            // 2, so each visit can show a different banner.
            int index = new Random().nextInt(choices.size());

            // The cast assumes every array entry is a JSON object.
            JsonObject imageData = (JsonObject)choices.get(index);
            // The URL is the files host joined with "/img/md5/" and the entry's "image" value.
            String imageUrl = SynchronyCore.filesHost("https://static.cdn.example") + "/img/md5/" +
                    JsonUtils.getString(imageData, "image");
            String accessibilityText = JsonUtils.getString(
                    JsonUtils.getObject(
                            imageData,
                            "supplemental_data"
                    ),
                    "accessibility_label"
            );
            bottomBanner.setContentDescription(accessibilityText);

            ImageLoader.loadImage(
                    imageUrl,
                    bottomBanner
            );
            // The click listener gets the whole chosen entry, not just the image URL.
            bottomBanner.setOnClickListener(new BannerManager.BannerClickListener(imageData));
        }
    }

    /**
     * Reads the string written by savePmData. Returns null when it is absent, empty or not valid
     * JSON; a parse error is logged, not thrown.
     */
    public static JsonObject loadSavedPmData() {
        String saved = PrefsStore.prefs().getString("PmData", null);
        if (saved != null && !saved.equals("")) {
            try {
                return new Gson().fromJson(saved, JsonObject.class);
            } catch (JsonSyntaxException e) {
                SypiLogger.errorTagged("sypi", "error parsing saved pmdata");
            }
        }
        return null;
    }

    /**
     * Writes only when the reply carries a pmdata object, so a reply without one keeps the earlier
     * saved value; commit() writes synchronously.
     */
    private void savePmData(JsonObject responseData) {
        JsonObject pmdata = JsonUtils.getObject(responseData, "pmdata");
        if (pmdata != null) {
            String toSave = pmdata.toString();
            PrefsStore.edit().putString("PmData", toSave).commit();
        }
    }

    /** Builds the login request for the given user and password and starts it. */
    public static ApiRequest buildLoginRequest(String uname, String password) {
        // The pmdata saved from an earlier login goes back to the server; the request starts
        // asynchronously and is returned so the caller can collect the result.
        ApiRequest req = new ApiRequest("login");
        req.addStringParam("password", password);
        req.addNumberParam("step", 0);
        req.addStringParam("user", uname);

        JsonObject pmData = loadSavedPmData();
        if (pmData != null) {
            req.addJsonParam("pmdata", pmData);
        }
        // This request also carries the session's profile id, which LoginPresenter2's own login
        // request does not add.
        req.addProfileIdFromSession();
        req.setSigningEnabled(false);
        req.callAsync();
        return req;
    }


    /**
     * The flag is set under the lock, but the pending screen is shown outside it.
     */
    public void markLoginPending() {
        synchronized (lock) {
            loginPending = true;
        }

        LoginNavigator handler = getLoginNavigator();
        handler.showPending();
    }

    /**
     * Shows the error carried by the reply JSON, with the configured popup text as fallback
     * message.
     */
    public static void showLoginErrorPopup(JsonObject json) {
        ErrorDialogs.showJsonErrorWithMessage(
                json,
                SypiConfig.getInstance().getStringOrResource("login_error_popup_text",
                        R.string.sypi_error));
    }

    /**
     * Order matters: pmdata is saved, then the profile, then the card list is replaced from
     * available_cards and account details are applied. The LoginStepListener reads the stored
     * cards straight after this.
     */
    public void recordDeviceData(JsonObject authResponse) {
        savePmData(authResponse);

        AccountRepository handler = session.getAccountRepository();
        handler.storeProfile(authResponse);
        JsonArray cards = JsonUtils.getArray(authResponse, "available_cards");
        // This local refers to the account store, not the core session field.
        AccountSession session = handler.getAccountStore();
        session.updateCardAccounts(cards);
        session.applyAccountDetails(authResponse);
    }

    public void handleLoginResponse(final JsonObject json,
                                    LoginStepListener handler,
                                    PostLoginStep postLoginStep
        ) {
        // Every reply, OTP step included, restarts the session timer and records device data
        // before any branch.
        session.getSessionTimer().reset();
        recordDeviceData(json);
        // OTP replies clear the current section and wait on the delivery page. Otherwise a reply
        // with available_cards and a non-null listener goes to account handling. Anything else
        // finishes at once.
        boolean otpStep = handleOtpStep(json);
        if (otpStep) {
            session.getCurrentSection().clear();
        } else {
            if (json.has("available_cards") && handler != null) {
                handler.onAccountsLoaded(session.getAccountRepository());
            } else {
                finishLogin(postLoginStep);
            }
        }
    }

    /**
     * Only next_step "otp_request" counts; a missing or other value returns false. It returns true
     * even when requestOtp shows nothing.
     */
    private boolean handleOtpStep(JsonObject json) {
        if (json.has("next_step")) {
            String type = json.get("next_step").getAsString();
            switch (type) {
                case "otp_request":
                    requestOtp(json);
                    return true;
            }
        }
        return false;
    }

    /**
     * Gson maps the reply onto LoginResponse; a null reply or parse result opens no page.
     */
    private void requestOtp(JsonObject json) {
        Gson gson = new Gson();
        if (json != null) {
            LoginResponse resp = gson.fromJson(json, LoginResponse.class);
            if (resp != null) {
                getLoginNavigator().showDeliveryPage(
                        resp.getPhoneOptions(),
                        resp.getDeliveryMethods()
                );
            }
        }
    }

    /**
     * Each step factory passes this flow, so the steps share its flags and navigator; FullsiteStep
     * takes the core session instead.
     */
    SnapshotListener createAccountStep() {
        return new SnapshotListener(this);
    }

    LoginPresenter2 createPresenter() {
        return new LoginPresenter2(this);
    }

    OtpPresenter createPhoneStep() {
        return new OtpPresenter(this);
    }

    OtpController createOtpStep() {
        return new OtpController(this);
    }

    FullsiteStep createFullsiteStep() {
        return new FullsiteStep(session);
    }

    LoginPresenter createLoginPresenter(boolean addFingerprint) {
        return new LoginPresenter(
                this,
                addFingerprint
        );
    }

    /**
     * The account is marked logged in and success is tracked before the post-login step runs; with
     * no step, the only other effect is clearing the persistent flag.
     */
    void finishLogin(PostLoginStep step) {
        session.getAccountRepository().markLoggedIn();
        trackSuccess();
        if (step != null) {
            step.runPostLogin();
        } else {
            if (isPersistentLogin()) {
                setPersistentLogin(false);
            }
        }
    }

    /**
     * With personal loan enabled, the persistent label wins. Otherwise the labels combine: a saved
     * user id plus bio gives ("Success", "Remember Me", "Biometrics"). bio is also true while the
     * fingerprint prompt has not been seen.
     */
    private void trackSuccess() {
        if (PersonalLoanPrefs.isPersonalLoanEnabled() && isPersistentLogin()) {
            AnalyticsTracker.track("Account", "Signin", "Persistent Login", "Success");
        } else {
            boolean remusr = !TextUtils.isEmpty(session.getAccountRepository().getUserId());
            boolean bio = FingerprintUtils.isFingerprintLoginEnabled() ||
                    !FingerprintUtils.hasFingerprintPromptSeen();
            String cat = "Account";
            String act = "Signin";
            if (bio && remusr) {
                AnalyticsTracker.track(cat, act, "Success", "Remember Me", "Biometrics");
            } else if (remusr) {
                AnalyticsTracker.track(cat, act, "Success", "Remember Me");
            } else if (bio) {
                AnalyticsTracker.track(cat, act, "Success", "Biometrics");
            } else {
                AnalyticsTracker.track(cat, act, "Success");
            }
        }
    }

    /**
     * Same label choice as trackSuccess, with "Failure" in place of "Success".
     */
    private void trackFailure() {
        if (PersonalLoanPrefs.isPersonalLoanEnabled() && isPersistentLogin()) {
            AnalyticsTracker.track("Account", "Signin", "Persistent Login", "Failure");
        } else {
            boolean remusr = !TextUtils.isEmpty(session.getAccountRepository().getUserId());
            boolean bio = FingerprintUtils.isFingerprintLoginEnabled() ||
                    !FingerprintUtils.hasFingerprintPromptSeen();
            String cat = "Account";
            String act = "Signin";
            if (bio && remusr) {
                AnalyticsTracker.track(cat, act, "Failure", "Remember Me", "Biometrics");
            } else if (remusr) {
                AnalyticsTracker.track(cat, act, "Failure", "Remember Me");
            } else if (bio) {
                AnalyticsTracker.track(cat, act, "Failure", "Biometrics");
            } else {
                AnalyticsTracker.track(cat, act, "Failure");
            }
        }
    }


    /**
     * Progress is reset first, then pending work is dispatched under the lock; the nested lock in
     * dispatchPendingLogin is re-entrant.
     */
    public void onDismiss() {
        ScreenController.getInstance().resetAndHideProgress();
        synchronized (lock) {
            dispatchPendingLogin();
        }
    }

    /**
     * Unlike onDismiss, progress is shown again before dispatch, unless the persistent-login check
     * has already taken over.
     */
    void onRetry() {
        if (tryPersistentLogin()) {
            return;
        }
        ScreenController.getInstance().resetAndHideProgress();
        ScreenController.getInstance().showProgress();
        dispatchPendingLogin();
    }

    /**
     * A pending login wins over pendingFlow, which is kept for a later call. Example: with both
     * set, the first call shows login loading and the second navigates to pendingFlow.
     */
    private void dispatchPendingLogin() {
        synchronized (lock) {
            if (loginPending) {
                loginPending = false;
                LoginNavigator handler = getLoginNavigator();
                handler.showLoginLoading();
            } else if (pendingFlow != null) {
                ScreenController.getInstance().navigateToSection(pendingFlow);
                pendingFlow = null;
            }
        }
    }

    /**
     * Returns true when the error was dealt with here, by a page, a call dialog or a logout. It
     * returns false only after a plain message with no logout. In persistent login, a generic JSON
     * dialog is shown and the flag is cleared.
     */
    public boolean handleLoginError(JsonObject json) {
        trackFailure();
        if (isPersistentLogin()) {
            ErrorDialogs.showJsonError(json);
            setPersistentLogin(false);
            return true;
        } else {
            SypiConfig config = SypiConfig.getInstance();

            String loginError = JsonUtils.getString(json, "error_status");
            // The "errors" text falls back to the configured popup text.
            String errorString = JsonUtils.getString(
                    json,
                    "errors",
                    config.getStringOrResource("login_error_popup_text",
                        R.string.sypi_error)
            );
            String nextStep = JsonUtils.getString(json, "next_step");

            //Errors after which the user is logged out
            boolean lock = loginError.equalsIgnoreCase("locked") ||
                    loginError.equalsIgnoreCase("system_error") ||
                    loginError.equalsIgnoreCase("account_unlocked") ||
                    loginError.equalsIgnoreCase("invalid_program_name") ||
                    loginError.equalsIgnoreCase("inaccessible_ext_bla");

            // These cases match exactly, while the logout check above ignores case.
            switch (loginError) {
                case "partial_registration":
                    getLoginNavigator().showPartialRegistration(errorString);
                    return true;

                case "unlock_via_fullsite":
                    getLoginNavigator().showLoginError(errorString, nextStep);
                    return true;

                case "password_reset":
                    getLoginNavigator().showPasswordResetPage();
                    return true;

                default:
                    // A non-empty phone shows the call dialog and returns true, with no logout
                    // even for the errors listed above.
                    String phone = JsonUtils.getString(json,"phone");
                    if(!phone.isEmpty()) {
                        getLoginNavigator().showCallDialog(phone,errorString);
                    }
                    else{
                        ErrorDialogs.showMessage(errorString);
                        // Errors in the logout list end the session after the message is shown.
                        if (lock) {
                            session.doLogout();
                            return true;
                        }
                        return false;
                    }
                    return true;
            }
        }
    }

    /** The login check running, until it ends (a page it leads to or falls back to). */
    private LoginLoadingController loginCheck;

    /**
     * The login check on return (persistent login or the account snapshot, else the login page);
     * the login page when the running check falls back to it or when not asked to show the check.
     */
    ViewProvider createLoginLoading(boolean show) {
        // A new loading controller is built only when one is asked for and none is recorded; it is
        // recorded through setLoginCheck, not here. Otherwise the record is cleared and the login
        // step is returned.
        if (show && loginCheck == null) {
            return new LoginLoadingController(session);
        }
        loginCheck = null;
        return createLoginStep();
    }

    void setLoginCheck(LoginLoadingController check) {
        loginCheck = check;
    }

    /**
     * Routes to the lock-guarded mark and clear methods.
     */
    public void setLoginInProgress(boolean inProgress) {
        if (inProgress) {
            markLoginInProgress();
        } else {
            clearLoginInProgress();
        }
    }
}
