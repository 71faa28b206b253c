/*
 * Drives the modal loading screen that decides where login goes next. createLoadingView builds a
 * LoadingView and makes it the only view wired to this controller; attaching that view to a window
 * calls checkLoginState, which chooses the login loading page, a saved-credential login or a
 * snapshot fetch from the stored token, the personal loan settings and whether config is loaded.
 * Requests run through the SDK's execute call, and their handlers open navigator pages and reset
 * the progress indicator.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class LoginLoadingController implements ViewProvider {
    private WeakReference<LoadingView> viewRef = new WeakReference<>(null);

    private SynchronyCore appState;
    private LoginFlow session;

    @Override
    public View createView(Context context) {
        return createLoadingView(context);
    }

    public LoginLoadingController(SynchronyCore session) {
        appState = session;
        this.session = session.getLoginFlow();
    }

    /**
     * The previous view's owner is cleared first, so attaching an old view again triggers no login
     * check and only the newest view does.
     */
    public synchronized LoadingView createLoadingView(Context context) {
        LoadingView view = new LoadingView(context);
        LoadingView loadingView = viewRef.get();
        if (loadingView != null) {
            loadingView.setOwner(null);
        }
        appState.getCurrentSection().reset();
        viewRef = new WeakReference<>(view);
        view.setOwner(this);
        return view;
    }

    /**
     * Runs each time the owning view is attached. An empty or null token goes straight to the
     * login loading page, the personal loan setting routes to tryPersistentLogin, and otherwise a
     * snapshot is fetched only when config is loaded.
     */
    void checkLoginState() {
        String token = appState.getToken();
        session.setLoginCheck(this);
        // The content its view's reset hid shows again for whichever page the check leads to.
        appState.getCurrentSection().clear();
        if (TextUtils.isEmpty(token)) {
            session.getLoginNavigator().showLoginLoading();
            ScreenController.getInstance().resetAndHideProgress();
        } else if (PersonalLoanPrefs.isPersonalLoanEnabled()) {
            tryPersistentLogin();
        } else {
            if (appState.hasConfig()) {
                fetchLoginState();
            } else {
                session.getLoginNavigator().showLoginLoading();
                ScreenController.getInstance().resetAndHideProgress();
            }
        }
    }

    private void tryPersistentLogin() {
        SynchronyCore core = SynchronyCore.getInstance();
        String loginInfo = core.getUserId();
        // A persistent login starts only when none is in progress, a user id is stored and the
        // saved-login setting is on; otherwise it falls back to the same config check as
        // checkLoginState.
        if (!this.session.isLoginInProgress() && !TextUtils.isEmpty(loginInfo) && PersonalLoanPrefs.isPersonalLoanLoginSaved()) {
            final ApiRequest request = PersonalLoanPrefs.buildLoginPersistent(loginInfo);
            AnalyticsTracker.track("Account", "Signin", "Persistent Login");
            // Set before the request is queued, so a check that runs again meanwhile takes the
            // fallback branch.
            session.setLoginInProgress(true);
            GpShopperSdk.execute(new Runnable() {
                public void run() {
                    handleLoginResponse(request);
                }
            });
        } else {
            if (appState.hasConfig()) {
                fetchLoginState();
            } else {
                session.getLoginNavigator().showLoginLoading();
                ScreenController.getInstance().resetAndHideProgress();
            }
        }
    }

    private void fetchLoginState() {
        appState.resetLoginState();
        final ApiRequest request = appState.createSnapshotRequest();
        GpShopperSdk.execute(new Runnable() {
            public void run() {
                handleStateResponse(request);
            }
        });
    }

    /**
     * Any exception from fingerprinting or fetching is logged and leaves json null, which
     * getBoolean reads as false, so it takes the failure branch. The session's login check is
     * cleared, and the in-progress flag ends false on both branches.
     */
    private void handleLoginResponse(ApiRequest request) {
        session.setLoginInProgress(true);
        session.setLoginCheck(null);
        JsonObject json = null;
        try {
            request.addDeviceFingerprint();
            json = request.fetch();
        } catch (Throwable ex) {
            SypiLogger.logException(ex);
        }
        boolean success = JsonUtils.getBoolean(json, "success", false);
        if (!success) {
            session.handleLoginError(json);
            session.getLoginNavigator().showLoginLoadingOrNot(false);
            ScreenController.getInstance().resetAndHideProgress();
        } else {
            DefaultPostLoginStep postLogin = new DefaultPostLoginStep(appState);
            MultiAccountFlow accountFlow = new MultiAccountFlow(appState, postLogin, true);
            session.handleLoginResponse(json, accountFlow, postLogin);
        }
        session.setLoginInProgress(false);
    }

    /**
     * A null response is thrown so it joins fetch failures in the catch and reaches the login
     * loading page. Only a snapshot that handleSnapshot accepts stores the profile and opens the
     * payment page, returning before that fallback.
     */
    private void handleStateResponse(ApiRequest request) {
        try {
            JsonObject json = request.fetch();
            if (json == null) {
                throw new Exception("response object was null");
            }
            AccountRepository account = appState.getAccountRepository();
            if (account.handleSnapshot(json)) {
                account.storeProfile(json);
                session.getLoginNavigator().showPaymentPage();
                ScreenController.getInstance().resetAndHideProgress();
                return;
            }
        } catch (Throwable ex) {
            SypiLogger.logException(ex);
        }
        session.getLoginNavigator().showLoginLoading();
        ScreenController.getInstance().resetAndHideProgress();
    }

    @Override
    public boolean isModal() {
        return true;
    }

    public static final class LoadingView extends FrameLayout {
        LoginLoadingController owner;

        public LoadingView(Context context) {
            super(context);
            setId(R.id.sypi_login_loading);
        }

        void setOwner(LoginLoadingController controller) {
            owner = controller;
        }

        /**
         * Reads owner once into a local, so the null check and the call use the same value; a view
         * whose owner was replaced does nothing on attach.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            LoginLoadingController owner = this.owner;
            if (owner != null) {
                owner.checkLoginState();
            }
        }

    }
}
