/*
 * Puts actions and login behind a fingerprint scan. runWithFingerprint runs a request at once when
 * no login is needed or the device lacks fingerprint support; otherwise it starts the
 * authenticator on the UI thread with that request. authenticateForLogin starts the authenticator
 * with pendingRequestTask instead, which loads the stored credentials and logs in on the SDK
 * executor. handleLoginResponse sends failures to the login flow's error handler. Successes go on
 * through an account step and a post-login step, both chosen by whether the session is payment
 * solutions.
 */
package com.obrito.plugin;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.gson.JsonObject;

public class FingerprintLoginHelper {
    private final SynchronyCore session;
    private final FingerprintManagerCompat fingerprintManager;
    /**
     * Read once when the helper is constructed; later changes to device support are not seen.
     */
    private final boolean fingerprintAvailable;
    private final LoginFlow loginFlow;

    /**
     * Can be null if creation fails. runWithFingerprint retries creation with the app context, but
     * authenticateForLogin just returns.
     */
    private FingerprintAuthenticator authenticator;

    public FingerprintLoginHelper(SynchronyCore session, Context context) {
        this.session = session;
        this.loginFlow = session.getLoginFlow();
        fingerprintManager = FingerprintManagerCompat.from(context);
        fingerprintAvailable = FingerprintUtils.isFingerprintSupported(context);
        authenticator = FingerprintAuthenticator.create(context);
    }

    public void runWithFingerprint(final Runnable pendingRequest, final boolean needLogin) {
        if (pendingRequest == null) {
            throw new IllegalArgumentException("Runnable can not be null");
        }
        if (!needLogin || !fingerprintAvailable) {
            pendingRequest.run();
            return;
        }
        // Hardware without enrolled prints shows an error and drops the request instead of running
        // it without a scan.
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            FingerprintUtils.showNoFingerprintError();
            return;
        }
        if (authenticator == null) {
            authenticator = FingerprintAuthenticator.create(session.getAppContext());
        }
        if (authenticator == null) {
            return;
        }
        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authenticator.startAuthentication(pendingRequest, null, true);
            }
        });
    }

    public void setFingerprintEnabled(boolean enabled) {
        if (!fingerprintAvailable) {
            return;
        }

        FingerprintUtils.setFingerprintLoginEnabled(enabled);
    }

    public void startFingerprintLogin() {
        if (loginFlow.isLoginInProgress()) {
            return;
        }
        authenticateForLogin();
    }

    public void authenticateForLogin() {
        if (!fingerprintAvailable || authenticator == null || !FingerprintUtils.isFingerprintLoginEnabled()) {
            return;
        }

        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authenticator.startAuthentication(pendingRequestTask, null, false);
            }
        });
    }

    private final Runnable pendingRequestTask = new Runnable() {
        @Override
        public void run() {
            final ApiRequest request = FingerprintUtils.getFingerprintCredentials();
            // With no stored credentials, the task ends after the scan without sending anything.
            if (request == null) {
                return;
            }
            ScreenController.getInstance().showProgress();
            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleLoginResponse(request);
                }
            });
        }
    };

    private void handleLoginResponse(ApiRequest request) {
        JsonObject response = null;
        try {
            // An exception here, including one from addProfileIdFromSession, leaves response null.
            // getBoolean then falls back to false, so handleLoginError receives null.
            request.addProfileIdFromSession();
            response = request.executeSync();
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }

        if (!JsonUtils.getBoolean(response, "success", false)) {
            ScreenController.getInstance().hideProgress();
            loginFlow.handleLoginError(response);
            return;
        }

        PostLoginStep postLoginStep;
        LoginFlow.LoginStepListener accountPicker;
        // Payment-solutions sessions use the rewards step with LoginFlowCallback; all others use
        // the default step with MultiAccountFlow as the account picker.
        if (session.isPaymentSolutions()) {
            postLoginStep = new RewardsPostLoginStep(session);
            accountPicker = new LoginFlowCallback(session, postLoginStep);
        } else {
            postLoginStep = new DefaultPostLoginStep(session);
            accountPicker = new MultiAccountFlow(session, postLoginStep);
        }
        loginFlow.handleLoginResponse(response, accountPicker, postLoginStep);
    }
}
