/*
 * Robolectric tests of what Get Fuel opens when no payment can start. Each test signs in first.
 * getFuel then launches MainActivity, delivers a location, shows a station by id or by
 * coordinates, waits for the home info response and taps Get Fuel, after which the test checks
 * which dialog is shown. The last test also calls endProcess and turns a server feature on, and it
 * clears that feature in finally.
 */
package com.p97.mfp._v4.ui.fragments.home;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.addrewards.checkrewardscardexist.CheckRewardsCardExistFragment;
import com.p97.mfp._v4.ui.fragments.home.nomobilepaymentdialog.NoMobilePaymentDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.nostoreselecteddialog.NoStoreSelectedDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.paymentdialog.PaymentDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.payment.krsbeforepament.KrsBeforePaymentDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "Get Fuel" where no payment can start: no station, a station with mobile payment offline, no rewards card when one is required. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PaymentNoticesTest extends AppScreenTestSupport.SignsOut {

    /**
     * Set by getFuel, so it is null until a test calls it.
     */
    private MainActivity main;

    /**
     * A null storeId selects the station by the same coordinates that were delivered as the
     * driver's location.
     */
    private void getFuel(String storeId, double latitude, double longitude) {
        main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.deliverLocation(main, latitude, longitude);
        if (storeId == null) main.showStationDetails(latitude, longitude);
        else main.showStationDetails(storeId);
        // Waiting for the home info response lets Get Fuel decide with the loaded station data
        // rather than before it arrives.
        waitFor(main, () -> main.getHomeInfoResponse() != null);
        tap(view(shown(main, StationDetailsFragment.TAG), R.id.filledactionbutton_get_fuel));
    }

    @Test
    public void withNoStationNearbyTheNoStoreNoticeShowsAndCloses() {
        AppScreenTestSupport.signIn();
        // A kilometre from the nearest station, outside the tenant's geofence.
        getFuel(null, -33.8778, 151.2093);
        Fragment notice = shown(main, NoStoreSelectedDialogFragment.TAG);
        assertNotNull(notice);
        // Checking that PaymentDialogFragment is absent shows the notice replaced the payment
        // dialog rather than appearing beside it.
        assertNull(shown(main, PaymentDialogFragment.TAG));
        tap(view(notice, R.id.button_close));
        waitFor(main, () -> shown(main, NoStoreSelectedDialogFragment.TAG) == null);
    }

    @Test
    public void atAStationWithMobilePaymentOfflineTheUnavailableNoticeShows() {
        // The seeded Southbank station has its mobile payments offline.
        AppScreenTestSupport.signIn();
        // The coordinates are given alongside the id so the delivered location sits at that
        // station.
        getFuel("AU-2001", -37.8226, 144.965);
        assertNotNull(shown(main, NoMobilePaymentDialogFragment.TAG));
        assertNull(shown(main, PaymentDialogFragment.TAG));
    }

    @Test
    public void whenTheTenantRequiresARewardsCardPayingAsksToRegisterOne() throws Exception {
        // A driver with no rewards card, which no other test adds.
        AppScreenTestSupport.signIn("receiptdriver@example.com", "Receipt-2026!");
        // The app's singletons made in an earlier test still read that test's feature settings.
        com.p97.mfp.AppStart.endProcess();
        // Set after endProcess so the singletons rebuilt by this launch read the feature; the null
        // in finally removes the setting for later tests.
        AppScreenTestSupport.serverFeature("FEATURE_KRS_REQUIRED_FOR_PAYMENTS", true);
        try {
            getFuel(AppScreenTestSupport.STORE, -33.8688, 151.2093);
            // The rewards-card prompt appears only after Pay at Pump is chosen in the payment
            // dialog, not at Get Fuel itself.
            tap(view(shown(main, PaymentDialogFragment.TAG), R.id.button_pay_at_pump));
            Fragment prompt = shown(main, KrsBeforePaymentDialogFragment.TAG);
            assertNotNull(prompt);
            // Register in the prompt opens CheckRewardsCardExistFragment.
            tap(view(prompt, R.id.btnRegisterKrs));
            assertNotNull(shown(main, CheckRewardsCardExistFragment.TAG));
        } finally {
            AppScreenTestSupport.serverFeature("FEATURE_KRS_REQUIRED_FOR_PAYMENTS", null);
        }
    }
}
