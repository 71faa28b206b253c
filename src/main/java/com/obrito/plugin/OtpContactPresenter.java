/*
 * Drives the OTP contact step of the apply flow, where a phone number and a delivery method are
 * chosen. buildView creates an OtpPhoneView, makes this presenter its listener, passes it the
 * arrays stored by setMethods and binds config text on the UI thread. Next sends an OTP request
 * built from the view's selected ids. On success, the same stored arrays go to the ApplyManager
 * with a flag that tells whether the maximum request attempts were reached; other outcomes go to
 * the flow's error handlers.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

/**
 * Controller for the OTP phone input view
 *
 */
public final class OtpContactPresenter implements ViewProvider,
        OtpPhoneView.OtpViewListener {

    private final ApplyManager flow;
    private SynchronyCore config;
    /**
     * Weak, so a discarded view is not kept alive; currentView returns null before the first
     * buildView.
     */
    private WeakReference<OtpPhoneView> viewRef = new WeakReference<>(null);

    /**
     * Held only to be passed to the view in buildView and to the flow after a successful request;
     * reset clears both.
     */
    private com.obrito.plugin
            .digitalcard
            .models
            .OtpPhoneAndDeliveryMethods
            .MethodOrOption[] deliveryMethods;
    private com.obrito.plugin
            .digitalcard
            .models
            .OtpPhoneAndDeliveryMethods
            .MethodOrOption[] fallbackMethods;


    public OtpContactPresenter(ApplyManager flow) {
        this.flow = flow;
        this.config = SynchronyCore.getInstance();
        reset();
    }

    // detaches the current view and clears the stored methods
    public void reset() {
        // disconnect OtpView listener
        synchronized (this) {
            OtpPhoneView view = viewRef.get();
            if (view != null) {
                view.setListener(null);
            }
        }
        clearMethods();
    }

    public void setMethods(com.obrito.plugin
                                   .digitalcard
                                   .models
                                   .OtpPhoneAndDeliveryMethods
                                   .MethodOrOption[] deliveryMethods,
                           com.obrito.plugin
                                   .digitalcard
                                   .models
                                   .OtpPhoneAndDeliveryMethods
                                   .MethodOrOption[] fallbackMethods) {
        // Arrays set after buildView do not reach the view already built, only the flow call made
        // after a successful request.
        this.deliveryMethods = deliveryMethods;
        this.fallbackMethods = fallbackMethods;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    public synchronized OtpPhoneView buildView(Context context) {

        // Any previous view is detached first so its callbacks no longer reach this presenter.
        OtpPhoneView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        final OtpPhoneView view = new OtpPhoneView(context);
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setOptions(deliveryMethods, fallbackMethods);
        // content is bound from a runnable posted to the UI thread
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                view.bindContent(config.getConfig(),
                        "apply_otpcontact_pn_link_color",
                        "apply_otpcontact_pn_text",
                        "apply_otpphonenumberdisclaimer_label_text");
                config.getCurrentSection().refresh();
            }
        });
        AnalyticsTracker.track("Apply", "OTP", "Step1");
        return view;
    }

    private void clearMethods() {
        fallbackMethods = null;
        deliveryMethods = null;
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.track("Apply", "OTP", "Step1", "Cancel");
        flow.restartApply();
    }

    @Override
    public void onPhoneNumberLinkClick() {
        // Dials whatever number the current view reports.
        String phoneNumber = currentView().getPhoneNumber();
        PluginUtils.dialPhone(phoneNumber);
    }

    private synchronized OtpPhoneView currentView() {
        return viewRef.get();
    }

    @Override
    public void onNext() {
        AnalyticsTracker.track("Apply", "OTP", "Step1", "Next");
        submitOtpRequest();
    }

    private void submitOtpRequest() {
        OtpPhoneView view = currentView();
        // The selected delivery method id and phone number id are read from the view at tap time
        // and fixed in the request before it runs.
        final ApiRequest request = ApplyRequestBuilder.buildOtpRequest(
                                                          view.getDeliveryMethodId()
            , view.getPhoneNumberId());

        // submit request
        ScreenController.getInstance().showProgress();
        GpShopperSdk.execute(new Runnable() {
            public void run() {
                handleOtpResponse(request);
            }
        });
    }

    /**
     * A null response, whether from a logged transport exception or a null fetch result, leaves
     * hiding the progress indicator to the flow's showError; any other response hides it here
     * first.
     */
    private void handleOtpResponse(ApiRequest apiRequest) {
        JsonObject response = null;
        try {
            // An ApiTransportException is logged and leaves response null, which is then treated as a
            // plain failure.
            response = apiRequest.fetch();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }

        // failure
        if (response == null) {
            flow.showError();

            return;
        }

        // stop progress indicator
        ScreenController.getInstance().hideProgress();

        // request succeeded: continue with the delivery methods
        if (JsonUtils.getBoolean(response, "success", false)) {
            // The max-attempts flag is read from error_status even though the request succeeded;
            // it only changes what the flow is told, not whether the flow continues.
            boolean otpMaxRequestAttemptsReached =
                    isMaxAttemptsReached(response);
            flow.showDeliveryOptionsWithFlag(
                    deliveryMethods,
                    fallbackMethods,
                    otpMaxRequestAttemptsReached);
            return;
        }

        // request failed
        flow.handleError(response);
    }

    /**
     * The comparison ignores case, so "OTP_MAX_REQUEST_ATTEMPTS_REACHED" gives true, and a null
     * status gives false because equalsIgnoreCase(null) returns false.
     */
    private static boolean isMaxAttemptsReached(JsonObject response) {
        String errorStatus = JsonUtils.getString(response, "error_status");
        return ("otp_max_request_attempts_reached")
                .equalsIgnoreCase(errorStatus);

    }
}
