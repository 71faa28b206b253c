/*
 * Manages the Azure sign-in session on top of the base session manager. It fetches the Azure auth
 * configuration, stores it as Gson JSON in Azure preferences and parses it back on each read, so a
 * saved config is reused across launches. A fetched config is saved only when both its
 * sign-up/sign-in part and its password-reset part are present. Sign-in and sign-up screens use
 * the custom dialog controller, and when the Kount feature flag is on, each such screen also
 * starts a fraud data collection for the session.
 */
package com.p97.mfp.azure;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.network.requestexecutors.GetAzureAuthConfigRequestExecutor;
import com.p97.mfp.preferences.AzurePreferences_;
import com.p97.opensourcesdk.azure.BaseAzureSessionManager;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.wuman.android.auth.AuthorizationDialogController;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

public class AzureSessionManager extends BaseAzureSessionManager {


    /**
     * Language code for Malay, compared against the device default in setLanguage.
     */
    public static final String MALAY = new Locale("ms").getLanguage();
    public static final String FRENCH_CANADA = Locale.CANADA_FRENCH.getLanguage();

    public AzureSessionManager(Context context) {
        super(context);
        // Applies the Malay language rule once, as each instance is built.
        setLanguage();
    }

    @Override
    public AzureAuthConfigResponse getAzureAuthConfigResponse() {

        // Reads the stored JSON on every call; when it is empty (never saved, or cleared by
        // resetAuthData) the field keeps whatever value it already had.
        String jsonValue = new AzurePreferences_(CONTEXT).authData().get();
        if (!TextUtils.isEmpty(jsonValue)) {
            mAzureAuthConfigResponse = new Gson().fromJson(jsonValue, AzureAuthConfigResponse.class);
        }
        return mAzureAuthConfigResponse;

    }

    @Override
    protected AuthorizationDialogController getAuthorizationDialogController(FragmentActivity CONTEXT, boolean isNotSignUpSignIn, boolean showOptButton) {
        // The flags pass through by position: isNotSignUpSignIn becomes the controller's
        // disableWebViewCache and showOptButton becomes its deleteCookies.
        return new CustomAzureDialogFragmentController(CONTEXT, isNotSignUpSignIn, showOptButton);
    }

    public void showAzurePasswordResetScreen( FragmentActivity context) {
        showAzurePasswordResetScreen(context, new LoadCredentialListener() {
            @Override
            public void onSuccess() {
                // Only success records the change; onError does nothing, so a failed reset leaves
                // the flag as it was.
                DataManager.getInstance().setPasswordChanged(true);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    public static void requestAzureAuthDatav4(CompositeDisposable compositeDisposable, String appContext, final AzureConfigListener configListener, final AzureSessionManager azureSessionManager) {
        GetAzureAuthConfigRequestExecutor getAzureAuthConfigRequestExecutor = new GetAzureAuthConfigRequestExecutor(new GetAzureAuthConfigRequestExecutor.GetAzureAuthConfigExecutorListener() {
            @Override
            public void onGetAzureAuthConfigRequestExecutorStarted() {
            }

            @Override
            public void onGetAzureAuthConfigRequestExecutorDone(AzureAuthConfigResponse response) {
                // Saves before notifying, so a listener that reads getAzureAuthConfigResponse sees
                // the new config; a null response, or one missing either policy, goes to
                // onAzureCallError instead.
                if (response != null && response.signUpSignIn != null && response.passwordReset != null) {
                    azureSessionManager.saveAzureAuthConfigResponse(response);
                    configListener.onAzureCallSuccess(response);
                } else {
                    configListener.onAzureCallError();
                }
            }

            @Override
            public void onGetAzureAuthConfigRequestExecutorError() {
                configListener.onAzureCallError();
            }
        });
        getAzureAuthConfigRequestExecutor.execute(appContext, compositeDisposable);
    }

    public interface AzureConfigListener {
        void onAzureCallSuccess(AzureAuthConfigResponse response);
         void onAzureCallError();

    }


    @Override
    public void resetAuthData() {
        super.resetAuthData();
        // Stores an empty string rather than removing the key, and getAzureAuthConfigResponse
        // treats that as no stored config.
        Application.getAzurePreferences().edit().authData().put("").apply();
    }

    @Override
    public void saveAzureAuthConfigResponse(AzureAuthConfigResponse mAzureAuthConfigResponse) {
        super.saveAzureAuthConfigResponse(mAzureAuthConfigResponse);
        // Writes the same authData key that getAzureAuthConfigResponse reads back.
        Application.getAzurePreferences().edit().authData().put(new Gson().toJson(mAzureAuthConfigResponse)).apply();
    }

    @Override
    public void showAzureSignUpSignInScreen(FragmentActivity context, Intent data) {
        super.showAzureSignUpSignInScreen(context, data);

        if (Application.getFeaturePreferences().featureKountEnabled().get()) {
            // Collection starts after the base screen call, and only when the Kount feature
            // preference is on.
            KountSDKManager.getInstance().collectDataForThisSession();
        }
    }

    @Override
    public void showAzureSignUp(FragmentActivity context, Intent data) {
        super.showAzureSignUp(context, data);

        if (Application.getFeaturePreferences().featureKountEnabled().get()) {
            KountSDKManager.getInstance().collectDataForThisSession();
        }
    }

    public void setLanguage() {
        if (Locale.getDefault().getLanguage().equals(MALAY)) {
            // Only Malay replaces the language; for any other default locale the inherited value
            // is left alone.
            language = Locale.getDefault().getLanguage();
        }
    }
}
