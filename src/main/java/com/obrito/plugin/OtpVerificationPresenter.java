/*
 * Drives the screen where the user types the one-time code and submits it. The constructor
 * registers on the EventBus and resets state; the flow then supplies the options and the
 * resend-disabled flag before the view is built. Each text change checks the input against a
 * configurable regex and enables Verify only on a match. Verify encrypts the code, sends it
 * through GpShopperSdk.execute and routes the response to set-new-password, back to the code
 * request, to the inaccessible-account screen or to an error dialog. The locked flag links an
 * error dialog to its dismissal, which onEvent turns into an exit to login.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class OtpVerificationPresenter implements ViewProvider, EventBus.Listener, OtpVerifyView.OtpListener {
    private PasswordResetFlow flow;
    private WeakReference<OtpVerifyView> viewRef = new WeakReference<>(null);
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions;
    /**
     * Compiled from config in createOtpVerificationView, together with validationMessage, and null
     * before any view has been built.
     */
    private Pattern validationPattern;
    private String validationMessage;
    /**
     * Set when the request step reported max request attempts; it hides the resend link and
     * changes how max submit attempts is handled.
     */
    private boolean resendDisabled = false;
    private SynchronyCore config;
    /**
     * Marks that the next user-dismissed dialog must end the flow; onEvent reads it and clears it.
     */
    private boolean locked = false;

    @Override
    public View createView(Context context) {
        return createOtpVerificationView(context);
    }

    public OtpVerificationPresenter(PasswordResetFlow flow) {
        this.flow = flow;
        this.config = SynchronyCore.getInstance();
        EventBus.register(this);
        reset();
    }

    /**
     * In the constructor viewRef is still empty, so this call only resets the defaults; setOptions
     * and setResendDisabled must come after it.
     */
    public void reset() {
        synchronized (this) {
            final OtpVerifyView view = viewRef.get();
            if (view != null) {
                view.setListener(null);
            }
        }
        resendDisabled = false;
        phoneOptions = null;
        deliveryMethods = null;
    }

    /**
     * Takes phone options first, the reverse order of the flow's showOtpVerification.
     * onResendClicked passes the fields back to showOtpRequest in this same order, so each array
     * returns to the slot it came from.
     */
    public void setOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions,
                           OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods) {
        this.phoneOptions = phoneOptions;
        this.deliveryMethods = deliveryMethods;
    }

    public void setResendDisabled(boolean disabled) {
        this.resendDisabled = disabled;
    }

    public OtpVerifyView createOtpVerificationView(Context context) {
        final OtpVerifyView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        final OtpVerifyView view = new OtpVerifyView(context);
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setIsResendLinkVisible(!resendDisabled);
        view.applyTheme(config.getConfig());
        view.showSteps(flow.getBreadcrumbs());
        final SypiConfig sypiConfig = SypiConfig.getInstance();
        // The input limit defaults to 4 characters when the config key is absent, and Verify
        // starts disabled until the input validates.
        view.setOtpInputMaxLength(sypiConfig.getIntOrDefault("password_reset_verification_otp_input_max_chars", 4));
        view.setEnabledVerifyButton(false);
        // When the rule is missing, the pattern falls back to ".+", which needs at least one
        // character.
        validationPattern = Pattern.compile(sypiConfig.getString("password_reset_verification_otp_input_validation_rules", ".+"));
        validationMessage = sypiConfig.getString("password_reset_verification_otp_input_validation_error_message");
        return view;
    }

    @Override
    public void onOtpTextChanged(CharSequence s, int start, int before, int count) {
        validateInput();
    }

    private void validateInput() {
        final OtpVerifyView view = viewRef.get();
        isInputValid(view);
    }

    /**
     * The validateField result both drives the Verify button and tells onVerifyClicked whether to
     * submit.
     */
    private boolean isInputValid(OtpVerifyView view) {
        final boolean valid = InputValidators.validateField(view.getOtpInputLayout(), validationPattern, validationMessage, "");
        view.setEnabledVerifyButton(valid);
        return valid;
    }

    @Override
    public void onCancelClicked() {
        AnalyticsTracker.track("Reset Password", flow.getRegionLabel(), "Verification", "OTP", "OTP Code", "Cancel");
        flow.exitToLogin();
    }

    @Override
    public void onResendClicked() {
        // Resending goes back to the request step with the same stored options instead of calling
        // the server from here.
        flow.showOtpRequest(phoneOptions, deliveryMethods);
    }

    @Override
    public void onVerifyClicked() {
        final OtpVerifyView view = viewRef.get();
        if (isInputValid(view)) {
            submitOtp();
        }
    }

    @Override
    public void onAfterTextChanged(Editable editable) {
    }

    /**
     * Disables Verify and then revalidates, so the button comes back on only if the current input
     * still matches. It does nothing once its view is gone, and the error path cancels any pending
     * run through UiThread.cancel.
     */
    private Runnable expiryTask = new Runnable() {
        @Override
        public void run() {
            final OtpVerifyView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setEnabledVerifyButton(false);
            validateInput();
        }
    };

    private void submitOtp() {
        final OtpVerifyView view = viewRef.get();
        // Submits nothing while Verify is disabled.
        if (!view.isVerifyEnabled()) {
            return;
        }
        AnalyticsTracker.track("Reset Password", flow.getRegionLabel(), "Verification", "OTP", "OTP Code", "Verify");
        view.setEnabledVerifyButton(false);
        PluginUtils.hideKeyboard(view);
        ScreenController.getInstance().showProgress();

        try {
            final String userId = flow.getUserId();
            // Only the encrypted code is sent. If encryption or request building throws, the
            // exception is logged and no request goes out.
            final String otpCode = config.encrypt(view.getOtpInput());
            final ApiRequest request = new ApiRequest("otp_verification");
            request.setAuthEnabled(false);
            request.addParam("user_id", userId);
            request.addParam("code", otpCode);
            request.setAuthEnabled(true);

            ScreenController.getInstance().showProgress();
            // Cleared before each submit so a lock left by an earlier attempt cannot end the flow
            // on an unrelated dismissal.
            locked = false;
            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleOtpResponse(request);
                }
            });

        } catch (Exception e) {
            SypiLogger.logException(e);
        }
    }

    /**
     * A transport failure is logged and handled like an empty response, and both lead to the
     * generic error. On failure, progress is hidden and the expiry task is cancelled before the
     * error status is dispatched.
     */
    private void handleOtpResponse(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (ApiTransportException e) {
            // json is null
            SypiLogger.logException(e);
        }
        if (json == null) {
            flow.showGenericError();
            return;
        }

        final boolean isSuccess = JsonUtils.getBoolean(json, "success", false);
        if (!isSuccess) {
            ScreenController.getInstance().hideProgress();
            UiThread.cancel(expiryTask);
            handleErrorStatus(json);
            return;
        }
        handleNextStep(json);
    }

    private void handleNextStep(JsonObject json) {
        ScreenController.getInstance().hideProgress();
        String nextStep = JsonUtils.getString(json, "next_step");
        // Only "password_reset_update" moves forward; any other step leaves the screen as it is
        // with progress hidden.
        if (nextStep.equals("password_reset_update")) {
            flow.showSetNewPassword();
        }
    }

    private void handleErrorStatus(JsonObject json) {
        ScreenController.getInstance().hideProgress();
        // The status is lowercased, so the server's casing does not affect which case matches.
        String status = JsonUtils.getString(json, "error_status").toLowerCase();
        switch (status) {
            case "otp_max_submit_attempts_reached":
                // show max attempts reached dialog
                flow.showErrorDialog(json);
                // With resend disabled the user has no way to request a new code, so the flow ends
                // when the dialog is dismissed; otherwise the request step opens right after the
                // dialog is shown.
                if (resendDisabled) {
                    locked = true;
                } else {
                    // back to the OTP request step
                    flow.showOtpRequest(phoneOptions, deliveryMethods);
                }
                break;
            case "otp_account_locked":
                // show locked out dialog
                locked = true;
                flow.showErrorDialog(json);
                break;
            // This status goes straight to the inaccessible-account screen, with no dialog.
            case "password_reset_locked":
                flow.showInaccessibleAccount();
                break;
            default:
                flow.showErrorDialog(json);
                break;
        }
    }

    @Override
    public void onEvent(Object event, Object[] data) {
        if (event != null && event instanceof EventBus.DialogEvent) {
            EventBus.DialogEvent evt = (EventBus.DialogEvent) event;
            if (evt == EventBus.DialogEvent.DIALOG_USER_DISMIS) {
                config.getCurrentSection().hideProgress();
                if (locked) {
                    flow.exitToLogin();
                    locked = false;
                }
            }
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
