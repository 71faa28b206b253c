/*
 * Starts the app under Robolectric as the launcher does and drives its background work through to
 * a visible effect. It covers logout through LogoutService, the location upload from
 * JobSchedulerService to JobGpsServiceIntent, the station cache cleared on return from background,
 * the v5 feature load and the refresh of an expiring token in FordSessionManager. Each test runs
 * between AppStart.newProcess and AppStart.endProcess. Four of the six tests reach the signed-in
 * state through signedIn, which signs in from a guest home screen and then starts the app again
 * with the sign-in action. Asynchronous results are polled with waitFor or with bounded
 * AppStart.idle loops.
 */
package com.p97.mfp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.p97.mfp.AppStart;
import com.p97.mfp.Application;
import com.p97.mfp.ShadowFusedLocationProviderClient;
import com.p97.mfp.ShadowGoogleApiAvailability;
import com.p97.mfp.ShadowMapView;
import com.p97.mfp.ShadowMapsInitializer;
import com.p97.mfp.StartApplication;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp.data.realm.RealmStation;
import com.p97.mfp.data.realm.RealmUserPosition;
import com.p97.mfp.jobscheduler.BackgroundJobUtils;
import com.p97.mfp.jobscheduler.JobSchedulerService;
import com.p97.mfp.jobscheduler.OnJobFinishedListener;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.responses.ford.FordAccessTokenResponse;
import com.p97.mfp.network.EndpointsBaseUrls;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.ui.utils.BackgroundManager;
import com.p97.opensourcesdk.azure.BaseAzureSessionManager;
import com.wuman.android.auth.DialogFragmentController;

import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Logout, the background location upload, the station cache, the v5 features and the Ford token refresh, in the app started as the launcher does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowMapView.class, ShadowMapsInitializer.class, ShadowFusedLocationProviderClient.class},
        qualifiers = "w360dp-h640dp-mdpi")
public class BackgroundServicesTest {

    @Before
    public void newProcess() throws Exception {
        AppStart.newProcess();
    }

    @After
    public void signedOut() throws Exception {
        // The queued dialog credentials are cleared before the process ends, so the next test's
        // sign-in dialog finds none left from this one.
        DialogFragmentController.enterCredentials(null, null);
        AppStart.endProcess();
    }

    /** The seeded user signs in from the home screen; the app starts again signed in, as after the sign-in page. */
    private static MainActivity signedIn() throws Exception {
        // A guest main screen opens first because showAzureSignUpSignInScreen needs an activity to
        // show the sign-in page in.
        MainActivity guest = AppStart.start(AppStart.launcherIntent(), null).main;
        // The credentials are queued before the page opens, so the dialog has them when it asks.
        DialogFragmentController.enterCredentials("driver@example.com", "Fuel-2026!");
        Application.getInstance().getAzureManager().showAzureSignUpSignInScreen(guest, null);
        // Sign-in finishes asynchronously, so this waits, with the guest screen, until the manager
        // reports isLogin.
        waitFor(guest, () -> Application.getInstance().getAzureManager().isLogin());
        // Starting again with ACTION_AZURE_SIGN_IN matches the relaunch intent that sign-in sends
        // (SessionTest checks that action), so the returned main screen belongs to the signed-in
        // app.
        MainActivity main = AppStart.start(new Intent(BaseAzureSessionManager.ACTION_AZURE_SIGN_IN), null).main;
        assertNotNull(main);
        return main;
    }

    // Calls the wallet endpoint with a raw HttpURLConnection, outside the app's clients, so the
    // server judges the given bearer token alone. Only the status code is returned: 200 while the
    // token is valid, and 401 once the token is blacklisted, as the logout test expects.
    private static int passcodeStatus(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(EndpointsBaseUrls.getCurrentEndpointBaseUrl() + "wallet/passcode/status").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        return c.getResponseCode();
    }

    @Test
    public void logoutBlacklistsTheSignedInToken() throws Exception {
        MainActivity main = signedIn();
        String token = Application.getInstance().getAzureManager().loadCredential().getAccessToken();
        assertEquals(200, passcodeStatus(token));

        // Clearing the started services first makes getNextStartedService return the service that
        // logout starts, not one started during launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        main.logout();
        Intent logout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LogoutService.class.getName(), logout.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built from the captured
        // intent and created here. The wait ends when the service stops itself.
        LogoutService service = Robolectric.buildService(LogoutService.class, logout).create().get();
        waitFor(main, () -> shadowOf(service).isStoppedBySelf());

        // The same token that got 200 above is now refused, which shows that logout blacklisted it
        // on the server.
        assertEquals(401, passcodeStatus(token));
        // Logout also starts an activity, and launching the app from that intent must still yield
        // a main screen.
        assertNotNull("the app starts again, signed out", AppStart.start(shadowOf(main).getNextStartedActivity(), null).main);
    }

    @Test
    public void theBackgroundJobQueuesTheLocationUploadThatSendsTheQueuedPositions() throws Exception {
        MainActivity main = signedIn();
        Context app = RuntimeEnvironment.getApplication();
        // A fix at -33.9, 151.2 is broadcast through the GPS service so that a position is queued
        // for upload.
        new GPSServiceImpl().sendBroadcastIntent(app, ShadowFusedLocationProviderClient.at(-33.9, 151.2));

        // Calling onStartJob directly runs the job's body without a real scheduler. The body must
        // leave job id 2 pending for JobGpsServiceIntent.
        Robolectric.setupService(JobSchedulerService.class).onStartJob(null);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(JobGpsServiceIntent.class.getName(), scheduler.getPendingJob(2).getService().getClassName());
        // The scheduler only holds the pending job, so its work runs here by hand with an empty
        // intent.
        Robolectric.setupService(JobGpsServiceIntent.class).onHandleWork(new Intent());

        Realm positions = Realm.getInstance(Application.getInstance().getUserLocationsRealmConfig());
        // A queued position is removed once it is uploaded, so an empty table shows that the
        // upload was sent.
        waitFor(main, () -> positions.where(RealmUserPosition.class).findAll().isEmpty());
    }

