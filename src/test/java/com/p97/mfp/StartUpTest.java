package com.p97.mfp;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.wuman.android.auth.DialogFragmentController;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp.firebase.P97FirebaseMessagingService;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp.ui.activities.SplashActivity;
import com.p97.mfp.ui.activities.SplashActivity_;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app as it starts from the launcher against the backend stand-in: bundled config, features,
 * strings, tutorial on the first launch only, the home screen with the server's stations, sign-in
 * from the tutorial up to the PIN screen, deep links read on a cold start, the language setting, and
 * a receipt push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowMapView.class, ShadowMapsInitializer.class, ShadowFusedLocationProviderClient.class,
                com.obrito.plugin.PlayServicesShadows.Installer.class},
        qualifiers = "w360dp-h640dp-mdpi")
public class StartUpTest {

    @Before
    public void newProcess() throws Exception {
        // Each test gets a new process, so the launcher start in a test counts as the first launch
        // unless that test starts twice.
        AppStart.newProcess();
    }

    @After
    public void endProcess() throws Exception {
        // Paired with newProcess so one test's process state does not leak into the next.
        AppStart.endProcess();
    }

    @Test
    public void launcherStartEndsOnHomeWithTheServersStation() throws Exception {
        // A null callback means nothing is done on the tutorial screen; the start carries on to
        // MainActivity.
        AppStart.Result result = AppStart.start(AppStart.launcherIntent(), null);

        assertNotNull("MainActivity started", result.main);
        waitFor(result.main, () -> ScreenText.find(result.main.getWindow().getDecorView(), "Harbour Street Fuel") != null);
    }

    @Test
    public void theHomeZonesAdShowsOverTheHome() throws Exception {
        // Holds back the next interstitial-zones request (1000 is passed as the hold), so the ad's
        // answer comes after the home screen is up.
        StartApplication.backend().holdBackNext(".*/interstitialzones.*", 1000);
        AppStart.Result result = AppStart.start(AppStart.launcherIntent(), null);

        // The ad opens once the zone's answer has come.
        waitFor(result.main, () -> result.main.getSupportFragmentManager().findFragmentByTag("FullScreenDialog") != null);
        // Looked up again because the waitFor condition does not keep the fragment it found.
        androidx.fragment.app.Fragment ad = result.main.getSupportFragmentManager().findFragmentByTag("FullScreenDialog");
        assertNotNull(ScreenText.find(ad.getView(), "4c off per litre"));
        // Closing the ad on a signed-out start should bring up the not-logged-in dialog, which the
        // next wait expects.
        tap(ad.getView().findViewById(com.p97.gelsdk.R.id.button_1));
        waitFor(result.main, () -> result.main.getSupportFragmentManager().findFragmentByTag(
                com.p97.mfp._v4.ui.fragments.home.notloggeddialog.NotLoggedDialogFragment.TAG) != null);
    }

    @Test
    public void pixelFiresOnTheStartAfterTheServerTurnsItOn() throws Exception {
        com.google.gson.JsonObject features = StartApplication.backend().seed.getAsJsonObject("partnerApi").getAsJsonObject("tenants")
                .getAsJsonObject("YOUR_TENANT_ID").getAsJsonObject("features");
        features.addProperty("FEATURE_PIXEL_ENABLED", true);
        try {
            // Two starts are needed. The first loads the features with the flag on, and the
            // second, a later start through a home deep link, is where the pixel manager is
            // expected to exist.
            AppStart.start(AppStart.launcherIntent(), null);
            AppStart.start(AppStart.launcherIntent().setData(Uri.parse("sampletenant://app/home")), null);
            assertNotNull(com.p97.mfp.advertising.PixelSDKManager.getInstance());
        } finally {
            // Removed even on failure, because the seed belongs to the shared static backend.
            features.remove("FEATURE_PIXEL_ENABLED");
        }
    }

