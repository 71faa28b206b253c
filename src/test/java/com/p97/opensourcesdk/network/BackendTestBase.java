/*
 * Base class for the SDK tests. Each test gets a new StubBackend, a Factory and a Session that has
 * been logged out. RxJava's io and main-thread schedulers become trampoline, so blockingFirst runs
 * each call on the test thread. api() builds the Retrofit service against the backend's base URL,
 * with the session supplying the bearer token. signIn opens the sign-in screen through
 * AppScreenTestSupport with the given email and password. stopBackend clears the queued
 * credentials, closes the backend and resets both Rx plugins, so no state carries into the next
 * test.
 */
package com.p97.opensourcesdk.network;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.opensourcesdk.azure.BaseAzureSessionManager;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.wuman.android.auth.AuthorizationDialogController;
import com.wuman.android.auth.DialogFragmentController;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.StubBackend;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;

/**
 * Starts the backend stand-in and builds the SDK's Retrofit services against it, as the app's ServicesFactory
 * does: the P97 headers and the Azure session for the bearer token.
 */
public abstract class BackendTestBase {

    /**
     * This value is sent as the x-p97-tenantId header on every request the Factory builds.
     */
    public static final String TENANT = "YOUR_TENANT_ID";
    public static final String EMAIL = "driver@example.com";
    public static final String PASSWORD = "Fuel-2026!";

    /**
     * These three fields are rebuilt for every test in startBackend.
     */
    protected StubBackend backend;
    protected Factory factory;
    protected Session session;

    /** The app's service factory, reduced to what the SDK asks of it. */
    public static class Factory extends BaseServicesFactory {
        @Override
        protected void addBasicP97Headers(Request.Builder rb) {
            // Both headers are added to each request the factory builds.
            rb.addHeader("x-p97-tenantId", TENANT);
            rb.addHeader("x-p97-os", "android");
        }

        @Override
        protected String getPinToken() {
            return "";
        }

        @Override
        protected void onSSLPeerUnverifiedExceptionCatched() {
        }
    }

    /** The app's Azure session: keeps the policy config once loaded, signs in through the dialog controller. */
    public static class Session extends BaseAzureSessionManager {
        /**
         * This holds the config saved through this instance. It stays null until
         * saveAzureAuthConfigResponse runs.
         */
        private AzureAuthConfigResponse stored;

        public Session(Context context) {
            super(context);
        }

        @Override
        public AzureAuthConfigResponse getAzureAuthConfigResponse() {
            // Once a config has been saved here, it is copied back into the inherited field before
            // the field is returned. Before any save, the inherited field is returned unchanged.
            if (stored != null) mAzureAuthConfigResponse = stored;
            return mAzureAuthConfigResponse;
        }

        @Override
        public void saveAzureAuthConfigResponse(AzureAuthConfigResponse response) {
            // The superclass save runs first, so its own handling still happens, and then a copy
            // is kept here.
            super.saveAzureAuthConfigResponse(response);
            stored = response;
        }

        @Override
        protected AuthorizationDialogController getAuthorizationDialogController(FragmentActivity activity,
                                                                               boolean isNotSignUpSignIn, boolean showOptButton) {
            // Each call returns a new DialogFragmentController on the activity's fragment manager
            // that reports a fixed redirect URI. Neither boolean flag affects what is returned.
            return new DialogFragmentController(activity.getSupportFragmentManager()) {
                @Override
                public String getRedirectUri() {
                    return "https://login.microsoftonline.com/tfp/oauth2/nativeclient";
                }
            };
        }
    }

    @Before
    public void startBackend() throws IOException {
        // Trampoline runs scheduled work in place, so io and main-thread work finishes before
        // blockingFirst returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        backend = new StubBackend().start();
        factory = new Factory();
        session = new Session(RuntimeEnvironment.getApplication());
        // Logging out clears any credential left by an earlier test, so the tests can rely on
        // isLogin starting false.
        session.logout();
        DialogFragmentController.enterCredentials(null, null);
    }

    @After
    public void stopBackend() {
        DialogFragmentController.enterCredentials(null, null);
        backend.close();
        // Resetting the plugins removes the trampoline handlers set in startBackend.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected BaseApiServices.BaseApiService api() {
        // Each call builds a new service against this test's backend, with the session passed in
        // for the token.
        return factory.createApiService(BaseApiServices.BaseApiService.class, true, 30, 30, 30, backend.baseUrl(), session);
    }

    /** Loads the tenant's B2C policies and runs the sign-in screen with what the user types into it. */
    protected FragmentActivity signIn(String email, String password) {
        return AppScreenTestSupport.openSignIn(factory, session, backend.baseUrl(), email, password);
    }

    protected FragmentActivity signIn() {
        // This overload signs in with the seeded EMAIL and PASSWORD.
        return signIn(EMAIL, PASSWORD);
    }
}
