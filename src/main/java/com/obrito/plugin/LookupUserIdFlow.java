/*
 * Drives the look-up-user-id flow: start checks that the feature is enabled and shows the
 * card-entry screen. The start methods push each later screen (CVV, SSN, OTP methods, OTP code,
 * inaccessible account) through ScreenController and record an analytics event. The flow keeps the
 * international flag and a pending message under one lock, and the screens it creates call back
 * into it for errors and results. A found user ID is stored as the pending message before the
 * session is cleared and login is shown, and consumePendingMessage returns it once. The
 * constructor registers with EventBus, so dialog-dismiss events let errors that need a restart
 * send the user back to login.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.util.ArrayList;
import java.util.List;

public class LookupUserIdFlow implements EventBus.Listener
{
    /**
     * The SynchronyCore instance supplies the SypiConfig, the app context, session clearing and
     * the current section.
     */
    private final SynchronyCore config;
    /**
     * Guards international and pendingMessage, which are read and written only inside
     * synchronized(lock); retryPending is not covered.
     */
    private final Object lock = new Object();
    private final List<String> lookupSteps = new ArrayList<>();
    private boolean international = false;
    private String pendingMessage = "";
    /**
     * Set when an eligibility error requires leaving the flow; the next dialog dismissal then
     * exits to login and clears it.
     */
    private boolean retryPending = false;

    /**
     * Shown by start when the feature is off: OK records analytics and opens sources_url, and
     * Cancel only closes the dialog.
     */
    private final EventBus.DialogBuilder disabledDialogFactory = new EventBus.DialogBuilder()
    {
        @Override
        public Dialog build(final Context context)
        {
            final SypiConfig sypiConfig = SypiConfig.getInstance();
            return new AlertDialog.Builder(context)
                    .setMessage(sypiConfig.getString("login_lookup_userid_disabled_message"))
                    .setPositiveButton(R.string.sypi_ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            AnalyticsTracker.track("Account", "Look up User ID");
                            PluginUtils.openUrl(sypiConfig.getString("sources_url"));
                        }
                    })
                    .setNegativeButton(R.string.sypi_cancel, null)
                    .create();
        }
    };

    public LookupUserIdFlow(SynchronyCore config)
    {
        this.config = config;

        // Step names shown by the progress indicators of the screens in this flow.
        lookupSteps.add("Enter Card Info");
        lookupSteps.add("Verify");
        lookupSteps.add("Login");

        // From here on, onEvent receives EventBus events and filters them down to dialog events.
        EventBus.register(this);
    }

    public List<String> getSteps()
    {
        return lookupSteps;
    }

    /**
     * Clears only the account type; pendingMessage survives, which onUserIdFound relies on.
     */
    private void resetState()
    {
        synchronized(lock)
        {
            // Locking the same lock again inside clearInternational works because Java monitors
            // are reentrant.
            clearInternational();
        }
    }

    private void clearInternational()
    {
        synchronized(lock)
        {
            international = false;
        }
    }

    boolean isInternational()
    {
        synchronized(lock)
        {
            return international;
        }
    }

    void setInternational(boolean value)
    {
        synchronized(lock)
        {
            international = value;
        }
    }

    /**
     * Reads and clears in one locked step, so the message is returned once and a second call gets
     * "".
     */
    public String consumePendingMessage()
    {
        synchronized(lock)
        {
            String pending = pendingMessage;
            pendingMessage = "";
            return pending;
        }
    }

    public void setPendingMessage(String value)
    {
        synchronized(lock)
        {
            pendingMessage = value;
        }
    }

    /**
     * True for any non-empty message; an empty string means nothing is waiting.
     */
    public boolean hasPendingMessage()
    {
        synchronized(lock)
        {
            return !TextUtils.isEmpty(pendingMessage);
        }
    }

    String getAccountType()
    {
        synchronized(lock)
        {
            return international ? "International Account" : "US Account";
        }
    }

    public boolean isEnabled()
    {
        SypiConfig config = this.config.getConfig();
        return config.getBoolean("lookup_userid_enabled");
    }

    public void start()
    {
        if (isEnabled())
        {
            AnalyticsTracker.track("Account", "Look up User ID");
            // Each enabled run starts as a US account, because resetState clears the flag before
            // the first screen.
            resetState();
            startEligibility();
        }
        else
        {
            ErrorDialogs.showDialog(disabledDialogFactory);
        }
    }

    private void pushScreen(ViewProvider screen)
    {
        ScreenController.getInstance().showFor(FlowType.LOOKUP_ID, screen);
    }
    /**
     * Resets state and clears the session without navigating; exitToLogin does the same and then
     * switches to the login section.
     */
    public void restart() {
        resetState();
        config.clearSession();
    }
    void exitToLogin() {
        resetState();
        config.clearSession();
        config.getCurrentSection().navigateToSection(FlowType.LOGIN);
    }

    /**
     * Maps error_status to a code and then to an action. Unknown statuses just show the error. The
     * first three listed statuses set retryPending and show the error, so dismissing it leaves the
     * flow. lookup_userid_eligibility_account_locked shows the inaccessible-account screen with no
     * dialog. For example, "max_verification_attempts_reached" gives code 2, retryPending becomes
     * true, and showError runs.
     */
    void handleEligibilityError(JsonObject errorResponse) {
        // Progress is hidden first so it does not cover the dialog or next screen.
        ScreenController.getInstance().hideProgress();
        String errorStatus = JsonUtils.getString(errorResponse, "error_status");
        boolean resetRequested = false;
        int errorCode;
        switch (errorStatus) {
            case "account_locked":
                errorCode = 0;
                break;
            case "lookup_userid_eligibility_max_attempts_reached":
                errorCode = 1;
                break;
            case "max_verification_attempts_reached":
                errorCode = 2;
                break;
            case "lookup_userid_eligibility_account_locked":
                errorCode = 3;
                break;
            default:
                errorCode = -1;
        }
        switch(errorCode) {
            case -1:
                showError(errorResponse);
                break;

            case 0:
            case 1:
            case 2:
                resetRequested = true;
                break;
            case 3:
                showInaccessibleAccount();
                break;
        }

        if(resetRequested) {
            // Set before the dialog appears so that onEvent finds it when the dismiss event
            // arrives.
            retryPending = true;
            showError(errorResponse);
        }
    }

    public void showError(JsonObject errorResponse) {
        // The message comes from "errors", falling back to the generic sypi_error string; a
        // non-empty "phone" switches to the call/cancel dialog instead of a plain message.
        String errors = JsonUtils.getString(errorResponse, "errors",
                SynchronyCore.getInstance().getAppContext().getString(R.string.sypi_error));
        String phone = JsonUtils.getString(errorResponse, "phone", "");
        AnalyticsTracker.track(
                "Lookup User ID",
                "Error",
                errors);
        if(TextUtils.isEmpty(phone)) {
            ErrorDialogs.showMessage(errors);
        } else {
            ErrorDialogs.showDialog(new ErrorDialogFactory(errorResponse));
        }
    }

    void showGenericError()
    {
        String message = config.getAppContext().getString(R.string.sypi_error);
        ErrorDialogs.showMessage(message);
    }

    public void startEligibility()
    {
        AnalyticsTracker.track("Lookup User ID", "Eligibility",
                getAccountType(), "Enter Card Number");

        final SypiConfig config = this.config.getConfig();
        // With password reset enabled, the eligibility form is pushed; otherwise the user is sent
        // to sources_url and no screen is pushed.
        if(config.isPasswordResetEnabled())
        {
            pushScreen(new EligibilityPresenter(this));
        }
        else
        {
            final String resetUrl = config.getString("sources_url");
            PluginUtils.openUrl(resetUrl);
        }
    }

    public void startCvvVerification()
    {
        AnalyticsTracker.track("Lookup User ID", getAccountType(), "Verification", "CVV");
        pushScreen(new LookupUserIdPresenter(this));
    }

    public void startSsnVerification()
    {
        AnalyticsTracker.track("Lookup User ID", getAccountType(), "Verification", "SSN");
        pushScreen(new SsnScreen(this));
    }

    public void startOtpMethods(
        OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryPhoneAndMethods,
        OtpPhoneAndDeliveryMethods.MethodOrOption[] fallbackMethods)
    {
        AnalyticsTracker.track("Lookup User ID", getAccountType(), "Verify", "OTP");
        final LookupUserIdOtpPresenter otpPresenter = new LookupUserIdOtpPresenter(this);
        // The presenter gets both option arrays before it is pushed.
        otpPresenter.setOptions(deliveryPhoneAndMethods, fallbackMethods);
        pushScreen(otpPresenter);
    }

    public void startOtpVerification(
        OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods,
        OtpPhoneAndDeliveryMethods.MethodOrOption[] fallbackMethods,
        boolean resendHidden)
    {
        AnalyticsTracker.track("Lookup User ID", getAccountType(), "Verify", "OTP", "OTP Code");
        final OtpScreen otpScreen = new OtpScreen(this);
        otpScreen.setMethods(deliveryMethods, fallbackMethods);
        // The methods and resend flag are set before pushScreen, because OtpScreen reads
        // resendLinkHidden when it builds its view.
        otpScreen.setResendLinkHidden(resendHidden);
        pushScreen(otpScreen);
    }

    public void showInaccessibleAccount()
    {
        AnalyticsTracker.track("Lookup User ID", "Inaccessible Account");
        pushScreen(new InaccessibleAccountPresenter(this));
    }

    public void onUserIdFound(String userId) {
        // Order matters: the ID is stored first, and the reset in exitToLogin keeps
        // pendingMessage, so it is still waiting once login is shown.
        setPendingMessage(userId);
        exitToLogin();
    }

    //
    // custom error dialog that shows call/cancel
    //
    class ErrorDialogFactory implements EventBus.DialogBuilder
    {
        final String phone;
        final String errors;

        /**
         * Reads phone and errors once at construction, with the same defaults as showError.
         */
        public ErrorDialogFactory(JsonObject json)
        {
            phone = JsonUtils.getString(json, "phone", "");
            errors = JsonUtils.getString(json, "errors",
                    SynchronyCore.getInstance().getAppContext().getString(R.string.sypi_error));
        }

        @Override
        public Dialog build(Context context)
        {

            return new AlertDialog.Builder(context)
                .setMessage(errors)
                .setPositiveButton(R.string.sypi_password_reset_call, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        AnalyticsTracker.track("Lookup User ID", "Error",
                                errors, "Call");
                        PluginUtils.dialPhone(phone);
                        // Both buttons post DIALOG_USER_DISMIS, which this flow's onEvent and,
                        // when locked out, OtpScreen's onEvent use to hide progress and possibly
                        // leave the flow.
                        EventBus.post(EventBus.DialogEvent.DIALOG_USER_DISMIS, null);
                    }
                })
                .setNegativeButton(R.string.sypi_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        AnalyticsTracker.track("Lookup User ID", "Error",
                                errors, "Cancel");
                        EventBus.post(EventBus.DialogEvent.DIALOG_USER_DISMIS, null);
                    }
                })
                .create();
        }
    }

    @Override
    public void onEvent(Object context, Object[] params) {
        // Ignores everything that is not a DialogEvent; the instanceof test alone already excludes
        // null.
        if (context == null || !(context instanceof EventBus.DialogEvent))
            return;

        EventBus.DialogEvent event = (EventBus.DialogEvent)context;

        if (event == EventBus.DialogEvent.DIALOG_USER_DISMIS)
        {
            config.getCurrentSection().hideProgress();
            // Only handleEligibilityError sets this; it is cleared after exitToLogin so a later
            // dismissal does not leave the flow again.
            if (retryPending) {
                exitToLogin();
                retryPending = false;
            }
        }
    }
}