    @Test
    public void theLocationUploadIsSentWhenItsWorkItemHasAlreadyEnded() throws Exception {
        MainActivity main = signedIn();
        new GPSServiceImpl().sendBroadcastIntent(RuntimeEnvironment.getApplication(), ShadowFusedLocationProviderClient.at(-33.9, 151.2));
        // No scheduler is involved here: the service is created, its work item runs and the
        // service is destroyed at once.
        ServiceController<JobGpsServiceIntent> job = Robolectric.buildService(JobGpsServiceIntent.class).create();
        job.get().onHandleWork(new Intent());
        // The work item has returned, so the job ends and its service goes.
        job.destroy();

        Realm positions = Realm.getInstance(Application.getInstance().getUserLocationsRealmConfig());
        // The table still empties after destroy, so the upload must not depend on the service
        // staying alive.
        waitFor(main, () -> positions.where(RealmUserPosition.class).findAll().isEmpty());
    }

    @Test
    public void stationsCachedOverAnHourAgoAreClearedWhenTheAppComesBack() throws Exception {
        // A guest start is enough, because the station cache is cleared whether or not anyone is
        // signed in.
        MainActivity main = AppStart.start(AppStart.launcherIntent(), null).main;
        Realm stations = Realm.getInstance(Application.getInstance().getStationRealmConfig());
        stations.beginTransaction();
        RealmStation station = new RealmStation();
        station.setStoreId("AU-1001");
        stations.copyToRealmOrUpdate(station);
        stations.commitTransaction();
        // The last clearing is set 2 × 3,600,000 = 7,200,000 ms ago, which is past the one hour
        // the test name gives as the limit.
        new P97Prefs().setLastTimeOfClearingStations(System.currentTimeMillis() - 2 * 3600_000L);

        BackgroundManager background = BackgroundManager.get(main);
        // The background flag is reset, then the activity is stopped until BackgroundManager
        // records that the app went to background. The loop does not assume how many stops that
        // takes.
        Application.clearAppInBackgroundInfo();
        while (!Application.isApplicationWasInBackground()) background.onActivityStopped(main);
        // Starting the activity again is the return to foreground that must clear the stale
        // stations.
        background.onActivityStarted(main);

        // A new Realm instance reads the committed state after the clearing.
        assertEquals(0, Realm.getInstance(Application.getInstance().getStationRealmConfig()).where(RealmStation.class).findAll().size());
    }

    @Test
    public void theRefreshJobsV5StepLoadsTheFeatureValues() throws Exception {
        AppStart.start(AppStart.launcherIntent(), null);
        FeaturePreferences_ features = new FeaturePreferences_(RuntimeEnvironment.getApplication());
        // The flag is set to true first, so reading false afterwards proves the load wrote the
        // value it fetched.
        features.edit().featureQSRDisabled().put(true).apply();
        // A one-element array lets the anonymous listener set a flag the test reads. onJobFailed
        // leaves the flag false, so a failure shows up as the assertTrue below failing.
        boolean[] finished = new boolean[1];
        BackgroundJobUtils.loadV5Features(new CompositeDisposable(), new OnJobFinishedListener() {
            @Override
            public void onJobFinished() {
                finished[0] = true;
            }

            @Override
            public void onJobFailed() {
            }
        }, features);
        // The loop idles at most 50 times and stops as soon as the job reports that it finished,
        // so a job that never reports cannot hang the test.
        for (int i = 0; i < 50 && !finished[0]; i++) AppStart.idle();

        assertTrue(finished[0]);
        assertFalse(features.featureQSRDisabled().get());
    }

    @Test
    public void anExpiringFordTokenIsRefreshedWhenTheMainScreenIsReady() throws Exception {
        signedIn();
        // A real token pair is fetched from the backend with the same user's credentials, so the
        // refresh has a valid refresh token to use.
        FordAccessTokenResponse ford = new ServicesFactory().createBaseNonAuthorizedApiService()
                .getFordTokenAccess("driver@example.com", "Fuel-2026!").blockingFirst().response;
        // An expiry 60,000 ms ahead counts as expiring, so the next ready main screen should
        // refresh the token.
        FordSessionManager.getInstance().saveCredentials(ford.accessToken, ford.refreshToken, System.currentTimeMillis() + 60_000);

        // Setting up a new MainActivity is the point at which the main screen becomes ready.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The loop idles at most 30 times while the refresh token is unchanged.
        for (int i = 0; i < 30 && ford.refreshToken.equals(FordSessionManager.getInstance().getRefreshToken()); i++) AppStart.idle();

        // Both tokens must differ from the pair saved above, so the stored credential was replaced
        // and not just extended.
        assertNotEquals(ford.refreshToken, FordSessionManager.getInstance().getRefreshToken());
        assertNotEquals(ford.accessToken, FordSessionManager.getInstance().getCredential().getAccessToken());
    }
}
