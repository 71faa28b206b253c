/*
 * Drives the pay-at-pump screens of the alternate flow, which a server feature switches on,
 * through Robolectric and the shared screen-test helpers. The first test signs in itself and opens
 * the full-service station. From the station card's Get Fuel it reaches the one-screen pump
 * keypad, checks a refused pump and an accepted one, sets the amount in the purchase options and
 * proceeds through the PIN to the receipt. The second test starts on the home screen away from the
 * station. The class does not extend the signed-in base, so each test sets up the feature and
 * session, and the teardown removes both.
 */
package com.p97.mfp._v4.ui.fragments.payment;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.enterNumber;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.home.paymentdialog.PaymentDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.payment.alternateflowpayment.AlternateFlowPayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.selectpumpprice.SelectPumpPriceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pay at pump in the alternate flow the tenant can switch on: pump keypad and purchase options on one screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class AlternatePayAtPumpTest {

    /**
     * Runs after every test, passed or failed: clearing the feature to null and signing out keep
     * the flag and the session from carrying into later tests.
     */
    @After
    public void signOut() {
        AppScreenTestSupport.serverFeature("FEATURE_SINCLAIR_PUMP_FLOW", null);
        AppScreenTestSupport.signOut();
    }

    @Test
    public void thePumpKeypadAndPurchaseOptionsLeadToTheFuellingAndItsReceipt() {
        // The flag is set before sign-in and before the main activity is launched, so it is
        // already on when each screen of this test opens.
        AppScreenTestSupport.serverFeature("FEATURE_SINCLAIR_PUMP_FLOW", true);
        AppScreenTestSupport.signIn();
        MainActivity main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.atTheFullServiceStation(main);
        tap(view(shown(main, StationDetailsFragment.TAG), R.id.filledactionbutton_get_fuel));
        tap(view(shown(main, PaymentDialogFragment.TAG), R.id.button_pay_at_pump));
        Fragment screen = shown(main, AlternateFlowPayAtPumpFragment.TAG);

        // The station has four pumps.
        enterNumber(main, AlternateFlowPayAtPumpFragment.TAG, "9");
        // Pump 9 is past the station's four pumps, so the invalid-pump label shows; the next entry
        // of 2 is accepted and reaches the activity as its pump number.
        assertEquals(View.VISIBLE, view(screen, R.id.tvInvalidPumpNumber).getVisibility());
        enterNumber(main, AlternateFlowPayAtPumpFragment.TAG, "2");
        assertEquals(2, main.getPumpNumber());
        assertEquals(View.VISIBLE, view(screen, R.id.textview_proceedpayment).getVisibility());

        tap(view(screen, R.id.textview_purchase_options));
        settle(main);
        assertEquals(View.VISIBLE, view(screen, R.id.stage_two).getVisibility());
        tap(view(screen, R.id.relativelayout_amount));
        enterNumber(main, SelectPumpPriceFragment.TAG, "30");
        // The amount is kept in cents: 30 entered on the price keypad becomes 30 × 100 = 3000.
        assertEquals(3000, main.getPumpAmount());

        tap(view(screen, R.id.textview_proceedpayment));
        AppScreenTestSupport.confirmPin(main);
        // The pump is authorized and the fuelling followed to its receipt.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG) != null);
    }

    @Test
    public void awayFromTheStationTheAlternateHomesGetFuelAsksFirstAndItsContinueOpensThePumpKeypad() {
        AppScreenTestSupport.serverFeature("FEATURE_SINCLAIR_PUMP_FLOW", true);
        AppScreenTestSupport.onHome(true, () -> {
            MainActivity main = AppScreenTestSupport.launchMain();
            AppScreenTestSupport.showHomeStation(main, false);
            AppScreenTestSupport.deliverLocation(main, -33.88, 151.207);
            // Away from the station, the promo's pay-at-pump button leads to the soft geofence
            // dialog, looked up by its plain tag, and its OK still opens the pump keypad.
            tap(view(shown(main, com.p97.mfp.p66alternate.AlternateFeaturedPromoFragment.TAG), R.id.btnPayAtPump));
            tap(view(shown(main, "PaymentDialogGeofenceSoft"), R.id.btnOk));
            assertNotNull(shown(main, AlternateFlowPayAtPumpFragment.TAG));
        });
    }
}
