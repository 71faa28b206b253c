/*
 * Drives the payment SDK's enablement and checkout under Robolectric against a stub backend, with
 * Play services availability and SafetyNet attestation replaced by shadows. setUp starts the
 * backend as a proxy, writes an API key into the app's manifest meta-data, grants coarse location,
 * builds a resumed activity and switches enablement to the certification environment; tearDown
 * stops the backend. The enablement tests call begin and then read the activities the application
 * was asked to start, polling with ChasePayTestSupport.await because the SDK starts them
 * asynchronously. The checkout test makes its wallet and transaction calls only after
 * enablement.complete has returned true.
 */
package com.braletec.payments.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.braletec.payments.sdk.domain.AppAuthenticationType;
import com.braletec.payments.sdk.util.LocationPermissionActivity;
import com.braletec.payments.sdk.service.response.WalletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.StubBackend;

/** On a device with Play services (shadowed): enablement up to the provisioning page, then wallet and checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class,
        PlayServicesShadows.Client.class, PlayServicesShadows.Response.class})
public class ChasePayWithPlayServicesTest {

    private StubBackend backend;
    private Activity activity;

    // One answer collector per test: JUnit builds a fresh instance of the class for each test
    // method, so answers from one test do not carry into another.
    private final ChasePayTestSupport.EnablementAnswers callback = new ChasePayTestSupport.EnablementAnswers();

    @Before
    public void setUp() throws Exception {
        backend = ChasePayTestSupport.startBackendAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        // The app's SafetyNet API key (manifest meta-data CHASE_API_KEY).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHASE_API_KEY", "test-api-key");
        // The user has allowed location: the SDK asks Play services for a fix, and goes on without one after its timer.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() takes the activity through create, start and resume, so the SDK is handed a
        // resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before any test constructs ChasePayEnablement with this activity.
        ChasePayEnablement.setCertificationEnvironment(activity);
    }

    @After
    public void tearDown() {
        ChasePayTestSupport.stop(backend);
    }

    // Shared by every test; its merchant id and return URI are what the provisioning test expects
    // back as extras, and the same URI carries the enablement result.
    private static EnablementRequest enablementRequest() {
        return new EnablementRequest("cust-1", "Fuel Rewards Station", "MERCH-P97", "session-7",
                "fuelapp://chasepay/enabled", "en", AppAuthenticationType.USERNAME_PWD_STEP_UP);
    }

    @Test
    public void withoutLocationAllowedBeginAsksForItAndGoesOnOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Revokes the grant made in setUp, so begin has to ask for location before it can go on.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        new ChasePayEnablement(activity).begin(enablementRequest(), callback);
        // Blocks until the application records a started activity; peek leaves it queued for the
        // next line to take.
        ChasePayTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationPermissionActivity.class.getName(), asked.getComponent().getClassName());

        // The user allows location on the SDK's permission screen.
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class, asked).setup().get();
        // The grant is recorded before the permission result is delivered, so a permission check
        // made while the result is handled finds location allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.onRequestPermissionsResult(1234, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // As a side effect the predicate consumes every queued start that is not an ACTION_VIEW
        // intent, and it holds once a view intent is at the head of the queue.
        ChasePayTestSupport.await(() -> {
            while (shadowOf(app).peekNextStartedActivity() != null
                    && !Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction())) {
                shadowOf(app).getNextStartedActivity(); // The system's permission dialog.
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The remaining view intent must open the provisioning page, checked by its path alone.
        assertEquals("/chasepay/enablement/provision", shadowOf(app).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void withTheChasePayAppInstalledBeginHandsItTheProvisioning() throws Exception {
        // A plain stand-in of the Chase Pay app: its package on the device.
        android.content.pm.PackageInfo chaseApp = new android.content.pm.PackageInfo();
        chaseApp.packageName = "com.chasepay.sig.android";
        chaseApp.applicationInfo = new android.content.pm.ApplicationInfo();
        chaseApp.applicationInfo.packageName = chaseApp.packageName;
        // With this package installed, begin is expected to hand provisioning to that app by an
        // explicit intent instead of opening the provisioning page as in the previous test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chaseApp);

        new ChasePayEnablement(activity).begin(enablementRequest(), callback);
        ChasePayTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.braletec.payments.PROVISION", opened.getAction());
        assertEquals("com.chasepay.sig.android", opened.getPackage());
        // The extras carry the merchant id and return URI from enablementRequest.
        assertEquals("MERCH-P97", opened.getStringExtra("merchantId"));
        assertEquals("fuelapp://chasepay/enabled", opened.getStringExtra("merchantURI"));
    }

    @Test
    public void enabledCustomerGetsTheWalletAndPaysWithItsSession() throws Exception {
        ChasePayEnablement enablement = new ChasePayEnablement(activity);
        enablement.begin(enablementRequest(), callback);
        // Delivers the return URI as the enablement result, with the credential flag, digital
        // session id and uuid as query parameters; complete is then called with that same session
        // id.
        enablement.onEnablementResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "fuelapp://chasepay/enabled?chasePayCredentialAvailable=true&digitalSessionId=DS-77&uuid=U-1")));
        assertTrue(enablement.complete("CCMAC-cust-1", "DS-77", "DEV-cust-1"));

        // One-element arrays are holders the anonymous callbacks can write; failure stays 0 until
        // onFailure reports a code, and sent becomes 1 on success or the error code on failure.
        final WalletResponse[] wallet = new WalletResponse[1];
        final int[] failure = {0};
        final int[] sent = {0};
        ChasePayCheckout checkout = new ChasePayCheckout(activity, new ChasePayCheckout.GetWalletCallback() {
            @Override
            public void onSuccess(WalletResponse walletResponse) {
                wallet[0] = walletResponse;
            }

            @Override
            public void onFailure(int errorCode, String message, boolean clearPreferences) {
                failure[0] = errorCode;
            }
        }, null, new ChasePayCheckout.SendTransactionCallback() {
            @Override
            public void onSuccess() {
                sent[0] = 1;
            }

            @Override
            public void onFailure(int errorCode, String message) {
                sent[0] = errorCode;
            }
        });
        CheckoutRequest request = ChasePayTestSupport.request("MERCH-P97");

        checkout.getWallet(request);
        ChasePayTestSupport.await(() -> wallet[0] != null || failure[0] != 0);
        assertEquals(0, failure[0]);
        assertEquals(2, wallet[0].getAccountPreferences().size());

        // Pays from account ACC-1 with the digital session id that the wallet response carried.
        checkout.sendTransaction(null, "ACC-1", request, wallet[0].getDigitalSessionId());
        ChasePayTestSupport.await(() -> sent[0] != 0);
        assertEquals(1, sent[0]);

        // The Rx form lists the wallet of the same login in a session of its own.
        final Object[] rx = new Object[1];
        // Success and error go into the same slot, so a failure surfaces at the cast below as a
        // ClassCastException rather than a silent pass.
        checkout.getChasePayWallet(activity, request, new java.util.HashMap<>()).subscribe(w -> rx[0] = w, e -> rx[0] = e);
        ChasePayTestSupport.await(() -> rx[0] != null);
        assertEquals(2, ((WalletResponse) rx[0]).getAccountPreferences().size());
        // The Rx call gets the same two account preferences but must open a separate digital
        // session.
        assertNotEquals(wallet[0].getDigitalSessionId(), ((WalletResponse) rx[0]).getDigitalSessionId());
    }
}
