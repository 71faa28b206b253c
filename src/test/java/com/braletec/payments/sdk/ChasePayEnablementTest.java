/*
 * Checks enablement under Robolectric, installing a test key store before each test and removing
 * it after. The activity is set to the certification environment. The tests walk through begin,
 * the provisioning return link handled by onEnablementResult, complete and checkEnablement, and
 * read results from one EnablementAnswers whose incomplete[0] holds the last result code.
 */
package com.braletec.payments.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.braletec.payments.sdk.domain.AppAuthenticationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidkeystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChasePayEnablementTest {

    private ChasePayEnablement enablement;

    /**
     * JUnit builds a new test instance for each test method, so answers do not carry over between
     * tests.
     */
    private final ChasePayTestSupport.EnablementAnswers callback = new ChasePayTestSupport.EnablementAnswers();

    @After
    public void tearDown() {
        AndroidKeyStoreProvider.uninstall();
    }

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChasePayEnablement.setCertificationEnvironment(activity);
        enablement = new ChasePayEnablement(activity);
    }

    /**
     * Fills every field with the step-up authentication type; only the customer id varies.
     */
    private static EnablementRequest request(String customer) {
        return new EnablementRequest(customer, "Fuel Rewards Station", "MERCH-P97", "session-7",
                "fuelapp://chasepay/enabled", "en", AppAuthenticationType.USERNAME_PWD_STEP_UP);
    }

    @Test
    public void beginChecksTheRequestThenStopsAtDeviceAttestationWithoutPlayServices() {
        // An empty second field must be refused with -4.
        enablement.begin(new EnablementRequest("cust-1", "", "MERCH-P97", "session-7", "fuelapp://x", "en",
                AppAuthenticationType.USERNAME_PWD), callback);
        assertEquals(-4, callback.incomplete[0]);

        enablement.begin(request("cust-1"), callback);
        // SafetyNet attestation needs Google Play services, which a desktop JVM has not: reported as -1.
        assertEquals(-1, callback.incomplete[0]);
    }

    @Test
    public void returnFromProvisioningStoresTheCcmacForTheCustomer() {
        enablement.begin(request("cust-1"), callback);
        // The return link says a credential is available and carries a session and a uuid;
        // onEnablementResult must pass DS-77 on as the digital session id.
        enablement.onEnablementResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "fuelapp://chasepay/enabled?chasePayCredentialAvailable=true&digitalSessionId=DS-77&uuid=U-1")));
        assertEquals("DS-77", callback.ready[0]);

        // After complete returns true, cust-1 counts as enabled and cust-2 must see
        // ANOTHER_CUSTOMER_ENABLED.
        assertTrue(enablement.complete("CCMAC-cust-1", "DS-77", "DEV-cust-1"));
        assertEquals(ChasePayEnablement.EnablementStatus.CUSTOMER_ENABLED, enablement.checkEnablement("cust-1"));
        assertEquals(ChasePayEnablement.EnablementStatus.ANOTHER_CUSTOMER_ENABLED, enablement.checkEnablement("cust-2"));

        // After removal, cust-1 is back to NO_CUSTOMER_ENABLED.
        enablement.removeEnablement();
        assertEquals(ChasePayEnablement.EnablementStatus.NO_CUSTOMER_ENABLED, enablement.checkEnablement("cust-1"));
    }

    /** A screen on which asking for installed packages fails once broken is set. */
    public static class BrokenPackagesActivity extends Activity {
        /**
         * Set only after setup, so creating the activity still gets a working package manager.
         */
        boolean broken;

        @Override
        public android.content.pm.PackageManager getPackageManager() {
            if (broken) {
                throw new IllegalStateException("package manager gone");
            }
            return super.getPackageManager();
        }
    }

    @Test
    public void failureWhileStartingAttestationIsReportedIncomplete() {
        BrokenPackagesActivity activity = Robolectric.buildActivity(BrokenPackagesActivity.class).setup().get();
        activity.broken = true;
        // A fresh ChasePayEnablement on the broken activity; the IllegalStateException must not
        // escape begin but be reported as -1.
        new ChasePayEnablement(activity).begin(request("cust-1"), callback);
        assertEquals(-1, callback.incomplete[0]);
    }

    @Test
    public void cancelledProvisioningIsReportedIncomplete() {
        enablement.begin(request("cust-1"), callback);
        // A return with chasePayCredentialAvailable=false and no session data must be reported as
        // -8.
        enablement.onEnablementResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "fuelapp://chasepay/enabled?chasePayCredentialAvailable=false")));
        assertEquals(-8, callback.incomplete[0]);
    }
}
