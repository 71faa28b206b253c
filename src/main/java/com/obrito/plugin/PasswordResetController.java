/*
 * Runs the set-new-password step of password reset. onSavePassword encrypts the password from the
 * screen and sends a password_reset_update request through GpShopperSdk.execute, and
 * handleResponse routes the result. A missing response shows the generic error and a failure goes
 * to handleError. A success hides progress and passes the response to showErrorMessage on the
 * shared PasswordResetFlow. Cancel records analytics and exits to login.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class PasswordResetController implements ViewProvider {

    /**
     * Weak so a discarded screen can be collected. createScreen replaces it and detaches the old
     * screen's listener.
     */
    private WeakReference<PasswordResetView> screenRef = new WeakReference<>(null);
    private final PasswordResetFlow flowCallbacks;
    private final SynchronyCore encryptor;

    public PasswordResetController(PasswordResetFlow flowCallbacks) {
        this.flowCallbacks = flowCallbacks;
        this.encryptor = SynchronyCore.getInstance();
    }

    public PasswordResetView createScreen(Context context) {
        PasswordResetView resetView = new PasswordResetView(context);

        PasswordResetView old = screenRef.get();
        if (old != null) {
            old.setListener(null);
        }
        screenRef = new WeakReference<>(resetView);
        resetView.setListener(this);
        resetView.setStepNames(flowCallbacks.getBreadcrumbs());
        resetView.bindResources(encryptor.getConfig());
        return resetView;
    }

    public void onCancel() {
        AnalyticsTracker.track("Reset Password",
                flowCallbacks.getRegionLabel(),
                "Set New Password",
                "Cancel");
        flowCallbacks.exitToLogin();
    }

    public void onSavePassword() {
        PasswordResetView view = screenRef.get();
        // If the screen has been collected, nothing is tracked or sent.
        if (view == null) {
            return;
        }

        AnalyticsTracker.track("Reset Password",
                flowCallbacks.getRegionLabel(),
                "Set New Password",
                "Save and Continue");
        PluginUtils.hideKeyboard(view);
        ScreenController.getInstance().showProgress();
        try {
            // Errors thrown while encrypting or building the request are only logged, and the
            // request is not run.
            final ApiRequest request = buildUpdateRequest(flowCallbacks.getUserId(),
                    encryptor.encrypt(view.getPassword()));
            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleResponse(request);
                }
            });
        }
        catch (Exception ex) {
            SypiLogger.logException(ex);
        }
    }

    private void handleResponse(ApiRequest request) {
        JsonObject response = null;
        try {
            // A transport failure is logged and leaves response null, which shows the generic
            // error.
            response = request.fetch();
        }
        catch (ApiTransportException ex) {
            SypiLogger.logException(ex);
        }
        if (response == null) {
            flowCallbacks.showGenericError();
            return;
        }

        // A response without a success field counts as a failure.
        if (!JsonUtils.getBoolean(response, "success", false)) {
            handleError(response);
            return;
        }
        ScreenController.getInstance().hideProgress();
        flowCallbacks.showErrorMessage(response);
    }

    private ApiRequest buildUpdateRequest(String userId, String passwordHash) {
        ApiRequest request = new ApiRequest("password_reset_update");
        // Turns off logging for this request, which carries the encrypted password.
        request.setLoggingEnabled(false);
        request.addStringParam("user_id", userId);
        request.addStringParam("password", passwordHash);
        return request;
    }

    private void handleError(JsonObject error) {
        ScreenController.getInstance().hideProgress();
        String errorStatus = JsonUtils.getString(error, "error_status");
        // Only password_reset_locked has its own screen; every other status shows the error
        // dialog.
        switch (errorStatus) {
            case "password_reset_locked": {
                flowCallbacks.showInaccessibleAccount();
                break;
            }
            default: {
                flowCallbacks.showErrorDialog(error);
                break;
            }
        }
    }

    @Override
    public View createView(Context context) {
        return createScreen(context);
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