    @Test
    public void aLaterStartWhoseFeaturesFailToLoadWithoutTheJobSchedulerReachesHome() throws Exception {
        AppStart.start(AppStart.launcherIntent(), null);
        // Robolectric's job scheduler shadow makes scheduling job id 1 fail, so the later start
        // cannot fall back on that job.
        shadowOf((android.app.job.JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).failOnJob(1);
        // Only the next features request is refused. The first start has already loaded features,
        // so this exercises a later start whose features call fails.
        StartApplication.backend().refuseNext(".*/app/features/.*");

        assertNotNull(AppStart.start(AppStart.launcherIntent().setData(Uri.parse("sampletenant://app/home")), null).main);
    }

    @Test
    public void aSignedInStartReachesHomeWhenTheUsersEntriesComeWithoutAList() throws Exception {
        com.google.gson.JsonObject features = StartApplication.backend().seed.getAsJsonObject("partnerApi").getAsJsonObject("tenants")
                .getAsJsonObject("YOUR_TENANT_ID").getAsJsonObject("features");
        features.addProperty("FEATURE_PHONE_VERIFICATION", true);
        try {
            AppStart.start(AppStart.launcherIntent(), null);
            // Signs in through the sign-in screen opened by the support helper, and waits until
            // the account manager reports a signed-in user before the failing request is armed.
            waitFor(com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.openSignIn(new com.p97.mfp.network.ServicesFactory(),
                    Application.getInstance().getAzureManager(), StartApplication.backend().baseUrl(), "driver@example.com", "Fuel-2026!"),
                    () -> Application.getInstance().getAzureManager().isLogin());
            // Makes the next user-input field request fail, so the signed-in start below gets no
            // list of the user's entries.
            StartApplication.backend().failNext("/userinput/field");

            assertNotNull(AppStart.start(AppStart.launcherIntent().setData(Uri.parse("sampletenant://app/home")), null).main);
        } finally {
            features.remove("FEATURE_PHONE_VERIFICATION");
            // Clears any credentials set on the sign-in controller, so no later test inherits
            // them.
            DialogFragmentController.enterCredentials(null, null);
        }
    }

    @Test
    public void tutorialIsShownOnTheFirstLaunchOnlyAndItsPagesSwipe() throws Exception {
        AppStart.Result first = AppStart.start(AppStart.launcherIntent(), tutorial -> {
            ViewPager pages = tutorial.findViewById(R.id.viewpager);
            // Builds one drag from three events 20 ms apart at y 200, with x going 300, 200, 100.
            // That is a 200-pixel swipe to the left, which should turn the pager from page 0 to
            // page 1.
            long down = SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < 3; i++) {
                pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, actions[i], 300 - 100 * i, 200, 0));
            }
            assertEquals(1, pages.getCurrentItem());
            // Assumes the pager's second child holds the second page's views.
            assertNotNull(ScreenText.find(pages.getChildAt(1), "Find a station"));
        });
        // A second start in the same process, through a home deep link, must skip the tutorial;
        // its tutorialIntent is expected to be null.
        AppStart.Result second = AppStart.start(AppStart.launcherIntent().setData(Uri.parse("sampletenant://app/home")), null);

        assertNotNull(first.tutorialIntent);
        assertNotNull(second.main);
        assertNull(second.tutorialIntent);
    }

    @Test
    public void loginFromTheTutorialLeadsToCreatingThePin() throws Exception {
        // Credentials are set before the start so that the sign-in dialog opened from the tutorial
        // completes with them.
        DialogFragmentController.enterCredentials("newdriver@example.com", "Start-2026!");
        try {
            // The extra arguments tap the tutorial's login button and stop once a PinActivity is
            // started; result.stopped is the intent for that activity, which is not launched.
            AppStart.Result result = AppStart.start(AppStart.launcherIntent(), null, R.id.btnLogin, PinActivity.class);
            assertNotNull("PIN screen started", result.stopped);
            assertTrue(Application.getInstance().getAzureManager().isLogin());

            // Builds the PIN screen from the captured intent so the test can drive it directly.
            PinActivity pin = Robolectric.buildActivity(PinActivity.class, result.stopped).setup().get();
            int[] keys = {R.id.button2, R.id.button5, R.id.button8, R.id.button0};
            // Enters 2580 twice. After the first round the title should change to the localized
            // "v4_enterpin2" prompt to confirm, and after the second the activity should be
            // finishing.
            for (int round = 0; round < 2; round++) {
                for (int key : keys) {
                    tap(pin.findViewById(key));
                    // Idles after each key so each digit is handled before the next tap.
                    AppStart.idle();
                }
                // The screen asks for the PIN again, then closes once the PIN is set.
                waitFor(pin, round == 0 ? () -> Application.getLocalizedString("v4_enterpin2")
                        .contentEquals(((TextView) pin.findViewById(R.id.tvPinTitle)).getText()) : pin::isFinishing);
            }

            assertTrue("PIN screen done", pin.isFinishing());
            // The PIN screen must hand RESULT_OK back to its caller once the PIN is set.
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(pin).getResultCode());
        } finally {
            DialogFragmentController.enterCredentials(null, null);
        }
    }

    @Test
    public void walletDeepLinkOnColdStartReachesTheMainScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sampletenant://app/wallet"));

        AppStart.Result result = AppStart.start(link, null);

        // On a cold start the link's host part, here "wallet", is expected to reach MainActivity
        // as the splash's deep-link extra.
        assertEquals("wallet", result.mainIntent.getStringExtra(SplashActivity.UA_DEEPLINK_KEY));
    }

    @Test
    public void chasePayReturnLinkGoesBackToTheMainScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.deeplinkURL) + "?chasePayCredentialAvailable=true"));
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class, link);
        // Marking the splash as not the task root makes it behave as a return into an app that is
        // already running.
        shadowOf(splash.get()).setIsTaskRoot(false);

        // Only create() is run, and the activity the splash starts from it is read back.
        Intent back = shadowOf(splash.create().get()).getNextStartedActivity();

        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The return link's data must be passed on unchanged to MainActivity.
        assertEquals(link.getData(), back.getData());
    }

    @Test
    public void chosenLanguageIsTheOneTheAppReads() throws Exception {
        AppStart.start(AppStart.launcherIntent(), null);

        Application.setCurrentLanguage("ms");

        // The id set a line earlier must be the one getCurrentLanguageId returns.
        assertEquals("ms", Application.getCurrentLanguageId());
    }

    @Test
    public void receiptPushPostsANotificationWithTheTotal() throws Exception {
        AppStart.start(AppStart.launcherIntent(), null);
        Bundle data = new Bundle();
        // The push data is a single "payload" string of JSON; the total inside it is what must
        // show in the notification text.
        data.putString("payload", "{\"transactionId\":\"T-100\",\"storeName\":\"Harbour Street Fuel\",\"total\":\"$40.00\"}");
        P97FirebaseMessagingService service = Robolectric.setupService(P97FirebaseMessagingService.class);

        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification must be posted for one message, and its text must carry the
        // total.
        assertEquals(1, posted.size());
        assertTrue(String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).contains("$40.00"));
    }
}
