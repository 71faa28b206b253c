/*
 * Runs the one-time passcode step of login. The navigator resets the controller and gives it the
 * delivery options and the resend setting before it is shown; createOtpView then builds a view
 * wired to this controller, and each text change revalidates the code to enable or disable Verify.
 * Verify submits the code through the SDK's execute call, and handleOtpResponse re-enables the
 * button, then routes to logout, the delivery page, an error popup or the session's login
 * handling.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class OtpController implements ViewProvider, OtpVerifyView.OtpListener {

    /**
     * Held only to hand back to the delivery page on resend or when the submit limit is reached.
     */
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryOptions;

    private WeakReference<OtpVerifyView> otpViewRef = new WeakReference<>(null);
    private boolean resendLinkHidden = false;

    private SynchronyCore appState;
    private LoginFlow session;

    @Override
    public View createView(Context context) {
        return createOtpView(context);
    }

    public OtpController(LoginFlow session) {
        this.session = session;
        appState = SynchronyCore.getInstance();
        reset();
    }

    /**
     * Detaches the previous view's listener under the lock that guards otpViewRef, then clears the
     * options and shows the resend link again; the setters must be called after this.
     */
    public void reset() {
        synchronized (this) {
            OtpVerifyView updateWeakReference = otpViewRef.get();
            if (updateWeakReference != null) {
                updateWeakReference.setListener(null);
            }
        }
        resendLinkHidden = false;
        methodOptions = null;
        deliveryOptions = null;
    }

    public void setDeliveryOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions,
            OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryOptions) {
        this.methodOptions = methodOptions;
        this.deliveryOptions = deliveryOptions;
    }

    public void setResendLinkHidden(boolean hidden) {
        resendLinkHidden = hidden;
    }

    /**
     * Any earlier view is detached so only the newest one reports here. Input is capped at 4
     * characters, and validating once here sets the Verify button for the initial input.
     */
    public synchronized OtpVerifyView createOtpView(Context context) {
        AnalyticsTracker.track("Account", "OTP", "OTP Code");
        OtpVerifyView view = otpViewRef.get();
        if (view != null) {
            view.setListener(null);
        }
        view = new OtpVerifyView(context);
        otpViewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setIsResendLinkVisible(!resendLinkHidden);
        view.setOtpInputMaxLength(4);
        view.applyTheme(appState.getConfig());
        validateOtp(view);
        return view;
    }

    @Override
    public void onOtpTextChanged(CharSequence text, int pos, int removed, int added) {
        revalidate();
    }

    @Override
    public void onAfterTextChanged(Editable s) {
    }

    private void validateOtp(OtpVerifyView view) {
        // Four or more digits; with the 4-character cap this means exactly four: "1234" passes,
        // "123" and "12a4" fail.
        Pattern regex = Pattern.compile("^([0-9]){4,}$");
        boolean isValid = InputValidators.validateField(
                view.getOtpInputLayout(), regex, "Must be 4 digits", "");
        view.setEnabledVerifyButton(isValid);
    }

    private void revalidate() {
        OtpVerifyView view = currentView();
        validateOtp(view);
    }

    private synchronized OtpVerifyView currentView() {
        return otpViewRef.get();
    }

    @Override
    public void onCancelClicked() {
        AnalyticsTracker.track("Account", "OTP", "OTP Code", "Cancel");
        appState.doLogout();
    }

    @Override
    public void onResendClicked() {
        showDeliveryOptions();
    }

    private void showDeliveryOptions() {
        session.getLoginNavigator().showDeliveryPage(methodOptions, deliveryOptions);
    }

    /**
     * Clears the section and logs out right away; handleFailure is posted to the UI thread 100 ms
     * later, so it runs after both.
     */
    private void onOtpFailed() {
        appState.getCurrentSection().clear();
        appState.doLogout();
        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                session.handleFailure();
            }
        }, 100L);
    }

    private void submitOtp() {
        OtpVerifyView view = currentView();
        // The button doubles as a guard: it is turned off before the request, so repeated taps
        // cannot submit twice until enableVerifyTask turns it back on.
        if (!view.isVerifyEnabled()) {
            return;
        }
        // Disable the button at first
        view.setEnabledVerifyButton(false);
        // Hide keyboard
        PluginUtils.hideKeyboard(view);
        // Prepare request
        final ApiRequest request = new ApiRequest("login_otp_submit");
        request.addBooleanParam("register_device", Boolean.TRUE);
        request.addBooleanParam("regenerate", Boolean.TRUE);
        String otp = view.getOtpInput();
        request.addStringParam("otp", otp);
        ScreenController.getInstance().showProgress();
        GpShopperSdk.execute(new Runnable() {
            public void run() {
                handleOtpResponse(request);
            }
        });
    }

    private void handleOtpResponse(final ApiRequest request) {
        JsonObject json;
        try {
            json = request.fetch();
        } catch (ApiException e) {
            SypiLogger.logException(e);
            json = null;
        }
        // Posted before any branch, so the button is restored after every outcome, including a
        // null response.
        UiThread.runOnUiThread(enableVerifyTask);

        if (json == null) {
            onOtpFailed();
            return;
        }
        String errorTitle = JsonUtils.getString(json, "error_status");
        // Error checks run in order. A locked account logs out; reaching the submit limit logs out
        // when the resend link is hidden, and otherwise opens the delivery page to request a new
        // code. Only then is success read, with a missing flag treated as failure.
        if ("otp_account_locked".equalsIgnoreCase(errorTitle)) {
            ScreenController.getInstance().hideProgress();
            LoginFlow.showLoginErrorPopup(json);
            appState.doLogout();
            return;
        }
        boolean maxSubmitAttempt = "otp_max_submit_attempts_reached".equalsIgnoreCase(errorTitle);
        if (maxSubmitAttempt && resendLinkHidden) {
            ScreenController.getInstance().hideProgress();
            LoginFlow.showLoginErrorPopup(json);
            appState.doLogout();
            return;
        }
        if (maxSubmitAttempt) {
            ScreenController.getInstance().hideProgress();
            LoginFlow.showLoginErrorPopup(json);
            session.getLoginNavigator().showDeliveryPage(methodOptions, deliveryOptions);
            return;
        }
        boolean success = JsonUtils.getBoolean(json, "success", false);
        if (success) {
            DefaultPostLoginStep postLogin = new DefaultPostLoginStep(appState);
            MultiAccountFlow response = new MultiAccountFlow(appState, postLogin);
            session.handleLoginResponse(json, response, postLogin);
        } else {
            ScreenController.getInstance().hideProgress();
            LoginFlow.showLoginErrorPopup(json);
        }
    }

    private Runnable enableVerifyTask = new Runnable() {
        public void run() {
            OtpVerifyView view = currentView();
            // Does nothing once the view is gone. Enabling and then revalidating leaves the button
            // on only if the current input is still valid, so it stays off for "12".
            if (view == null) {
                return;
            }
            view.setEnabledVerifyButton(true);
            revalidate();
        }
    };

    @Override
    public void onVerifyClicked() {
        AnalyticsTracker.track("Account", "OTP", "OTP Code", "Verify");
        submitOtp();
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
