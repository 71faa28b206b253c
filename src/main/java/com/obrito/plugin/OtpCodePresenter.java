/*
 * Drives the OTP code entry step of the apply flow. buildView creates an OtpVerifyView, makes this
 * presenter its listener and keeps only a weak reference to it. Text changes enable the verify
 * button only while the input is non-empty. Verify sends the code from a runnable handed to
 * GpShopperSdk.execute and routes the response to the ApplyManager. The arrays stored by
 * setMethods are kept only so that resend can pass them back to the flow.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

/**
 * Controller for the OTP code input view
 *
 */
public final class OtpCodePresenter implements ViewProvider,
        OtpVerifyView.OtpListener {

    private final ApplyManager flow;
    private SynchronyCore config;
    /**
     * Weak, so the presenter does not keep a discarded view alive; it starts empty, so get()
     * returns null before the first buildView.
     */
    private WeakReference<OtpVerifyView> viewRef = new WeakReference<>(null);
    /**
     * Read only in buildView, so a change affects the next view that is built, not the one already
     * shown.
     */
    private boolean hideResendLink = false;

    private com.obrito.plugin
            .digitalcard
            .models
            .OtpPhoneAndDeliveryMethods.MethodOrOption[] methods;
    private com.obrito.plugin
            .digitalcard
            .models
            .OtpPhoneAndDeliveryMethods.MethodOrOption[] options;

    public OtpCodePresenter(ApplyManager flow) {
        this.flow = flow;
        this.config = SynchronyCore.getInstance();
        reset();
    }

    // detaches the current view and clears the stored state
    public void reset() {
        // Reads viewRef under the same lock that the synchronized buildView and currentView use to
        // replace and read it.
        synchronized (this) {
            OtpVerifyView view = viewRef.get();
            if (view != null) {
                view.setListener(null);
            }
        }

        hideResendLink = false;
        this.methods = null;
        this.options = null;
    }

    public void setMethods(com.obrito.plugin
                                   .digitalcard
                                   .models
                                   .OtpPhoneAndDeliveryMethods
                                   .MethodOrOption[] methods,
                           com.obrito.plugin
                                   .digitalcard
                                   .models
                                   .OtpPhoneAndDeliveryMethods
                                   .MethodOrOption[] options) {
        this.methods = methods;
        this.options = options;
    }

    public void setHideResendLink(boolean hide) {
        hideResendLink = hide;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    /**
     * Detaches the listener from any previous view so its callbacks no longer reach this
     * presenter, then wires and themes the new view and sets its initial verify state.
     */
    public synchronized OtpVerifyView buildView(Context context) {
        OtpVerifyView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }

        OtpVerifyView view = new OtpVerifyView(context);
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setIsResendLinkVisible(!hideResendLink);
        view.applyTheme(config.getConfig());

        updateVerifyState(view);
        AnalyticsTracker.track("Apply", "OTP", "OTP Code");
        return view;
    }

    @Override
    public void onAfterTextChanged(Editable editable) {

    }

    @Override
    public void onOtpTextChanged(CharSequence s, int start, int before, int count) {
        updateVerifyButton();
    }

    private void updateVerifyButton() {
        updateVerifyState(currentView());
    }

    private void updateVerifyState(OtpVerifyView view) {
        // The button is enabled exactly when the input has at least one character: an empty input
        // disables it, and "1" enables it.
        view.setEnabledVerifyButton(view.getOtpInput().length() > 0);
    }

    private synchronized OtpVerifyView currentView() {
        return viewRef.get();
    }

    @Override
    public void onCancelClicked() {
        AnalyticsTracker.track("Apply", "OTP", "OTP Code", "Cancel");
        flow.restartApply();
    }

    @Override
    public void onResendClicked() {
        // Hands back the arrays stored by setMethods; after reset, both are null.
        flow.showDeliveryOptions(methods, options);
    }

    @Override
    public void onVerifyClicked() {
        submitOtp();
    }

    /**
     * Does nothing while verify is disabled, which covers an empty input. The button is disabled
     * before sending so a second tap cannot resend the code while the request runs; it is turned
     * back on only on the validation-failure path.
     */
    private void submitOtp() {
        OtpVerifyView view = currentView();
        if (!view.isVerifyEnabled()) {
            return;
        }
        AnalyticsTracker.track("Apply", "OTP", "OTP Code", "Verify");
        view.setEnabledVerifyButton(false);
        PluginUtils.hideKeyboard(view);

        final ApiRequest request = ApplyRequestBuilder.buildOtpSubmit(view.getOtpInput());

        ScreenController.getInstance().showProgress();
        GpShopperSdk.execute(new Runnable() {
            public void run() {
                handleOtpResponse(request);
            }
        });
    }

    /**
     * On success and on a status that handleErrorStatus accepts, this method leaves the progress
     * indicator to the flow; only a plain validation failure hides it here.
     */
    private void handleOtpResponse(ApiRequest apiRequest) {
        JsonObject response = null;
        try {
            response = apiRequest.fetch();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }

        // failure
        if (response == null) {
            flow.showError();
            return;
        }

        // validation succeeded
        if (JsonUtils.getBoolean(response, "success", false)) {
            flow.handleApprovalResponse(response);
            return;
        }

        // error status handled by the flow
        if (flow.handleErrorStatus(response)) {
            return;
        }

        // stop progress indicator
        ScreenController.getInstance().hideProgress();

        // validation failed
        // restore verify button
        UiThread.post(enableVerifyRunnable);
        flow.handleError(response);

    }

    /**
     * Enables the button and then recomputes it from the input, so an empty input ends disabled;
     * it returns quietly if the view is gone.
     */
    private Runnable enableVerifyRunnable = new Runnable() {
        public void run() {
            OtpVerifyView view = currentView();
            if (view == null) {
                return;
            }

            view.setEnabledVerifyButton(true);
            updateVerifyButton();
        }
    };
}
