/*
 * Runs the CVV check step of password reset. onSubmitCvv encrypts the entered CVV, builds a
 * cvv_verification request and hands it to GpShopperSdk.execute. handleResponse then sends a
 * missing or failed response to error handling and a success to the screen named by next_step. The
 * constructor registers on EventBus, so onEvent sees dialog dismissals. After a too-many-attempts
 * error, the verificationLocked flag makes the next dismissal exit to the login screen.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class CvvVerificationController implements ViewProvider, EventBus.Listener {

    private WeakReference<PasswordResetCvvVerificationView> screenRef = new WeakReference<>(null);
    private final PasswordResetFlow flowCallbacks;
    private SynchronyCore encryptor;
    /**
     * Set only by a max_verification_attempts_reached error. It is cleared on each new submit and
     * again after it triggers the exit.
     */
    private boolean verificationLocked = false;

    public CvvVerificationController(PasswordResetFlow flowCallbacks) {
        this.flowCallbacks = flowCallbacks;
        this.encryptor = SynchronyCore.getInstance();
        // Registers for EventBus events, so onEvent receives the DIALOG_USER_DISMIS posts made by
        // ErrorDialog's buttons.
        EventBus.register(this);
    }

    public PasswordResetCvvVerificationView createScreen(Context context) {
        PasswordResetCvvVerificationView cvvVerification = new PasswordResetCvvVerificationView(context);

        // Only the newest screen keeps this object as its listener; an older screen still alive is
        // detached first.
        PasswordResetCvvVerificationView old = screenRef.get();
        if (old != null) {
            old.setListener(null);
        }
        screenRef = new WeakReference<>(cvvVerification);
        cvvVerification.setListener(this);
        cvvVerification.setSteps(flowCallbacks.getBreadcrumbs());
        cvvVerification.configure(encryptor.getConfig());
        return cvvVerification;
    }

    public void onCancel() {
        AnalyticsTracker.track("Reset Password",
                flowCallbacks.getRegionLabel(),
                "Verification",
                "CVV",
                "Cancel");
        flowCallbacks.exitToLogin();
    }

    public void onSubmitCvv() {
        AnalyticsTracker.track("Reset Password",
                flowCallbacks.getRegionLabel(),
                "Verification",
                "CVV",
                "Continue");
        // The screen may already have been collected. In that case nothing is submitted and no
        // progress indicator is shown.
        PasswordResetCvvVerificationView view = screenRef.get();
        if (view == null) {
            return;
        }
        PluginUtils.hideKeyboard(view);
        ScreenController.getInstance().showProgress();
        try {
            // If encryption or request building throws, the exception is only logged and no
            // request is sent.
            final ApiRequest request = buildVerifyRequest(flowCallbacks.getUserId(),
                    encryptor.encrypt(view.getCvv()));
            // Clears a lock left from an earlier attempt, so only an error from this request can
            // send the user to login.
            verificationLocked = false;
            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleResponse(request);
                }
            });
        }
        catch (Exception ex) {
            SypiLogger.logException(ex);
        }
    }

    private void handleResponse(ApiRequest request) {
        JsonObject response = null;
        try {
            // A transport failure is logged and leaves response null, which takes the generic
            // error path below.
            response = request.fetch();
        }
        catch (ApiTransportException ex) {
            SypiLogger.logException(ex);
        }
        if (response == null) {
            flowCallbacks.showGenericError();
            return;
        }

        // A response without a success field counts as a failure, since the default is false.
        if (!JsonUtils.getBoolean(response, "success", false)) {
            handleError(response);
            return;
        }
        handleNextStep(response);
    }

    private void handleNextStep(JsonObject response) {
        ScreenController.getInstance().hideProgress();
        // Compared in lower case, so "PASSWORD_RESET_UPDATE" also matches. Any step not listed
        // only hides the progress indicator and leaves the current screen showing.
        switch (JsonUtils.getString(response, "next_step").toLowerCase()) {
            case "account_transferred_successfully": {
                handleAccountDigits(response);
                break;
            }
            // if next step already delivered in cvv step, transfer account process will be ignored
            case "password_reset_update": {
                flowCallbacks.showSetNewPassword();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void handleError(JsonObject error) {
        ScreenController.getInstance().hideProgress();
        String errorStatus = JsonUtils.getString(error, "error_status");
        // Any status other than the two listed shows the error dialog without setting the lock.
        switch (errorStatus) {
            case "password_reset_locked": {
                flowCallbacks.showInaccessibleAccount();
                break;
            }
            case "max_verification_attempts_reached": {
                flowCallbacks.showErrorDialog(error);
                verificationLocked = true; // will jump to login screen after dialog dismiss
                break;
            }
            default: {
                flowCallbacks.showErrorDialog(error);
                break;
            }
        }
    }

    private void handleAccountDigits(JsonObject response) {
        // Both values are passed unchanged to showTransferredAccount.
        String prevLast4acctNo = JsonUtils.getString(response, "prev_last_4_acct_no");
        String last4acctNo = JsonUtils.getString(response, "last_4_acct_no");
        flowCallbacks.showTransferredAccount(prevLast4acctNo, last4acctNo);
    }

    private ApiRequest buildVerifyRequest(String userId, String cvv) {
        ApiRequest request = new ApiRequest("cvv_verification");
        request.addStringParam("user_id", userId);
        request.addStringParam("validation_code", cvv);
        return request;
    }

    @Override
    public void onEvent(Object eventId, Object[] args) {
        // Non-dialog events and other dialog events are ignored. Progress is hidden on every
        // dismissal, locked or not.
        if (eventId != null && eventId instanceof EventBus.DialogEvent) {
            EventBus.DialogEvent dialogEvent = (EventBus.DialogEvent) eventId;
            if (dialogEvent == EventBus.DialogEvent.DIALOG_USER_DISMIS) {
                encryptor.getCurrentSection().hideProgress();
                if (verificationLocked) {
                    flowCallbacks.exitToLogin();
                    verificationLocked = false;
                }
            }
        }
    }

    @Override
    public View createView(Context context) {
        return createScreen(context);
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
