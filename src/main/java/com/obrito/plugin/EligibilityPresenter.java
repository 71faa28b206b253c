/*
 * Drives the eligibility step of the user ID lookup. It builds the card-number screen and switches
 * it between US and international fields. On Continue it encrypts the entered values and sends a
 * lookup_userid_eligibility request. The reply is handled inside the Runnable given to
 * GpShopperSdk.execute, where handleResponse and handleNextStep pick the next screen through the
 * LookupUserIdFlow navigator. The navigator also holds the international flag that both the toggle
 * and the request read. Only the latest view is kept, weakly, so callbacks act on that view or
 * skip their UI work once it is collected.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public class EligibilityPresenter implements ViewProvider {

    /**
     * Shared flow object: it supplies the step list and account type, holds the international
     * flag, and carries out the screen changes and error displays.
     */
    private LookupUserIdFlow navigator;
    /**
     * SynchronyCore singleton, used to encrypt user input and to supply the config applied to the
     * view.
     */
    private SynchronyCore session;


    // avoid leaks
    private WeakReference<EligibilityView> loginViewRef = new WeakReference<>(null);

    public EligibilityPresenter(LookupUserIdFlow navigator) {
        this.navigator = navigator;
        this.session =  SynchronyCore.getInstance();
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    /**
     * The previous view loses this presenter as its listener before the reference is replaced, so
     * an older view still alive can no longer send clicks here. The new view then gets the flow's
     * steps and the session config.
     */
    public EligibilityView buildView(Context context) {

        EligibilityView loginView = new EligibilityView(context);
        EligibilityView oldRef = loginViewRef.get();

        // reset listener
        if(oldRef != null) {
            oldRef.setListener(null);
        }
        loginViewRef = new WeakReference<>(loginView);

        loginView.setListener(this);
        loginView.setSteps(navigator.getSteps());

        loginView.applyConfig(session.getConfig());

        return loginView;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    /**
     * The flag is read before it is flipped, so the layout shown is the one for the new type.
     * While international, the US layout appears and the flag becomes false; otherwise the
     * international layout appears and the flag becomes true. The flag flips even when the view
     * has been collected.
     */
    public void onToggleAccountType() {

        if (navigator.isInternational()) {
            AnalyticsTracker.track("Lookup User ID", "Eligibility", "International Account", "Enter Card Number", "US Account Reset");
            showInternationalAccountFields();
        } else {
            AnalyticsTracker.track("Lookup User ID", "Eligibility", "US Account", "Enter Card Number", "International Account Reset");
            showUsAccountFields();
        }
        navigator.setInternational (!navigator.isInternational());
    }

    /**
     * Shows the international layout; the analytics event is sent only while the view still
     * exists.
     */
    private void showUsAccountFields() {

        EligibilityView loginView = loginViewRef.get();
        if (loginView != null) {
            loginView.showInternationalLayout();
            AnalyticsTracker.track("Lookup User ID", "Eligibility", "International account", "Enter Card Number");
        }
    }

    private void showInternationalAccountFields() {

        EligibilityView loginView = loginViewRef.get();
        if (loginView != null) {
            loginView.showUsLayout();
            AnalyticsTracker.track("Lookup User ID", "Eligibility", "US Account", "Enter Card NumberD");
        }
    }

    public void onBackClicked() {
        AnalyticsTracker.track("Lookup User ID", "Eligibility", navigator.getAccountType(), "Enter Card Number", "Cancel");

        navigator.exitToLogin();
    }

    /**
     * Returns before any request when the view is gone. The keyboard is hidden and progress is
     * shown before encrypting, so the spinner covers the whole request; the user-ID and next-step
     * paths below hide it again.
     */
    public void onContinueClicked() {
        AnalyticsTracker.track("Lookup User ID", "Eligibility", navigator.getAccountType(), "Enter Card Number", "Continue");

        EligibilityView loginView = loginViewRef.get();
        if (loginView == null) return;

        PluginUtils.hideKeyboard(loginView);

        ScreenController.getInstance().showProgress();

        try {

            String accountNumber = session.encrypt(loginView.getCardNumber());


            String zipcode = "";
            String dob = "";

            // Only one of date of birth or zip code is encrypted, chosen by the international
            // flag. The other keeps its empty initial value but is still added to the request.
            if(navigator.isInternational()) {

                dob = session.encrypt(loginView.getFormattedDob());

            } else {

                zipcode = session.encrypt(loginView.getZipcode());
            }

            final ApiRequest request = buildEligibilityRequest(accountNumber, zipcode, dob);

            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleResponse(request);
                }
            });

        } catch (Exception exp) {

            // Any exception thrown while reading or encrypting fields, building the request or
            // handing it to execute hides progress and shows the generic error.
            SypiLogger.logException(exp);
            ScreenController.getInstance().hideProgress();
            navigator.showGenericError();
        }
    }

    /**
     * A transport exception is logged and treated like a missing response. A non-empty user_id is
     * checked first and wins even when success is false or absent. Otherwise success false goes to
     * the flow's eligibility error handling and success true goes to handleNextStep. Example:
     * {"success":true,"next_step":"CVV_VERIFICATION"} starts CVV verification.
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

        String userId = JsonUtils.getString(response, "user_id");
        if (!TextUtils.isEmpty(userId)) {
            ScreenController.getInstance().hideProgress();

            navigator.onUserIdFound(userId);
            return;
        }

        boolean success = JsonUtils.getBoolean(response, "success", false);

        if (!success) {
            navigator.handleEligibilityError(response);
            return;
        }

        handleNextStep(response);
    }

    /**
     * The step is lowercased before matching, so "SSN_Verification" still starts SSN verification.
     * A step matching none of the three cases only hides progress.
     */
    private void handleNextStep(JsonObject response) {

        ScreenController.getInstance().hideProgress();

        String nextStep = JsonUtils.getString(response, "next_step").toLowerCase();
        switch (nextStep) {
            case "ssn_verification":
                navigator.startSsnVerification();
                break;
            case "cvv_verification":
                navigator.startCvvVerification();
                break;

            case "lookup_userid_otp_request":
                handleOtpOptions(response);
                break;
        }
    }

    /**
     * Gson returns null for a missing key, so a reply without either array shows the generic
     * error. startOtpMethods takes phone options first and delivery methods second.
     */
    private void handleOtpOptions(JsonObject response) {

        Gson gson = new Gson();

        final OtpPhoneAndDeliveryMethods.MethodOrOption[] methods = gson.fromJson(response.get("delivery_methods"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);

        final OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions = gson.fromJson(response.get("phone_options"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);

        if (methods == null || phoneOptions == null) {
            navigator.showGenericError();
            return;
        }

        navigator.startOtpMethods(phoneOptions, methods);
    }

    /**
     * Adds all three parameters every time, with signing turned off and the profile id taken from
     * the session.
     */
    private ApiRequest buildEligibilityRequest(String cardNumber, String zipcode, String dob) {

        final ApiRequest request = new ApiRequest("lookup_userid_eligibility");

        request.addParam("account_number", cardNumber);

        request.addParam("zip_code", zipcode);

        request.addParam("dob", dob);

        request.setSigningEnabled(false);

        request.addProfileIdFromSession();

        return request;
    }

    public boolean isInternationalAccount() {
        return navigator.isInternational();
    }

}
