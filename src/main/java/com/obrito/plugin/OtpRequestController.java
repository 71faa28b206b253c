/*
 * Handles the step where the user chooses a delivery method and a phone number for a one-time
 * code. It shows the choices in OtpPhoneView, sends the selected ids to the OTP request endpoint
 * on GpShopperSdk's executor, and on an otp_verification next step opens code entry. setOptions
 * must run before createView, because the view is filled from the stored arrays, and the same
 * arrays are passed on to the code-entry step. This controller does not register on the EventBus,
 * so dialog dismissals do not reach it.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public class OtpRequestController implements ViewProvider, OtpPhoneView.OtpViewListener {

    private WeakReference<OtpPhoneView> viewRef = new WeakReference<>(null);
    private final RegistrationFlow navigator;
    private final SynchronyCore registrationContext;

    /**
     * Both arrays are supplied by setOptions and are read when building the view and again when
     * moving on to code entry.
     */
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions;

    @Override
    public View createView(Context context) {
        return buildOtpRequestView(context);
    }


    public OtpRequestController(final SynchronyCore registrationContext) {
        this.registrationContext = registrationContext;
        navigator = registrationContext.getRegistrationFlow();
    }

    public OtpPhoneView buildOtpRequestView(final Context context) {
        // Detaches the previous view first, so only the newest view calls back into this
        // controller.
        OtpPhoneView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }

        OtpPhoneView view = new OtpPhoneView(context);

        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.showSteps(navigator.getStepNames());
        view.setOptions(deliveryMethods, phoneOptions);
        view.showRegistrationFraud(registrationContext.getConfig());
        return view;
    }

    /**
     * Hands the number currently shown in the view to PluginUtils.dialPhone.
     */
    @Override
    public void onPhoneNumberLinkClick() {
        final OtpPhoneView view = viewRef.get();
        PluginUtils.dialPhone(view.getPhoneNumber());
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.track("User Registration", navigator.getAccountType(), "OTP", "Step1", "Cancel");
        navigator.goToLogin();
    }

    /**
     * The view's Next action goes straight to submission; this controller does no input validation
     * of its own.
     */
    @Override
    public void onNext() {
        submitOtpRequest();
    }

    public void setOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods, OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions) {
        this.deliveryMethods = deliveryMethods;
        this.phoneOptions = phoneOptions;
    }


    private void submitOtpRequest() {
        final OtpPhoneView view = viewRef.get();
        if (view == null) {
            throw new IllegalStateException();
        }

        // The ids come from the view's current selection at the moment Next is pressed.
        final String deliveryMethodId = view.getDeliveryMethodId();
        final String phoneNumberId = view.getPhoneNumberId();

        final ApiRequest request = new ApiRequest("user_registration_otp_request");
        request.addParam("delivery_mode", deliveryMethodId);
        request.addParam("phone_number", phoneNumberId);
        // Unlike the eligibility call, this request is sent with auth enabled.
        request.setAuthEnabled(true);

        AnalyticsTracker.track("User Registration", navigator.getAccountType(), "OTP", "Step1", "Next");

        // Progress is shown before the background work starts and is hidden in handleOtpResponse
        // or handleOtpNextStep.
        registrationContext.getCurrentSection().showProgress();

        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleOtpResponse(request);
            }
        });
    }

    private void handleOtpResponse(ApiRequest request) {
        JsonObject responseObj = null;
        try {
            // Any Throwable from the fetch is logged, and the null response then leads to the
            // generic error.
            responseObj = request.fetchResponse();
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }

        if (responseObj == null) {
            navigator.showGenericError();
            return;
        }

        // Progress is hidden before the success check, so a failure's error dialog appears without
        // the spinner.
        registrationContext.getCurrentSection().hideProgress();
        boolean success = JsonUtils.getBoolean(responseObj, "success", false);
        if (!success) {
            navigator.showResponseError(responseObj);
            return;
        }

        handleOtpNextStep(responseObj);
    }

    private void handleOtpNextStep(JsonObject responseObj) {
        // Only "otp_verification", in any letter case, maps to step 1; every other value keeps -1
        // and takes the default branch.
        String next = JsonUtils.getString(responseObj, "next_step");

        int step = -1;
        switch (next.toLowerCase()) {
            case "otp_verification":
                step = 1;
                break;
        }
        switch (step) {
            case 1:
                String errorStatus = JsonUtils.getString(responseObj, "error_status");
                // Even on a successful response, an error_status of
                // otp_max_request_attempts_reached passes resendDisabled true, so the code screen
                // can hide its resend link.
                boolean resendDisabled = errorStatus.equalsIgnoreCase("otp_max_request_attempts_reached");

                navigator.showOtpCode(
                        deliveryMethods,
                        phoneOptions,
                        resendDisabled);
                break;

            default:
                registrationContext.getCurrentSection().hideProgress();
                ErrorDialogs.showJsonError(responseObj);
                return;
        }

        // Progress is hidden again after navigating; handleOtpResponse already hid it once.
        registrationContext.getCurrentSection().hideProgress();
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
