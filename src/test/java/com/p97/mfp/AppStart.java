package com.p97.mfp;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.tutorial.TutorialActivity;
import com.p97.mfp.ui.activities.SplashActivity_;

import java.time.Duration;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does (used by the start command and the start-up tests): location
 * allowed, SplashActivity_ launched with the given intent, the real start-up run on its threads and
 * the main looper, each activity it starts followed; the tutorial, if shown, is closed with its
 * close button. Ends when MainActivity is up.
 */
public final class AppStart {

    /** What the start went through. */
    public static final class Result {
        public Intent tutorialIntent;
        public Intent mainIntent;
        public MainActivity main;
        public Activity stoppedAt;
        /** The start of the stopAt activity. */
        public Intent stopped;
    }

    private AppStart() {
    }

    /**
     * A fresh process: Robolectric gives each test a new Application but keeps the app's own static
     * singletons, so those a start reads are cleared as a new process would have them.
     */
    public static void newProcess() throws Exception {
        clear(new String[][]{{"com.urbanairship.UAirship", "sharedAirship"}, {"io.realm.RealmStore", "STORES"}});
        endProcess();
    }

    /**
     * The end of a test's process: the session it kept in memory (PIN token and session, caches,
     * listeners) is dropped so the next test does not inherit it; the stored data (Realm) stays.
     */
    public static void endProcess() throws Exception {
        clear(new String[][]{
                {"com.p97.mfp._data.local.PrefsManager", "instance"},
                {"com.p97.mfp._data.DataManager", "instance"},
                {"com.p97.mfp.ui.utils.BackgroundManager", "instance"},
                {"com.p97.opensourcesdk.ford.FordSessionManager", "mInstance"},
                {"com.p97.opensourcesdk.UnauthorizedSessionManager", "mInstance"},
                {"com.p97.mfp.payments.PreferredPaymentManager", "instance"},
                {"com.p97.mfp.fraud.KountSDKManager", "mInstance"},
                {"com.p97.mfp.internationalization.InternationalizationManager", "internationalizationManager"},
                {"com.p97.mfp.internationalization.InternationalizationManager", "currentLocale"}});
        // The session holders read the new process's preferences, as the app's start would make them.
        com.p97.opensourcesdk.ford.FordSessionManager.generateInstance(RuntimeEnvironment.getApplication());
        com.p97.opensourcesdk.UnauthorizedSessionManager.generateInstance(RuntimeEnvironment.getApplication());
        com.p97.opensourcesdk.azure.BaseAzureSessionManager.afterLogin = false;
    }

    private static void clear(String[][] fields) throws Exception {
        for (String[] field : fields) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            if (java.util.Map.class.isAssignableFrom(f.getType())) {
                ((java.util.Map<?, ?>) f.get(null)).clear();
            } else {
                f.set(null, null);
            }
        }
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static Result start(Intent launch, Consumer<Activity> onScreen) throws InterruptedException {
        return start(launch, onScreen, R.id.ivClose, null);
    }

    /**
     * As {@link #start(Intent, Consumer)}, pressing the given tutorial button (close, sign up or log
     * in) and following the activities the app starts (a relaunched splash or main screen included)
     * until one of class stopAt starts; result.main is the last main screen built.
     */
    public static Result start(Intent launch, Consumer<Activity> onScreen, int tutorialButton, Class<?> stopAt)
            throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup();
        Result result = new Result();
        Activity current = splash.get();
        for (int step = 0; step < 900 && (stopAt != null ? result.stopped == null : result.main == null); step++) {
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) continue;
            String target = next.getComponent().getClassName();
            System.out.println("[start] " + current.getClass().getSimpleName() + " starts " + target
                    + (next.getAction() == null ? "" : " (" + next.getAction() + ")"));
            if (stopAt != null && target.equals(stopAt.getName())) {
                result.stopped = next;
            } else if (target.equals(SplashActivity_.class.getName())) {
                splash = Robolectric.buildActivity(SplashActivity_.class, next).setup();
                current = splash.get();
            } else if (target.equals(TutorialActivity.class.getName())) {
                result.tutorialIntent = next;
                Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
                if (onScreen != null) onScreen.accept(tutorial);
                tap(tutorial.findViewById(tutorialButton));
                idle();
                shadowOf(splash.get()).receiveResult(next, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());
                current = splash.get();
            } else if (target.equals(MainActivity.class.getName())) {
                result.mainIntent = next;
                result.main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                current = result.main;
            }
        }
        if (result.main == null || (stopAt != null && result.stopped == null)) {
            result.stoppedAt = current;
        } else {
            for (int i = 0; i < 50; i++) idle();
        }
        return result;
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
