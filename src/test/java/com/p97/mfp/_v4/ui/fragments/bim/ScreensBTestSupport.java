package com.p97.mfp._v4.ui.fragments.bim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.BaseApiServices;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.wuman.android.auth.DialogFragmentController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import backend.StubBackend;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The backend stand-in as the app's endpoint (its base-URL setting), requests run in place, and the
 * seeded driver signed in through the app's own Azure session, for screens hosted outside
 * MainActivity (BimActivity, a plain activity).
 */
public final class ScreensBTestSupport {

    public static final String TENANT = "YOUR_TENANT_ID";
    public static final String EMAIL = "driver@example.com";
    public static final String PASSWORD = "Fuel-2026!";

    private ScreensBTestSupport() {
    }

    /**
     * The application of the app tests: the one backend stand-in of the test run (screens A's),
     * behind the app's base-URL settings before the app's start-up.
     */
    public static class App extends ScreensATestSupport.App {
    }

    /** The test run's backend, with requests run in place. */
    public static StubBackend startBackend() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        return ScreensATestSupport.backend();
    }

    public static void stop(StubBackend backend) {
        DialogFragmentController.enterCredentials(null, null);
        Application.getInstance().getAzureManager().logout();
    }

    /** Loads the tenant's sign-in policies and signs in on the sign-in page with the seeded driver. */
    public static void signIn(StubBackend backend) {
        signIn(backend, EMAIL, PASSWORD);
    }

    public static void signIn(StubBackend backend, String email, String password) {
        ScreensATestSupport.signIn(email, password);
    }

    /** BimActivity as the wallet starts it. */
    public static ActivityController<BimActivity> launch(boolean pinRequired) {
        Intent intent = BimActivity.buildIntent(RuntimeEnvironment.getApplication(), pinRequired);
        return Robolectric.buildActivity(BimActivity.class, intent).setup();
    }

    /** The next BimActivity the app started (sign-in pages started before it are passed over). */
    public static Intent nextBimActivity(Activity activity) {
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && BimActivity.class.getName().equals(next.getComponent().getClassName())) return next;
            if (next == null) ScreensATestSupport.settle((BimActivity) activity);
        }
        return null;
    }
}
