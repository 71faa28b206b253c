/*
 * Second OTP step of quickscreen. It shows a code input whose Verify button is enabled only while
 * the input is non-empty, submits the code, and can request a new code using the delivery method
 * and phone given through setDeliveryIds. Each request runs on the GpShopperSdk executor, and its
 * handler treats a transport error like a missing body. A verified code hands the response to
 * ApplyManager's approval handling; a recoverable failure re-enables input through a runnable
 * posted to the UI thread.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

/**
 * Implements the step in quickscreen where the user inputs the generated OTP code
 * that was sent to their selected mobile phone.
 */
public final class OtpVerifyStep implements ViewProvider, OtpVerifyView.OtpListener {
    private final SynchronyCore session;

    private final ApplyManager navigator;

    private String deliveryMethodId;

    private String phoneNumberId;

    private WeakReference<OtpVerifyView> viewRef = new WeakReference<>(null);

    /**
     * Read only when a view is built; resends hide the link on the live view directly.
     */
    private boolean resendLinkHidden = false;

    public OtpVerifyStep(SynchronyCore session) {
        this.session = session;
        this.navigator = session.getApplyManager();
        reset();
    }

    /**
     * Detaches the current view and clears the stored ids, so setDeliveryIds must follow before a
     * resend can target the same phone.
     */
    public void reset() {
        synchronized (this) {
            OtpVerifyView view = viewRef.get();
            if (view != null) {
                view.setListener(null);
            }
        }
        resendLinkHidden = false;
        phoneNumberId = null;
        deliveryMethodId = null;
    }

    /**
     * Keeps the delivery method and phone chosen on the phone step, so a resend goes to the same
     * phone the same way.
     */
    public void setDeliveryIds(String deliveryMethodId, String phoneNumberId) {
        this.deliveryMethodId = deliveryMethodId;
        this.phoneNumberId = phoneNumberId;
    }

    @Override
    public View createView(Context context) {
        return buildOtpView(context);
    }

    @Override
    public boolean isModal() {
        return false;
    }

    /**
     * The Verify button state is set from the new view's current input right away, before any text
     * change event arrives.
     */
    public synchronized OtpVerifyView buildOtpView(Context context) {
        OtpVerifyView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        final OtpVerifyView newView = new OtpVerifyView(context);
        viewRef = new WeakReference<>(newView);
        newView.setListener(this);
        newView.setIsResendLinkVisible(!resendLinkHidden);
        newView.applyTheme(session.getConfig());
        updateVerifyButton(newView);

        AnalyticsTracker.track("Apply", "OTP", "OTP Code");
        return newView;
    }

    @Override
    public void onAfterTextChanged(Editable s) {
    }

    @Override
    public void onOtpTextChanged(CharSequence s, int start, int before, int count) {
        refreshVerifyButton();
    }

    private void refreshVerifyButton() {
        OtpVerifyView view = currentView();
        updateVerifyButton(view);
    }

    /**
     * Example: an empty input has length 0 and disables Verify, while one typed digit gives length
     * 1 and enables it.
     */
    private void updateVerifyButton(OtpVerifyView view) {
        boolean enable = view.getOtpInput().length() > 0;
        view.setEnabledVerifyButton(enable);
    }

    private synchronized OtpVerifyView currentView() {
        return viewRef.get();
    }

    @Override
    public void onCancelClicked() {
        AnalyticsTracker.track("Apply", "OTP", "OTP Code", "Cancel");
        navigator.restartApply();
    }

    @Override
    public void onResendClicked() {
        requestNewCode();
    }

    /**
     * The request is built from the ids stored from the phone step; the current view, which is
     * expected to exist, has its input cleared and its resend link hidden.
     */
    private void requestNewCode() {
        final ApiRequest request = ApplyRequestBuilder.buildOtpRequest(deliveryMethodId, phoneNumberId);
        OtpVerifyView view = currentView();
        session.getCurrentSection().showProgress();
        view.setIsResendLinkVisible(false);
        view.setInputText("");

        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleResendResponse(request);
            }
        });
    }

    private void handleResendResponse(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }

        if (json == null) {
            navigator.showError();
            return;
        }

        // On success only the progress ends. On failure the apply flow restarts and the
        // progress ends before the error is shown.
        final boolean success = JsonUtils.getBoolean(json, "success", false);
        if (success) {
            session.getCurrentSection().hideProgress();
        } else {
            navigator.restartApply();
            session.getCurrentSection().hideProgress();
            navigator.handleError(json);
        }
    }

    @Override
    public void onVerifyClicked() {
        submitOtpCode();
    }

    private void submitOtpCode() {
        OtpVerifyView view = currentView();
        // This also covers a second tap while a submit is in flight, since the button is turned
        // off below before sending.
        if (!view.isVerifyEnabled()) {
            return; // verify is not enabled for the current input
        }

        AnalyticsTracker.track("Apply", "OTP", "OTP Code", "Verify");

        // Turned off before sending so the same code is not submitted twice, until a text change
        // or resendRunnable enables it again.
        view.setEnabledVerifyButton(false);
        PluginUtils.hideKeyboard(view);

        final ApiRequest request = ApplyRequestBuilder.buildOtpSubmit(view.getOtpInput());
        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleVerifyResponse(request);
            }
        });
    }

    private void handleVerifyResponse(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }

        if (json == null) {
            navigator.showError();
            return;
        }

        final boolean success = JsonUtils.getBoolean(json, "success", false);
        if (success) {
            // proceed from otp challenge/complete the quickscreen process
            navigator.handleApprovalResponseWithFlag(json, true);
        } else {
            // When handleErrorStatus reports the status as handled, nothing more is done here,
            // including hiding the progress.
            if (navigator.handleErrorStatus(json)) {
                return;
            } else {
                // failure but recoverable so attempt to re-enable the verify button
                session.getCurrentSection().hideProgress();
                UiThread.post(resendRunnable);
                navigator.handleError(json);
            }
        }
    }

    /**
     * Posted to the UI thread after a recoverable verify failure. It forces Verify on and then
     * recomputes it from the input, so an empty input still ends up disabled.
     */
    private Runnable resendRunnable = new Runnable() {
        @Override
        public void run() {
            OtpVerifyView view = currentView();
            if (view == null) {
                return; // view went away
            }

            view.setEnabledVerifyButton(true);
            refreshVerifyButton();
        }
    };

}
