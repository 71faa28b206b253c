/*
 * Runs the SSN verification step: it builds an SsnVerificationView wired back to itself.
 * onContinue encrypts the entered SSN and sends it in a lookup_userid_verification request on a
 * background runnable. A failed reply goes through the flow's handleEligibilityError, a successful
 * one passes user_id to onUserIdFound, and Cancel exits to login. The view is held weakly, and an
 * earlier view loses its listener when a new one is built.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class SsnScreen implements ViewProvider
{
    private final LookupUserIdFlow lookupFlow;
    private final SynchronyCore config;
    private WeakReference<SsnVerificationView> ssnViewRef = new WeakReference<>(null);

    @Override
    public View createView(Context context)
    {
        return createSsnView(context);
    }

    public SsnScreen(LookupUserIdFlow lookupFlow)
    {
        this.lookupFlow = lookupFlow;
        this.config = SynchronyCore.getInstance();
    }

    public SsnVerificationView createSsnView(Context context)
    {
        SsnVerificationView view = new SsnVerificationView(context);
        // Detaches the previous view so only the newest one reports to this screen.
        final SsnVerificationView _view = ssnViewRef.get();
        if (_view != null) {
            _view.setListener(null);
        }
        ssnViewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setSteps(lookupFlow.getSteps());
        view.applyConfig(config.getConfig());

        return view;
    }

    public void onCancel()
    {
        AnalyticsTracker.track("Reset Password",
                lookupFlow.getAccountType(),
                "Verification",
                "SSN",
                "Cancel");
        lookupFlow.exitToLogin();
    }

    public void onContinue()
    {
        AnalyticsTracker.track("Reset Password",
                lookupFlow.getAccountType(),
                "Verification",
                "SSN",
                "Continue");

        SsnVerificationView view = ssnViewRef.get();
        // The view is gone; progress has not been shown yet, so returning here leaves nothing on
        // screen.
        if(null == view)
        {
            return;
        }

        PluginUtils.hideKeyboard(view);
        ScreenController.getInstance().showProgress();

        try
        {
            final String rawSsn = view.getSsn();
            // Only the encrypted SSN leaves the view. An encryption failure is logged, the
            // progress shown above is hidden and the generic error is shown.
            final String encSsn = this.config.encrypt(rawSsn);
            final ApiRequest request = buildVerificationRequest(encSsn);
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
            lookupFlow.showGenericError();
        }
    }

    /**
     * Runs on the background runnable. A transport exception or null response shows the generic
     * error. A reply without a true "success" goes through the shared eligibility error mapping,
     * which hides progress and shows a dialog or the inaccessible-account screen.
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

        if (responseJson == null)
        {
            lookupFlow.showGenericError();
        }
        else if (!JsonUtils.getBoolean(responseJson, "success", false))
        {
            lookupFlow.handleEligibilityError(responseJson);
        }
        else
        {
            onSsnSuccess(responseJson);
        }
    }

    private void onSsnSuccess(JsonObject responseJson)
    {
        ScreenController.getInstance().hideProgress();
        final String userId = JsonUtils.getString(responseJson, "user_id");
        lookupFlow.onUserIdFound(userId);
    }

    private ApiRequest buildVerificationRequest(String value)
    {
        // The encrypted SSN is sent under the parameter name validation_code.
        final ApiRequest request = new ApiRequest("lookup_userid_verification");
        request.addParam("validation_code", value);
        return request;
    }

    @Override
    public boolean isModal()
    {
        return false;
    }
}
