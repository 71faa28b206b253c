/*
 * Drives the first OTP step, where the user picks a delivery method and a phone number and a code
 * is requested. setOptions must run before createOtpView, which hands the stored options to a new
 * view and becomes its listener. detachView drops the view and clears the options. onNext builds
 * login_otp_request from the view's selections and sends it on the SDK executor. Success moves to
 * the OTP entry page with the same options and a max-attempts flag, an unsuccessful reply shows
 * the error popup, and no reply logs the user out.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public class OtpPresenter implements ViewProvider, OtpPhoneView.OtpViewListener {

    private WeakReference<OtpPhoneView> otpViewRef = new WeakReference<>(null);
    private LoginFlow loginFlow;
    private SynchronyCore session;

    private OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneNumbers;

    public OtpPresenter(LoginFlow flow) {
        this.loginFlow = flow;
        this.session = SynchronyCore.getInstance();
        detachView();
    }

    /**
     * Unhooks the listener and drops the reference to the view.
     */
    public void detachView() {
        synchronized (this) {
            final OtpPhoneView oldView = otpViewRef.get();
            if (oldView != null) {
                oldView.setListener(null);
            }
            otpViewRef = new WeakReference<>(null);
        }
        // Options are cleared too, so a createOtpView without a new setOptions call gives the view
        // null arrays.
        clearOptions();
    }

    public void setOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods,
                           OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneNumbers) {
        this.deliveryMethods = deliveryMethods;
        this.phoneNumbers = phoneNumbers;
    }

    public synchronized OtpPhoneView createOtpView(Context context) {
        AnalyticsTracker.track("Account", "OTP", "Step1");
        // The replaced view's listener is cleared so only the newest view reports to this
        // presenter.
        final OtpPhoneView oldView = otpViewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }

        final OtpPhoneView view = new OtpPhoneView(context);
        otpViewRef = new WeakReference<>(view);

        view.setListener(this);
        view.setOptions(deliveryMethods, phoneNumbers);

        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Default text and the section refresh go through the UI thread helper, since
                // createOtpView may be called off the UI thread.
                view.showDefaultText(session.getConfig());
                session.getCurrentSection().refresh();
            }
        });

        return view;
    }

    @Override
    public View createView(Context context) {
        return createOtpView(context);
    }

    private void clearOptions() {
        phoneNumbers = null;
        deliveryMethods = null;
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.track("Account", "OTP", "Step1", "Cancel");
        // Cancel clears the section stack, the session and the login flow state, which ends the
        // login attempt.
        session.getCurrentSection().popAll();

        session.clearSession();
        loginFlow.resetState();
    }

    @Override
    public void onPhoneNumberLinkClick() {
        // Dials the number the attached view currently shows.
        PluginUtils.dialPhone(currentOtpView().getPhoneNumber());
    }

    @Override
    public boolean isModal() {
        return false;
    }

    private synchronized OtpPhoneView currentOtpView() {
        return otpViewRef.get();
    }

    @Override
    public void onNext() {
        AnalyticsTracker.track("Account", "OTP", "Step1", "Next");
        sendOtpRequest();
    }

    private void sendOtpRequest() {
        OtpPhoneView view = currentOtpView();
        // Both ids come from the current view's selections at the moment Next is pressed.
        final ApiRequest request =
                buildOtpRequest(view.getDeliveryMethodId(), view.getPhoneNumberId());

        ScreenController.getInstance().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleOtpResponse(request);
            }
        });
    }

    static ApiRequest buildOtpRequest(String deliveryMethodId, String phoneId) {
        ApiRequest request = new ApiRequest("login_otp_request");
        request.addStringParam("delivery_method_id", deliveryMethodId);
        request.addStringParam("phone_id", phoneId);
        return request;
    }

    private void handleOtpResponse(ApiRequest request) {
        JsonObject response = null;
        try {
            response = request.executeSync();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }

        if (response == null) {
            onOtpRequestFailed();
            return;
        }
        // Progress is hidden here only for a non-null reply; on the null path, reset and
        // handleFailure take over.
        ScreenController.getInstance().hideProgress();

        // Computed before the success check and passed to the OTP page, so a successful reply can
        // still carry the max-attempts status.
        final boolean maxAttemptsReached = isMaxAttemptsReached(response);
        if (JsonUtils.getBoolean(response, "success", false)) {
            UiThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the view was detached or collected while the request ran, the user is
                    // logged out instead of moving on.
                    final OtpPhoneView otpView = otpViewRef.get();
                    if (otpView == null) {
                        session.doLogout();
                        return;
                    }
                    loginFlow.getLoginNavigator().showOtpPage(deliveryMethods, phoneNumbers, maxAttemptsReached);
                }
            });
        } else {
            LoginFlow.showLoginErrorPopup(response);
        }
    }

    private static boolean isMaxAttemptsReached(JsonObject response) {
        // Compared without regard to case, so any capitalization of this status counts.
        return "otp_max_request_attempts_reached".equalsIgnoreCase(JsonUtils.getString(response, "error_status"));
    }

    private void onOtpRequestFailed() {
        // Resets the section and logs out on the worker thread, then posts handleFailure to the UI
        // thread after 100 ms.
        session.getCurrentSection().reset();
        session.doLogout();
        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginFlow.handleFailure();
            }
        }, 100);
    }
}
