/*
 * Runs the OTP code step. createOtpView builds an OtpVerifyView wired back to this object, and
 * each input edit re-checks the code against the configured pattern to enable Verify. submitOtp
 * encrypts the code and sends lookup_userid_otp_submit on a background runnable. handleResponse
 * routes success to the flow's onUserIdFound and failures to handleOtpError, which may return the
 * user to the methods screen or set lockedOut. While lockedOut is set, the next dialog-dismiss
 * event from EventBus exits to login.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class OtpScreen implements ViewProvider, EventBus.Listener, OtpVerifyView.OtpListener
{
    private LookupUserIdFlow lookupFlow;
    private SynchronyCore config;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] fallbackMethods;
    private String validationError;
    private Pattern inputPattern;
    /**
     * Held weakly so this screen does not keep a discarded view alive; get() may return null.
     */
    private WeakReference<OtpVerifyView> otpViewRef = new WeakReference<>(null);
    private boolean resendLinkHidden = false;
    /**
     * Set by lockout errors, and cleared on each submit and after the exit it triggers in onEvent.
     */
    private boolean lockedOut = false;

    /**
     * Posted to the UI thread once a response arrives: it disables Verify and then re-validates,
     * so the button returns only if the current input still matches.
     */
    private Runnable verifyDisabler = new Runnable() {
        public void run()
        {
            OtpVerifyView otpView = otpViewRef.get();
            if (otpView == null) return;

            otpView.setEnabledVerifyButton(false);
            refreshVerifyButton();
        }
    };

    public OtpScreen(LookupUserIdFlow lookupFlow)
    {
        this.lookupFlow = lookupFlow;
        this.config = SynchronyCore.getInstance();
        // No view exists yet at construction, so this only clears the resend flag and the methods.
        reset();

        EventBus.register(this);
    }

    public void reset()
    {
        synchronized(this)
        {
            OtpVerifyView view = otpViewRef.get();
            if (null != view)
            {
                view.setListener(null);
            }
        }

        resendLinkHidden = false;

        deliveryMethods = null;
        fallbackMethods = null;
    }

    public void setMethods(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods,
                           OtpPhoneAndDeliveryMethods.MethodOrOption[] fallbackMethods)
    {
        this.deliveryMethods = deliveryMethods;
        this.fallbackMethods = fallbackMethods;
    }

    public void setResendLinkHidden(boolean value) {
        resendLinkHidden = value;
    }

    @Override
    public View createView(Context context)
    {
        return createOtpView(context);
    }

    /**
     * Synchronized like the block in reset, so one thread at a time swaps otpViewRef; clearing the
     * old view's listener stops its callbacks from reaching this screen. Validation text and
     * pattern are reloaded on each build, and the resend link reflects resendLinkHidden as set
     * before this call.
     */
    public synchronized OtpVerifyView createOtpView(Context context)
    {
        OtpVerifyView view = otpViewRef.get();
        if (view != null)
        {
            view.setListener(null);
        }

        final SypiConfig config = this.config.getConfig();
        validationError = config.getString("lookup_userid_verify_otp_input_text_validation_error_message");
        // A missing rule falls back to ".+", which accepts any non-empty code.
        inputPattern = Pattern.compile(config.getString("lookup_userid_verify_otp_input_text_validation_rules", ".+"));

        view = new OtpVerifyView(context);
        otpViewRef = new WeakReference<>(view);
        view.setListener(this);
        view.showSteps(lookupFlow.getSteps());
        view.setupVerifyStep(config);
        view.setIsResendLinkVisible(!resendLinkHidden);

        return view;
    }

    @Override
    public void onOtpTextChanged(CharSequence s, int start, int before, int count)
    {
        refreshVerifyButton();
    }

    @Override
    public void onAfterTextChanged(Editable s) {}

    private void refreshVerifyButton()
    {
        OtpVerifyView view = otpViewRef.get();
        validateInput(view);
    }

    private boolean validateInput(OtpVerifyView view)
    {
        // Passes "" as help text, and the Verify button follows the result directly.
        boolean isValid = InputValidators.validateField(view.getOtpInputLayout(), inputPattern, validationError, "");
        view.setEnabledVerifyButton(isValid);
        return isValid;
    }

    @Override
    public boolean isModal()
    {
        return false;
    }

    @Override
    public void onCancelClicked()
    {
        AnalyticsTracker.track("Lookup User ID",
                lookupFlow.getAccountType(),
                "Verify",
                "OTP",
                "OTP Code",
                "Cancel");
        lookupFlow.exitToLogin();
    }

    @Override
    public void onResendClicked()
    {
        // Goes back to the methods screen with the stored options so the user can ask for a new
        // code.
        lookupFlow.startOtpMethods(deliveryMethods, fallbackMethods);
    }

    @Override
    public void onVerifyClicked()
    {
        submitOtp();
    }

    private void submitOtp()
    {
        OtpVerifyView view = otpViewRef.get();

        // Verify is disabled below before sending, so a repeated call during a request returns
        // here.
        if(!view.isVerifyEnabled())
        {
            return;
        }

        lockedOut = false; // reset lock out if otp is submitted

        AnalyticsTracker.track("Lookup User ID",
                lookupFlow.getAccountType(),
                "Verify",
                "OTP",
                "OTP Code",
                "Verify");

        view.setEnabledVerifyButton(false);
        PluginUtils.hideKeyboard(view);
        ScreenController.getInstance().showProgress();

        try
        {
            String otpProtected = config.encrypt(view.getOtpInput());
            final ApiRequest request = new ApiRequest("lookup_userid_otp_submit");
            // Logging is off only while the encrypted code is added as a parameter, and is
            // switched back on right after.
            request.setLoggingEnabled(false);
            request.addParam("code", otpProtected);
            request.setLoggingEnabled(true);

            ScreenController.getInstance().showProgress();
            GpShopperSdk.execute(new Runnable()
            {
                public void run()
                {
                    handleResponse(request);
                }
            });
        }
        catch (Exception ex)
        {
            SypiLogger.logException(ex);
            ScreenController.getInstance().hideProgress();
            refreshVerifyButton();
            lookupFlow.showGenericError();
        }
    }

    /**
     * A null response, from an ApiTransportException or an empty reply, shows the generic error. A reply
     * that is missing "success" counts as a failure.
     */
    private void handleResponse(final ApiRequest request)
    {
        JsonObject responseJson = null;
        try
        {
            responseJson = request.getResponse();
        }
        catch (ApiTransportException ignore)
        {
            SypiLogger.logException(ignore);
        }

        // handleResponse runs on the background runnable, so button changes go through
        // UiThread.post.
        UiThread.post(verifyDisabler);
        if (null == responseJson)
        {
            lookupFlow.showGenericError();
        }
        else if (!JsonUtils.getBoolean(responseJson, "success", false))
        {
            handleOtpError(responseJson);
        }
        else
        {
            onOtpSuccess(responseJson);
        }
    }

    private void onOtpSuccess(JsonObject responseJson)
    {
        ScreenController.getInstance().hideProgress();
        final String userId = JsonUtils.getString(responseJson, "user_id");
        lookupFlow.onUserIdFound(userId);
    }

    private void handleOtpError(JsonObject responseJson)
    {
        final String errorStatus = JsonUtils.getString(responseJson, "error_status");
        // On too many attempts with resend allowed, the user returns to the methods screen with
        // the error shown and lockedOut stays false. With resend hidden, lockedOut is set and the
        // shared error path below runs.
        if("otp_max_submit_attempts_reached".equalsIgnoreCase(errorStatus))
        {
            if (!resendLinkHidden)
            {
                lookupFlow.startOtpMethods(deliveryMethods, fallbackMethods);
                config.getCurrentSection().hideProgress();
                ErrorDialogs.showJsonError(responseJson);

                return;
            }
            else // lock out
                lockedOut = true;
        }

        if("otp_account_locked".equalsIgnoreCase(errorStatus))
        {
            // Sets lockedOut so the next DIALOG_USER_DISMIS exits to login.
            lockedOut = true;
        }

        config.getCurrentSection().hideProgress();
        ErrorDialogs.showJsonError(responseJson);
    }

    @Override
    public void onEvent(Object context, Object[] params)
    {
        // Returns early unless lockedOut, so dismissing an ordinary OTP error leaves the user on
        // this screen.
        if (context == null || !(context instanceof EventBus.DialogEvent) ||
                !lockedOut)
            return;

        EventBus.DialogEvent event = (EventBus.DialogEvent)context;

        if (event == EventBus.DialogEvent.DIALOG_USER_DISMIS)
        {
            config.getCurrentSection().hideProgress();
            lookupFlow.exitToLogin();
            lockedOut = false;
        }
    }
}
