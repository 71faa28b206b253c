/*
 * Drives entry and submission of the one-time code. Each text change re-validates the input
 * against a pattern taken from config and enables the verify button only on a match. Verifying
 * encrypts the code and submits it on GpShopperSdk's executor, then moves to profile creation when
 * next_step is user_registration_create. resendDisabled must be set before the view is built; it
 * controls the resend link and how a max-submit-attempts error is handled. maxAttemptsReached
 * marks a terminal failure so that onEvent sends the user to login when the dialog is dismissed.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class OtpVerificationController implements ViewProvider,
        EventBus.Listener,
        OtpVerifyView.OtpListener {

    private final SynchronyCore registrationContext;
    private WeakReference<OtpVerifyView> viewRef = new WeakReference<>(null);
    private final RegistrationFlow navigator;
    /**
     * When true, the resend link is hidden and otp_max_submit_attempts_reached ends the flow
     * instead of returning to method selection.
     */
    private boolean resendDisabled = false;
    /**
     * Set for terminal errors in handleOtpError. It is cleared at each submission and again after
     * onEvent sends the user to login.
     */
    private boolean maxAttemptsReached = false;
    private Pattern validationPattern;
    private String invalidInputMessage;

    private OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions;


    @Override
    public View createView(Context context) {
        return buildOtpVerifyView(context);
    }


    public OtpVerificationController(final SynchronyCore registrationContext) {
        this.registrationContext = registrationContext;
        navigator = registrationContext.getRegistrationFlow();
        EventBus.register(this);
    }

    public OtpVerifyView buildOtpVerifyView(Context context) {
        OtpVerifyView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }

        OtpVerifyView view = new OtpVerifyView(context);
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        // Read only at build time, so a later setResendDisabled call has no effect on an existing
        // view.
        view.setIsResendLinkVisible(!resendDisabled);
        view.showSteps(navigator.getStepNames());

        view.setupRegistrationStep(registrationContext.getConfig());

        // Message and pattern are reloaded from config on every build. The pattern falls back to
        // ".+" when the config has no rule.
        invalidInputMessage = registrationContext.getConfig().getString("user_registration_verify_otp_input_text_validation_error_message");
        validationPattern = Pattern.compile(registrationContext.getConfig().getString("user_registration_verify_otp_input_text_validation_rules", ".+"));
        return view;
    }

    public void setOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods, OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions) {
        this.deliveryMethods = deliveryMethods;
        this.phoneOptions = phoneOptions;
    }

    public void setResendDisabled(boolean resendDisabled) {
        this.resendDisabled = resendDisabled;
    }


    @Override
    public void onOtpTextChanged(CharSequence s, int start, int before, int count) {
        revalidateInput();
    }

    @Override
    public void onAfterTextChanged(Editable s) {

    }


    /**
     * Runs on every text change. The boolean result is ignored; the call is made for its side
     * effect of updating the field error and the button state.
     */
    private void revalidateInput() {
        final OtpVerifyView view = viewRef.get();
        isOtpValid(view);
    }

    private boolean isOtpValid(final OtpVerifyView view) {
        // A collected or never-built view counts as invalid, so verify quietly does nothing once
        // the view is gone.
        if (view == null) {
            return false;
        }

        boolean result = InputValidators.validateField(view.getOtpInputLayout(), validationPattern, invalidInputMessage, "");
        view.setEnabledVerifyButton(result);
        return result;

    }

    @Override
    public void onCancelClicked() {
        AnalyticsTracker.track("User Registration", navigator.getAccountType(), "Verification", "OTP", "OTP Code", "Cancel");
        navigator.goToLogin();
    }

    /**
     * Returns to method selection with the stored arrays so the user can request a new code.
     */
    @Override
    public void onResendClicked() {
        navigator.showVerification(deliveryMethods, phoneOptions);
    }

    @Override
    public void onVerifyClicked() {
        // Validation runs again on click, so the button state reflects the latest input before
        // anything is submitted.
        if (isOtpValid(viewRef.get())) {
            submitOtp();
        }
    }

    private void submitOtp() {
        final OtpVerifyView view = viewRef.get();
        if (view == null) {
            return;
        }

        // A second guard: a disabled button stops submission even when called directly.
        boolean isVerifyEnabled = view.isVerifyEnabled();
        if (!isVerifyEnabled) {
            return;
        }

        maxAttemptsReached = false;

        ApiRequest otpRequest;
        // Any Throwable from encryption or request construction is logged and shown as a generic
        // error. This happens before any progress indicator is shown.
        try {
            final String enteredOtp = registrationContext.getDeviceIdStore().encrypt(view.getOtpInput());

            otpRequest = new ApiRequest("user_registration_otp_submit");
            otpRequest.setAuthEnabled(true);
            otpRequest.addParam("code", enteredOtp);
        } catch (Throwable t) {
            SypiLogger.logException(t);
            navigator.showGenericError();
            return;
        }

        AnalyticsTracker.track("User Registration", navigator.getAccountType(), "Verification", "OTP", "OTP Code", "Verify");

        PluginUtils.hideKeyboard(view);
        registrationContext.getCurrentSection().showProgress();

        // The local variable is not effectively final, so this final copy is what the anonymous
        // Runnable can capture.
        final ApiRequest finalOtpRequest = otpRequest;
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleOtpResponse(finalOtpRequest);
            }
        });
    }

    private void handleOtpResponse(ApiRequest otpRequest) {
        JsonObject responseObj = null;
        try {
            // A transport failure leaves responseObj null, which leads to the generic error.
            responseObj = otpRequest.fetchResponse();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }

        if (responseObj == null) {
            navigator.showGenericError();
            return;
        }

        boolean success = JsonUtils.getBoolean(responseObj, "success", false);
        if (!success) {
            handleOtpError(responseObj);
            return;
        }

        handleOtpSuccess(responseObj);
    }

    /**
     * Progress is hidden first. Any next_step other than user_registration_create, in any case,
     * shows the response as an error even though success was true.
     */
    private void handleOtpSuccess(JsonObject responseObj) {
        registrationContext.getCurrentSection().hideProgress();

        String nextStep = JsonUtils.getString(responseObj, "next_step");
        if ("user_registration_create".equalsIgnoreCase(nextStep)) {
            AnalyticsTracker.track("User Registration", "Create Profile");
            registrationContext.getCurrentSection().showFor(
                    FlowType.REGISTRATION,
                    new CreateProfileStep(registrationContext));
            return;
        }

        ErrorDialogs.showJsonError(responseObj);
    }


    private void handleOtpError(final JsonObject responseObj) {
        // Example: otp_max_submit_attempts_reached with resendDisabled false returns to method
        // selection and shows the error without setting the flag. With resendDisabled true it sets
        // the flag, so dismissing the dialog leads to login. otp_account_locked always sets the
        // flag, and any other status only shows the error.
        final String status = JsonUtils.getString(responseObj, "error_status");

        if("otp_max_submit_attempts_reached".equalsIgnoreCase(status)) {
            boolean resendNotPossible = resendDisabled;
            if (resendNotPossible) {
                    maxAttemptsReached = true;
            } else {
                navigator.showVerification(deliveryMethods, phoneOptions);
                navigator.showResponseError(responseObj);
                return;
            }
        }

        if ("otp_account_locked".equalsIgnoreCase(status)) {
            maxAttemptsReached = true;
        }

        navigator.showResponseError(responseObj);
    }

    @Override
    public void onEvent(Object object, Object[] data) {
        if (object != null && object instanceof EventBus.DialogEvent) {
            // Dismissals are acted on only after a terminal failure. Progress is hidden and login
            // shown only in that case, and the flag is cleared so this happens once.
            if (maxAttemptsReached && (EventBus.DialogEvent)object == EventBus.DialogEvent.DIALOG_USER_DISMIS) {
                registrationContext.getCurrentSection().hideProgress();
                navigator.goToLogin();
                maxAttemptsReached = false;
            }
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
