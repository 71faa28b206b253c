/*
 * Drives the screen where the user chooses how a one-time code is delivered and to which phone,
 * then asks the server to send it. The flow passes in the delivery methods and phone options
 * through setOptions, and createOtpRequestView copies them into a new view that is held only by a
 * weak reference. On Next the presenter records analytics, reads the chosen ids from the view and
 * hands the request to GpShopperSdk.execute. The response handler then moves the flow to code
 * verification or shows an error, returning to login when request attempts are used up.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

/**
 * This is technically step 1 (step 0 is eligibility) in the forgot password flow.
 */
public class OtpRequestPresenter implements ViewProvider, OtpPhoneView.OtpViewListener {
    private final SynchronyCore config;
    private final PasswordResetFlow flow;
    private WeakReference<OtpPhoneView> viewRef = new WeakReference<>(null);
    /**
     * Kept so they can be forwarded unchanged to the verification step; both stay null until
     * setOptions is called.
     */
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions;

    @Override
    public View createView(Context context) {
        return createOtpRequestView(context);
    }

    public OtpRequestPresenter(SynchronyCore config, PasswordResetFlow flow) {
        this.config = config;
        this.flow = flow;
    }

    /**
     * Must run before createView, because the view receives these arrays only while it is being
     * built.
     */
    public void setOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods,
                           OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions) {
        this.deliveryMethods = deliveryMethods;
        this.phoneOptions = phoneOptions;
    }

    public OtpPhoneView createOtpRequestView(Context context) {
        final OtpPhoneView oldView = viewRef.get();
        // Detaches the previous view so it can no longer call back into this presenter once a new
        // view replaces it.
        if (oldView != null) {
            oldView.setListener(null);
        }
        final OtpPhoneView view = new OtpPhoneView(context);
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.showSteps(flow.getBreadcrumbs());
        view.setOptions(deliveryMethods, phoneOptions);
        view.showPasswordResetFraud(config.getConfig());
        return view;
    }

    @Override
    public void onPhoneNumberLinkClick() {
        final String phone = viewRef.get().getPhoneNumber();
        PluginUtils.dialPhone(phone);
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.track("Reset Password", flow.getRegionLabel(), "Verification", "OTP", "Step1", "Cancel");
        flow.exitToLogin();
    }

    @Override
    public void onNext() {
        AnalyticsTracker.track("Reset Password", flow.getRegionLabel(), "Verification", "OTP", "Step1", "Next");
        submitOtpRequest();
    }

    private void submitOtpRequest() {
        OtpPhoneView otpView = viewRef.get();
        final String deliveryMethod = otpView.getDeliveryMethodId();
        final String phoneNumber = otpView.getPhoneNumberId();
        // The user id is the encrypted value that the eligibility step stored on the flow.
        final ApiRequest request = buildOtpRequest(flow.getUserId(), deliveryMethod, phoneNumber);
        // Progress stays visible until handleOtpResponse or one of its helpers hides it after a
        // parsed response.
        ScreenController.getInstance().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleOtpResponse(request);
            }
        });
    }

    /**
     * Static, so the request can be built without a presenter instance; the three ids go out as
     * delivery_mode, phone_number and user_id, with auth enabled.
     */
    public static ApiRequest buildOtpRequest(String userId, String deliveryMethod, String phoneNumber) {
        ApiRequest request = new ApiRequest("password_reset_otp_request");
        request.addParam("delivery_mode", deliveryMethod);
        request.addParam("phone_number", phoneNumber);
        request.addParam("user_id", userId);
        request.setAuthEnabled(true);
        return request;
    }

    /**
     * A transport failure is logged and handled like an empty response, and both lead to the
     * flow's generic error; a missing "success" key counts as failure.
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

        ScreenController.getInstance().hideProgress();
        final boolean isSuccess = JsonUtils.getBoolean(json, "success", false);
        if (!isSuccess) {
            handleErrorStatus(json);
            return;
        }
        handleNextStep(json);
    }

    private void handleNextStep(JsonObject json) {
        ScreenController.getInstance().hideProgress();
        String nextStep = JsonUtils.getString(json, "next_step");
        // The result becomes the verification step's resend-disabled flag, so a max-request status
        // on a successful response hides the resend link.
        boolean maxAttemptsReached = JsonUtils.getString(json, "error_status").equalsIgnoreCase("otp_max_request_attempts_reached");
        // Only "otp_verification" is handled; any other next_step leaves this screen in place with
        // progress hidden.
        switch (nextStep) {
            case "otp_verification":
                flow.showOtpVerification(deliveryMethods, phoneOptions, maxAttemptsReached);
                break;
        }
    }

    private void handleErrorStatus(JsonObject json) {
        ScreenController.getInstance().hideProgress();
        // Case is ignored in the comparison. At the request limit the dialog is shown and the flow
        // exits to login at once, which clears state and session; any other error keeps the user
        // on this screen.
        boolean maxAttemptsReached = JsonUtils.getString(json, "error_status").equalsIgnoreCase("otp_max_request_attempts_reached");
        if (maxAttemptsReached) {
            flow.showErrorDialog(json);
            flow.exitToLogin();
        } else {
            flow.showErrorDialog(json);
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
