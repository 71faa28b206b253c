/*
 * Drives the SSN-verification step of a password reset: builds the view, encrypts the entered SSN,
 * sends an "ssn_verification" request through GpShopperSdk.execute and routes the JSON answer to
 * the next PasswordResetFlow screen. Only the newest view is kept, through a weak reference, and
 * any older view loses its listener. onContinue registers on the EventBus; the success and lockout
 * paths unregister, as does the user's dismissal of an error dialog. maxAttemptsReached, set by
 * the error handler, decides at that dismissal whether the flow also exits to login.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

/**
 * Controller for SSN verification.
 */
public class PasswordResetSsnController implements ViewProvider, EventBus.Listener {

    private final SynchronyCore core;
    private final PasswordResetFlow flow;

    /**
     * Held weakly so the controller does not keep a detached view alive; starts empty, so get()
     * returns null before the first build.
     */
    private WeakReference<PasswordResetSsnVerificationView> screenRef = new WeakReference<>(null);
    /**
     * Set only by the max-attempts error and read when the resulting dialog is dismissed.
     */
    private boolean maxAttemptsReached = false;

    public PasswordResetSsnController(PasswordResetFlow passwordResetFlow) {
        this.flow = passwordResetFlow;

        this.core = SynchronyCore.getInstance();
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    public PasswordResetSsnVerificationView buildView(Context context) {
        PasswordResetSsnVerificationView newView = new PasswordResetSsnVerificationView(context);

        PasswordResetSsnVerificationView oldView = this.screenRef.get();
        if (oldView != null) {
            // Detaching the old view's listener stops its buttons from still driving this
            // controller.
            oldView.setListener(null);
        }

        this.screenRef = new WeakReference<>(newView);

        newView.setListener(this);
        newView.setStepNames(flow.getBreadcrumbs());
        newView.bindResources(this.core.getConfig());

        return newView;
    }

    public void onCancel() {
        AnalyticsTracker.track("Reset Password", flow.getRegionLabel(),
                "Verification", "SSN", "Cancel");

        flow.exitToLogin();
    }

    public void onContinue() {
        AnalyticsTracker.track("Reset Password", flow.getRegionLabel(),
                "Verification", "SSN", "Continue");

        PasswordResetSsnVerificationView view = this.screenRef.get();
        if (view == null) {
            // If the view is gone, nothing is sent, although the analytics event above is already
            // recorded.
            return;
        }

        PluginUtils.hideKeyboard(view);

        // The progress indicator shown here is hidden in handleSuccess, handleError, the
        // generic-error path or when building the request throws.
        ScreenController.getInstance().showProgress();
        // Listens for dialog events from this request on: until its error dialog is dismissed, or
        // until an answer without a dialog.
        EventBus.register(this);

        try {
            // Encryption and request building sit inside the try, so a failure in either hides the
            // progress indicator and shows the generic error instead of sending anything.
            String ssn = this.core.encrypt(view.getSsn());
            final ApiRequest request = buildVerificationRequest(flow.getUserId(), ssn);

            // reset field before a request that can display an error message
            this.maxAttemptsReached = false;

            // The request is run by GpShopperSdk.execute, so the answer is handled there rather
            // than inside onContinue.
            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleResponse(request);
                }
            });

        } catch (Exception ex) {
            SypiLogger.logException(ex);
            ScreenController.getInstance().hideProgress();
            this.flow.showGenericError();
        }
    }

    private void handleResponse(ApiRequest request) {
        JsonObject json = null;
        try {
            // A transport failure only logs and leaves json null, so it ends in the same generic
            // error as an empty answer.
            json = request.fetchResponse();

        } catch (ApiTransportException ex) {
            SypiLogger.logException(ex);
        }

        if (json == null) {
            ScreenController.getInstance().hideProgress();
            this.flow.showGenericError();

        } else {
            // A missing "success" flag counts as false and goes to the error path.
            if (!JsonUtils.getBoolean(json, "success", false)) {
                handleError(json);
            } else {
                handleSuccess(json);
            }
        }
    }

    private void handleSuccess(final JsonObject json) {
        ScreenController.getInstance().hideProgress();
        EventBus.unregister(this);

        // Lower-casing lets "PASSWORD_RESET_UPDATE" match as well; any other next_step changes no
        // screen, though progress is hidden and the controller is unregistered.
        final String nextStep = JsonUtils.getString(json, "next_step").toLowerCase();
        switch (nextStep) {
            case "account_transferred_successfully":
                handleAccountTransferred(json);
                break;

            case "password_reset_update":
                this.flow.showSetNewPassword();
                break;
        }
    }

    private void handleError(JsonObject json) {
        ScreenController.getInstance().hideProgress();

        final String errorReason = JsonUtils.getString(json, "error_status");
        switch (errorReason) {
            case "password_reset_locked":
                // The lockout screen follows without a dialog, so no dismissal event will come and
                // the registration is ended here.
                EventBus.unregister(this);
                this.flow.showInaccessibleAccount();
                break;

            case "max_verification_attempts_reached":
                // Makes the later dialog dismissal send the user back to login as well as
                // navigating back.
                this.maxAttemptsReached = true;
                this.flow.showErrorDialog(json);
                break;

            default:
                // The controller stays registered here, so dismissing this dialog runs onEvent.
                this.flow.showErrorDialog(json);
                break;
        }
    }

    private void handleAccountTransferred(final JsonObject json) {
        final String previousLast4Digits = JsonUtils.getString(json, "prev_last_4_acct_no");
        final String newLast4Digits = JsonUtils.getString(json, "last_4_acct_no");

        flow.showTransferredAccount(previousLast4Digits, newLast4Digits);
    }

    private ApiRequest buildVerificationRequest(String userId, String ssnLast4) {
        ApiRequest request = new ApiRequest("ssn_verification");
        request.addStringParam("user_id", userId);
        // The encrypted SSN is what goes out as validation_code.
        request.addStringParam("validation_code", ssnLast4);
        return request;
    }

    @Override
    public void onEvent(Object event, Object[] args) {
        if (event != null) {
            // Events of any other type, and any dialog event other than DIALOG_USER_DISMIS, are
            // ignored.
            if (event instanceof EventBus.DialogEvent) {
                switch ((EventBus.DialogEvent) event) {
                    case DIALOG_USER_DISMIS:
                        // The dismissal of this controller's error dialog reaches the current
                        // section once.
                        EventBus.unregister(this);
                        PasswordResetSsnController.this.core.getCurrentSection().navigateBack();
                        // The flag is cleared after the exit so a later error dialog does not
                        // leave the flow again.
                        if (this.maxAttemptsReached) {
                            flow.exitToLogin();
                            this.maxAttemptsReached = false;
                        }
                        break;
                }
            }
        }
    }

    @Override
    public boolean isModal() {
        // The SSN screen is reported as non-modal to whatever shows ViewProvider screens.
        return false;
    }
}
