/*
 * Handles the CVV verification step of the user ID lookup. On Continue it encrypts the entered CVV
 * and sends it as validation_code in a lookup_userid_verification request. The reply is handled
 * inside the Runnable passed to GpShopperSdk.execute. A successful reply passes its user_id to the
 * flow, a failed one goes to the flow's eligibility error handling, and no reply shows the generic
 * error. As in the other step presenters, only the latest view is held, weakly, and older views
 * are detached when a new one is built.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class LookupUserIdPresenter implements ViewProvider {

    private final LookupUserIdFlow navigator;

    /**
     * SynchronyCore singleton, used to encrypt the CVV and to supply the config applied to the
     * view.
     */
    private SynchronyCore session;

    // avoid leaks
    private WeakReference<CvvVerificationView> loginViewRef = new WeakReference<>(null);

    public LookupUserIdPresenter(LookupUserIdFlow navigator) {
        this.navigator = navigator;
        this.session =  SynchronyCore.getInstance();
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    public CvvVerificationView buildView(Context context) {

        CvvVerificationView loginView = new CvvVerificationView(context);
        CvvVerificationView oldRef = loginViewRef.get();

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

    public void onBackClicked() {

        AnalyticsTracker.track("Lookup User ID", navigator.getAccountType(), "Verification", "CVV", "Cancel");

        navigator.exitToLogin();
    }

    /**
     * No request is made when the view is gone. Progress is shown before encrypting, so it covers
     * the whole request until handleSuccess hides it.
     */
    public void onContinueClicked() {
        AnalyticsTracker.track("Lookup User ID", navigator.getAccountType(), "Verification", "CVV", "Continue");

        CvvVerificationView loginView = loginViewRef.get();
        if (loginView == null) return;

        PluginUtils.hideKeyboard(loginView);

        ScreenController.getInstance().showProgress();

        try {

            String cvv = session.encrypt(loginView.getCvv());

            final ApiRequest request = buildLookupRequest(cvv);

            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleResponse(request);
                }
            });

        } catch (Exception exp) {

            // An exception while encrypting or handing off the request is only logged here.
            SypiLogger.logException(exp);
        }
    }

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

        // success false goes to the flow's eligibility error handling; anything else reaches
        // handleSuccess.
        boolean success = JsonUtils.getBoolean(response, "success", false);

        if (!success) {
            navigator.handleEligibilityError(response);
            return;
        }

        handleSuccess(response);
    }

    /**
     * The user_id is passed on as read, with no emptiness check here.
     */
    private void handleSuccess(JsonObject response) {

        ScreenController.getInstance().hideProgress();

        String userId = JsonUtils.getString(response, "user_id");

        navigator.onUserIdFound(userId);
    }

    /**
     * Carries only the encrypted CVV as validation_code.
     */
    private ApiRequest buildLookupRequest(String cvv) {

        final ApiRequest request = new ApiRequest("lookup_userid_verification");

        request.addParam("validation_code", cvv);

        return request;
    }
}
