package com.p97.mfp._v4.ui.fragments.bim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;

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
public final class BimActivityTestSupport {

    private BimActivityTestSupport() {
    }

    /** The test run's backend, with requests run in place. */
    public static StubBackend startBackend() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        return AppScreenTestSupport.backend();
    }

    public static void stop(StubBackend backend) {
        AppScreenTestSupport.signOut();
    }

    /** BimActivity as the wallet starts it. */
    public static ActivityController<BimActivity> launch(boolean pinRequired) {
        Intent intent = BimActivity.buildIntent(RuntimeEnvironment.getApplication(), pinRequired);
        return Robolectric.buildActivity(BimActivity.class, intent).setup();
    }

    /** The view of the BimActivity screen under the tag, once it is there. */
    public static View screen(BimActivity activity, String tag) {
        AppScreenTestSupport.waitFor(activity, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The next BimActivity the app started (sign-in pages started before it are passed over). */
    public static Intent nextBimActivity(Activity activity) {
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && BimActivity.class.getName().equals(next.getComponent().getClassName())) return next;
            if (next == null) AppScreenTestSupport.settle((BimActivity) activity);
        }
        return null;
    }
}
