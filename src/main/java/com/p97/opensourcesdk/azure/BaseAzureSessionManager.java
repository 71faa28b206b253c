/*
 * Manages an OAuth sign-in session on Android. It keeps one credential in shared preferences under
 * a fixed user key, rebuilds that credential so its token can be refreshed, and runs the
 * interactive sign-in, sign-up and password-reset dialogs. Subclasses supply the auth
 * configuration and the dialog controller. The public show methods tag an intent and pass it to
 * showAzureScreen. That method builds an AuthorizationFlow for the chosen policy, runs the
 * blocking authorization on an IO thread, and then restarts or recreates the activity on the main
 * thread. loadCredential re-reads the configuration on every call, and isLogin and logout both go
 * through it.
 */
package com.p97.opensourcesdk.azure;

import android.content.Context;
import android.content.Intent;
import android.util.AndroidRuntimeException;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.p97.opensourcesdk.UnauthorizedSessionManager;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse.PolicyType;
import com.wuman.android.auth.AuthorizationDialogController;
import com.wuman.android.auth.AuthorizationFlow;
import com.wuman.android.auth.OAuthManager;
import com.wuman.android.auth.oauth2.store.SharedPreferencesCredentialStore;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

public abstract class BaseAzureSessionManager {

    /**
     * This action is set on every intent these methods hand to the relaunched activity, together
     * with the policy-type extra and, on failure, the error-message extra.
     */
    public static final String ACTION_AZURE_SIGN_IN = "com.p97.ACTION_AZURE_SIGN_IN";
    public static final String EXTRA_POLICIES_TYPE = "AZURE_POLICIES_TYPE";
    public static final String EXTRA_ERROR_MESSAGE = "AZURE_ERROR_MESSAGE";
    /**
     * Static, so it is shared by all instances; it is read each time a flow is built, so changing
     * it affects only later dialogs. It defaults to the US locale's language code, "en".
     */
    public static String language = Locale.US.getLanguage();

    /**
     * The single key under which the credential is stored, loaded and deleted, so only one account
     * is kept at a time.
     */
    protected static final String USER_ID = "azureb2c";

    /**
     * Shared by the refresh credential and by every authorization flow this class builds.
     */
    protected final HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
    protected final JsonFactory JSON_FACTORY;
    protected final Context CONTEXT;
    /**
     * Preferences-backed store named by the literal passed in the constructor; loadCredential,
     * saveCredential, logout and every flow's token persistence use it.
     */
    protected final SharedPreferencesCredentialStore SHARED_PREFERENCES_CREDENTIAL_STORE;
    protected AzureAuthConfigResponse mAzureAuthConfigResponse;
    protected OAuthManager mOAuthManager;

    /**
     * Static, so it outlives any one instance; only the intent-based flow's success sets it, and
     * logout clears it first.
     */
    public static boolean afterLogin = false;

    public BaseAzureSessionManager(Context context) {
        CONTEXT = context;
        // The Ford and guest-token sessions live beside the Azure one; nothing else creates them.
        FordSessionManager.generateInstance(context);
        UnauthorizedSessionManager.generateInstance(context);
        JSON_FACTORY = new JacksonFactory();
        SHARED_PREFERENCES_CREDENTIAL_STORE = new SharedPreferencesCredentialStore(context, "mOAuthManager", JSON_FACTORY);
        // Runs at construction so the configuration field is filled before any show method reads
        // it.
        loadCredential();
    }

    /**
     * isNotSignUpSignIn is true for every policy except sign-up/sign-in; showOptButton is passed
     * through unchanged.
     */
    protected abstract AuthorizationDialogController getAuthorizationDialogController(FragmentActivity currentActivity, boolean isNotSignUpSignIn, boolean showOptButton);

    public abstract AzureAuthConfigResponse getAzureAuthConfigResponse();

