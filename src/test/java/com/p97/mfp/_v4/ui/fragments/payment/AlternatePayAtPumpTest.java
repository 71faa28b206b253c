package com.p97.mfp._v4.ui.fragments.payment;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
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
import org.robolectric.annotation.LooperMode;

/** Pay at pump in the alternate flow the tenant can switch on: pump keypad and purchase options on one screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ScreensATestSupport.App.class)
public class AlternatePayAtPumpTest {

    @After
    public void signOut() {
        ScreensATestSupport.serverFeature("FEATURE_SINCLAIR_PUMP_FLOW", null);
        ScreensATestSupport.signOut();
    }

    private static void enterNumber(MainActivity main, Fragment screen, String number) {
        ((EditText) view(screen, R.id.edittext)).setText(number);
        view(screen, R.id.round_button_action).performClick();
        settle(main);
    }

    @Test
    public void thePumpKeypadAndPurchaseOptionsLeadToTheFuellingAndItsReceipt() {
        ScreensATestSupport.serverFeature("FEATURE_SINCLAIR_PUMP_FLOW", true);
        ScreensATestSupport.signIn();
        MainActivity main = ScreensATestSupport.launchMain();
        ScreensATestSupport.showHomeStation(main, true);
        view(shown(main, StationDetailsFragment.TAG), R.id.filledactionbutton_get_fuel).performClick();
        view(shown(main, PaymentDialogFragment.TAG), R.id.button_pay_at_pump).performClick();
        Fragment screen = shown(main, AlternateFlowPayAtPumpFragment.TAG);

        // pump 5 of the seeded station is out of order
        enterNumber(main, screen, "5");
        assertEquals(View.VISIBLE, view(screen, R.id.tvInvalidPumpNumber).getVisibility());
        enterNumber(main, screen, "2");
        assertEquals(2, main.getPumpNumber());
        assertEquals(View.VISIBLE, view(screen, R.id.textview_proceedpayment).getVisibility());

        view(screen, R.id.textview_purchase_options).performClick();
        assertEquals(View.VISIBLE, view(screen, R.id.stage_two).getVisibility());
        view(screen, R.id.relativelayout_amount).performClick();
        enterNumber(main, shown(main, SelectPumpPriceFragment.TAG), "30");
        assertEquals(3000, main.getPumpAmount());

        view(screen, R.id.textview_proceedpayment).performClick();
        ScreensATestSupport.confirmPin(main);
        // the pump is authorized and the fuelling followed to its receipt
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG) != null);
    }
}
