/*
 * Runs the OTP request step of the user ID lookup. setOptions stores the delivery methods and
 * phone options, and buildView hands them to a fresh OtpPhoneView. Next sends a signed
 * lookup_userid_otp_request built from the choice made in that view. The reply is handled inside
 * the Runnable passed to GpShopperSdk.execute; on success with next_step otp_verification, the
 * stored options and a max-attempts flag go on to verification. The view receives whatever arrays
 * are stored when it is built, so they are null before setOptions runs.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public class LookupUserIdOtpPresenter implements ViewProvider, OtpPhoneView.OtpViewListener {
    private final LookupUserIdFlow navigator;

    private OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions;

    private OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions;

    private WeakReference<OtpPhoneView> otpViewRef = new WeakReference<>(null);

    public LookupUserIdOtpPresenter(LookupUserIdFlow navigator) {
        this.navigator = navigator;
    }

    public void setOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions, OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions) {
        this.methodOptions = methodOptions;
        this.phoneOptions = phoneOptions;
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    public OtpPhoneView buildView(Context context) {

        // The old view loses its listener before the new one is created and referenced, so only
        // the newest view can call back.
        OtpPhoneView oldRef = otpViewRef.get();

        if (oldRef != null)
            oldRef.setListener(null);

        OtpPhoneView view = new OtpPhoneView(context);

        otpViewRef = new WeakReference<>(view);
        view.setListener(this);
        view.showSteps(navigator.getSteps());
        view.setOptions(methodOptions, phoneOptions);

        view.showLookupUserIdFraud(SynchronyCore.getInstance().getConfig());
        return view;
    }

    @Override
    public void onPhoneNumberLinkClick() {
        PluginUtils.dialPhone(otpViewRef.get().getPhoneNumber());
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.track("Lookup User ID", navigator.getAccountType(), "Verify", "OTP", "Cancel");

        navigator.exitToLogin();
    }

    @Override
    public void onNext() {
        AnalyticsTracker.track("Lookup User ID", navigator.getAccountType(), "Verify", "OTP", "Next");

        requestOtp();
    }

    /**
     * The delivery method id and phone number id are read from the current view at the moment Next
     * is pressed, and progress is shown once the request is built.
     */
    private void requestOtp() {
        OtpPhoneView otpPhoneView = otpViewRef.get();

        final ApiRequest request = buildOtpRequest(
            otpPhoneView.getDeliveryMethodId(),
            otpPhoneView.getPhoneNumberId()
        );

        ScreenController.getInstance().showProgress();

        GpShopperSdk.execute(new Runnable() {

            public void run() {
                handleResponse(request);
            }
        });
    }

    /**
     * Public and static, so a request can be built from the two ids alone; this one is signed.
     */
    public static ApiRequest buildOtpRequest(String deliveryMethod, String phoneId) {

        ApiRequest request = new ApiRequest("lookup_userid_otp_request");

        request.addParam("delivery_mode", deliveryMethod);

        request.addParam("phone_number", phoneId);

        request.setSigningEnabled(true);

        return request;
    }

    /**
     * A transport exception is logged and treated like a missing response. success false goes to
     * the flow's eligibility error handling.
     */
    private void handleResponse(ApiRequest request) {

        JsonObject response = null;

        try {
            response = request.getResponse();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }

        if (response == null) {
            navigator.showGenericError();
            return;
        }

        ScreenController.getInstance().hideProgress();

        boolean success = JsonUtils.getBoolean(response, "success", false);

        if (!success) {
            navigator.handleEligibilityError(response);
            return;
        }

        handleSuccess(response);
    }

    private void handleSuccess(JsonObject response) {

        ScreenController.getInstance().hideProgress();

        String nextStep = JsonUtils.getString(response, "next_step");

        String errorStatus = JsonUtils.getString(response, "error_status");
        // The error status match ignores case, so "OTP_MAX_REQUEST_ATTEMPTS_REACHED" sets the
        // flag. next_step must equal "otp_verification" exactly; any other value leaves the screen
        // where it is.
        boolean maxAttemptsReached = errorStatus.equalsIgnoreCase("otp_max_request_attempts_reached");

        if (nextStep.equals("otp_verification")) {
            navigator.startOtpVerification(methodOptions, phoneOptions, maxAttemptsReached);
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