    /**
     * Re-reads the configuration from the subclass on every call, overwriting any value left by
     * saveAzureAuthConfigResponse or resetAuthData. It returns a refreshable credential only if
     * one was stored, and null when there is no configuration, nothing is stored, or the store
     * throws.
     */
    public Credential loadCredential() {
        mAzureAuthConfigResponse = getAzureAuthConfigResponse();
        if (mAzureAuthConfigResponse == null) {
            return null;
        }
        // The token endpoint is derived from the sign-up/sign-in authorize endpoint
        String tokenUrl = mAzureAuthConfigResponse.authUrl + mAzureAuthConfigResponse.signUpSignIn;
        // "authorize" plus any one following character becomes "token?": "…/authorize?p=x" gives
        // "…/token?p=x", and "…/authorize&p=x" also gives "…/token?p=x".
        tokenUrl = tokenUrl.replaceAll("authorize(.?)", "token?");
        GoogleCredential.Builder builder = new GoogleCredential.Builder();
        // Only the client ID is sent, with no secret; together with the token URL it lets a loaded
        // refresh token be exchanged for new access tokens.
        Credential refreshTokenCredential = new Credential.Builder(BearerToken.authorizationHeaderAccessMethod())
                .setJsonFactory(new JacksonFactory())
                .setTransport(HTTP_TRANSPORT)
                .setClientAuthentication(new ClientParametersAuthentication(mAzureAuthConfigResponse.getClientID(), null))
                .setTokenServerUrl(new GenericUrl(tokenUrl))
                .build();
        try {
            // load fills refreshTokenCredential in place and reports whether an entry existed for
            // the key.
            return SHARED_PREFERENCES_CREDENTIAL_STORE.load(USER_ID, refreshTokenCredential) ? refreshTokenCredential : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears only the cached configuration and leaves the stored credential; the next
     * loadCredential call fills the field again.
     */
    public void resetAuthData() {
        mAzureAuthConfigResponse = null;
    }

    public void saveAzureAuthConfigResponse(AzureAuthConfigResponse response) {
        mAzureAuthConfigResponse = response;
    }

    /**
     * Listener variant, used for password reset. On success the listener is told before the
     * activity is recreated for sign-up/sign-in, or replaced by the intent for other policies;
     * errors go only to the listener, with no navigation.
     */
    protected void showAzureScreen(final FragmentActivity currentActivity, final AzureAuthConfigResponse.PolicyType policyType, boolean showOptButton, LoadCredentialListener getCredentialListener, final Intent intent) {
        if (mAzureAuthConfigResponse == null) {
            // Refills the configuration from the subclass before the per-policy URLs are read.
            loadCredential();
        }

        String clientID = mAzureAuthConfigResponse.getClientID();
        // Each policy has its own authorize and token endpoints in the configuration.
        String authUrl = mAzureAuthConfigResponse.getAuthUrl(policyType);
        String tokenUrl = mAzureAuthConfigResponse.getTokenUrl(policyType);

        AuthorizationFlow authorizationFlow = new AuthorizationFlow.Builder(
                BearerToken.authorizationHeaderAccessMethod(),
                HTTP_TRANSPORT,
                JSON_FACTORY,
                new GenericUrl(tokenUrl),
                new ClientParametersAuthentication(clientID, null),
                clientID,
                authUrl)
                .setScopes(Arrays.asList("openid", clientID, "offline_access"))
                .setLanguage(language)
                .setCredentialStore(SHARED_PREFERENCES_CREDENTIAL_STORE)
                .build();

        // Replaced on every call, so only the most recent flow's manager is held.
        mOAuthManager = new OAuthManager(authorizationFlow, getAuthorizationDialogController(currentActivity, policyType != PolicyType.AZURE_SIGN_UP_SIGN_IN, showOptButton));
        Observable.fromCallable(new Callable<Credential>() {
            @Override
            public Credential call() throws Exception {
                // authorizeExplicitly blocks until the dialog finishes, hence the IO scheduler;
                // the callbacks touch the activity, so they are observed on the main thread. Under
                // RxJava 2, a null result from this callable arrives as onError.
                return mOAuthManager.authorizeExplicitly(USER_ID, null, null, policyType.getInt()).getResult();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<Credential>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Credential credential) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCredentialListener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        getCredentialListener.onSuccess();
                        // Sign-up/sign-in recreates the current activity in place; other policies
                        // finish it and start the prepared intent instead.
                        if (policyType == PolicyType.AZURE_SIGN_UP_SIGN_IN) {
                            currentActivity.recreate();
                        } else {
                            currentActivity.finish();
                            currentActivity.startActivity(intent);
                        }

                    }
                });
    }

    /**
     * Intent variant. Success and failure both finish the activity and start the intent, so the
     * receiver tells the outcome apart by the error-message extra and by afterLogin.
     */
    protected void showAzureScreen(final FragmentActivity currentActivity, final AzureAuthConfigResponse.PolicyType policyType, final boolean showOptButton, final Intent intent) {

        if (mAzureAuthConfigResponse == null) {
            loadCredential();
        }

        String clientID = mAzureAuthConfigResponse.getClientID();
        String authUrl = mAzureAuthConfigResponse.getAuthUrl(policyType);
        String tokenUrl = mAzureAuthConfigResponse.getTokenUrl(policyType);

        AuthorizationFlow authorizationFlow = new AuthorizationFlow.Builder(
                BearerToken.authorizationHeaderAccessMethod(),
                HTTP_TRANSPORT,
                JSON_FACTORY,
                new GenericUrl(tokenUrl),
                new ClientParametersAuthentication(clientID, null),
                clientID,
                authUrl)
                .setScopes(Arrays.asList("openid", clientID, "offline_access"))
                .setCredentialStore(SHARED_PREFERENCES_CREDENTIAL_STORE)
                .setLanguage(language)
                .build();

        mOAuthManager = new OAuthManager(authorizationFlow, getAuthorizationDialogController(currentActivity, policyType != PolicyType.AZURE_SIGN_UP_SIGN_IN, showOptButton));
        final Observer<Credential> observer = new Observer<Credential>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Credential credential) {
            }

            @Override
            public void onError(Throwable e) {
                // The failure text travels with the relaunch intent; on success this extra stays
                // unset.
                intent.putExtra(EXTRA_ERROR_MESSAGE, e.getMessage());
                currentActivity.finish();
                currentActivity.startActivity(intent);
            }

            @Override
            public void onComplete() {
                // Set before the relaunch so the new activity can already see it.
                afterLogin = true;
                currentActivity.finish();
                currentActivity.startActivity(intent);
            }
        };

