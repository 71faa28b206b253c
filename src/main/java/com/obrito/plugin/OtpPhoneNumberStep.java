/*
 * First OTP step of quickscreen. It shows the phone numbers and delivery methods given through
 * setOptions, and on Next sends an OTP request for the chosen pair on the GpShopperSdk executor.
 * The chosen ids are kept in fields so the response handler can pass them to a new OtpVerifyStep,
 * which needs them for resends. setOptions has to be called before the view is built, since
 * buildOtpView reads the stored arrays.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

/**
 * Implements the step in quickscreen preapproval where the user can choose their mobile
 * phone number for OTP validation.
 */
public final class OtpPhoneNumberStep implements ViewProvider, OtpPhoneView.OtpViewListener {
    private final SynchronyCore session;

    private final ApplyManager navigator;

    private OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions;

    private OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions;

    private String deliveryMethodId;

    private String phoneNumberId;

    private WeakReference<OtpPhoneView> viewRef = new WeakReference<>(null);

    public OtpPhoneNumberStep(SynchronyCore session) {
        this.session = session;
        this.navigator = session.getApplyManager();
        reset();
    }

    /**
     * Detaches the current view under the same lock that buildOtpView uses, then drops the stored
     * options; a view built afterwards shows none until setOptions is called again.
     */
    public void reset() {
        synchronized (this) {
            OtpPhoneView view = viewRef.get();
            if (view != null) {
                view.setListener(null);
            }
        }
        clearOptions();
    }

    @Override
    public View createView(Context context) {
        return buildOtpView(context);
    }

    public void setOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions, OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions) {
        this.methodOptions = methodOptions;
        this.phoneOptions = phoneOptions;
    }

    /**
     * Synchronized with reset and currentView so the reference swap and the listener handoff do
     * not interleave.
     */
    public synchronized OtpPhoneView buildOtpView(Context context) {
        // ensure only 1 view watching this step
        OtpPhoneView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }

        final OtpPhoneView newView = new OtpPhoneView(context);
        viewRef = new WeakReference<>(newView);
        newView.setListener(this);
        newView.setOptions(phoneOptions, methodOptions);

        // bind the configured content on the UI thread
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                newView.bindContent(session.getConfig(),
                        "apply_otpcontact_pn_link_color",
                        "apply_otpcontact_pn_text",
                        "apply_otpphonenumberdisclaimer_label_text");
            }
        });

        // The content binding posted above runs later on the UI thread, so the view returned here
        // may not have its configured text and link color yet.
        AnalyticsTracker.track("Apply", "OTP", "Step1");
        return newView;
    }

    private void clearOptions() {
        phoneOptions = null;
        methodOptions = null;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.track("Apply", "OTP", "Step1", "Cancel");
        navigator.restartApply();
    }

    @Override
    public void onPhoneNumberLinkClick() {
        OtpPhoneView view = currentView();
        PluginUtils.dialPhone(view.getPhoneNumber());
    }

    private synchronized OtpPhoneView currentView() {
        return viewRef.get();
    }

    @Override
    public void onNext() {
        AnalyticsTracker.track("Apply", "OTP", "Step1", "Next");
        submitOtpRequest();
    }

    /**
     * Expects the view to still be reachable; the ids are read from it now and kept for
     * handleResponse.
     */
    private void submitOtpRequest() {
        OtpPhoneView view = viewRef.get();
        deliveryMethodId = view.getDeliveryMethodId();
        phoneNumberId = view.getPhoneNumberId();
        final ApiRequest request = ApplyRequestBuilder.buildOtpRequest(deliveryMethodId, phoneNumberId);
        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleResponse(request);
            }
        });
    }

    /**
     * Runs on the background executor. A thrown ApiTransportException is logged and handled the same way
     * as an empty body.
     */
    private void handleResponse(ApiRequest request) {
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

        // Progress is hidden only once a body has arrived; the null-body path goes straight to the
        // navigator's error.
        session.getCurrentSection().hideProgress();

        // A missing success field counts as failure, and the whole body is passed to
        // navigator.handleError.
        final boolean success = JsonUtils.getBoolean(json, "success", false);
        if (success) {
            // advance to next otp step: verifying the otp code
            OtpVerifyStep nextStep = new OtpVerifyStep(session);
            nextStep.setDeliveryIds(deliveryMethodId, phoneNumberId);
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextStep);
        } else {
            // failed
            navigator.handleError(json);
        }
    }
}