        Observable.fromCallable(new Callable<Credential>() {
            @Override
            public Credential call() throws Exception {
                return mOAuthManager.authorizeExplicitly(USER_ID, null, null, policyType.getInt()).getResult();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    public void showAzureSignUpSignInScreen(FragmentActivity currentActivity, Intent pendingIntent) {
        AzureAuthConfigResponse.PolicyType policyType = PolicyType.AZURE_SIGN_UP_SIGN_IN;
        // With no caller intent, the current activity relaunches itself.
        if (pendingIntent == null) {
            pendingIntent = new Intent(currentActivity, currentActivity.getClass());
        }
        pendingIntent.setAction(ACTION_AZURE_SIGN_IN);
        pendingIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The policy enum goes in as a Serializable extra, so the receiver can tell which flow
        // returned.
        pendingIntent.putExtra(EXTRA_POLICIES_TYPE, policyType);
        // showOptButton is always true from these public entry points.
        showAzureScreen(currentActivity, policyType, true, pendingIntent);
    }

    public void showAzureSignUp(FragmentActivity currentActivity, Intent pendingIntent) {
        // Same as the sign-up/sign-in entry point except for the policy, which also makes the
        // dialog controller's first flag true and sends success through finish-and-restart rather
        // than recreate.
        AzureAuthConfigResponse.PolicyType policyType = PolicyType.AZURE_SIGN_UP;
        if (pendingIntent == null) {
            pendingIntent = new Intent(currentActivity, currentActivity.getClass());
        }
        pendingIntent.setAction(ACTION_AZURE_SIGN_IN);
        pendingIntent.addCategory(Intent.CATEGORY_DEFAULT);
        pendingIntent.putExtra(EXTRA_POLICIES_TYPE, policyType);
        showAzureScreen(currentActivity, policyType, true, pendingIntent);
    }

    public void showAzurePasswordResetScreen(FragmentActivity currentActivity, LoadCredentialListener getCredentialListener) {
        AzureAuthConfigResponse.PolicyType policyType = PolicyType.AZURE_PASSWORD_RESET;
        // Unlike the other entry points, it accepts no caller intent; the current activity class
        // is always the target.
        Intent pendingIntent = new Intent(currentActivity, currentActivity.getClass());
        pendingIntent.setAction(ACTION_AZURE_SIGN_IN);
        pendingIntent.addCategory(Intent.CATEGORY_DEFAULT);
        pendingIntent.putExtra(EXTRA_POLICIES_TYPE, policyType);
        showAzureScreen(currentActivity, policyType, true, getCredentialListener, pendingIntent);
    }

    /**
     * Builds the reset-password flow and stores its manager in mOAuthManager, but starts no
     * authorization. It reads the cached configuration directly rather than going through
     * loadCredential.
     */
    public void tryResetPassword(AppCompatActivity currentActivity){
        String clientID = mAzureAuthConfigResponse.getClientID();
        String resetPasswordUrl = mAzureAuthConfigResponse.getAuthUrl(PolicyType.AZURE_PASSWORD_RESET);
        String resetPasswordTokenUrl = mAzureAuthConfigResponse.getTokenUrl(PolicyType.AZURE_PASSWORD_RESET);

        AuthorizationFlow authorizationFlow = new AuthorizationFlow.Builder(
                BearerToken.authorizationHeaderAccessMethod(),
                HTTP_TRANSPORT,
                JSON_FACTORY,
                new GenericUrl(resetPasswordTokenUrl),
                new ClientParametersAuthentication(clientID, null),
                clientID,
                resetPasswordUrl)
                .setScopes(Arrays.asList("openid", clientID, "offline_access"))
                .setLanguage(language)
                .setCredentialStore(SHARED_PREFERENCES_CREDENTIAL_STORE)
                .build();

        mOAuthManager = new OAuthManager(authorizationFlow, getAuthorizationDialogController(currentActivity, true, false));

    }


    public void logout() {
        // Cleared first so the flag resets even if the cookie or store cleanup below fails.
        afterLogin = false;
        try {
            // Clears WebView cookies so the next web sign-in dialog does not start with the old
            // session's cookies.
            cleanCookies();
            // loadCredential also re-reads the configuration before the entry under USER_ID is
            // deleted.
            SHARED_PREFERENCES_CREDENTIAL_STORE.delete(USER_ID, loadCredential());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Ford login counts as logged in; otherwise the result depends on whether a credential is
     * stored, and that check also re-reads the configuration.
     */
    public boolean isLogin() {
        if(FordSessionManager.getInstance() != null && FordSessionManager.getInstance().isLogin()){
            return true;
        }else {
            Credential credential = loadCredential();
            if (credential == null) {
                return false;
            }
        }
        return true;
    }

    private void cleanCookies() {
        // The sync manager is started around the removals and synced afterwards, so the cleared
        // cookies are persisted.
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(CONTEXT);
        cookieSyncMngr.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieSyncMngr.stopSync();
        cookieSyncMngr.sync();
    }

    /**
     * Callback for the listener variant of showAzureScreen; both methods run on the main thread.
     */
    public interface LoadCredentialListener {
        void onSuccess();
        void onError(Throwable e);
    }

    /**
     * Writes under the same key that loadCredential, logout and the flows use; a store failure is
     * only printed.
     */
    public void saveCredential(Credential credential) {
        try {
            SHARED_PREFERENCES_CREDENTIAL_STORE.store(USER_ID, credential);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
