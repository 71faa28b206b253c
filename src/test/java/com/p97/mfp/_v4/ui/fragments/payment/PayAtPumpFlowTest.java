package com.p97.mfp._v4.ui.fragments.payment;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.history.list.TransactionHistoryListFragment;
import com.p97.mfp._v4.ui.fragments.history.share.TransactionShareFragment;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpSecondFragment;
import com.p97.mfp._v4.ui.fragments.selectpumpprice.SelectPumpPriceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Pay at pump from the station card: pump keypad, payment summary and amount keypad, PIN, fuelling, receipt, history. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ScreensATestSupport.App.class)
public class PayAtPumpFlowTest {

    private MainActivity main;

    @Before
    public void launch() {
        ScreensATestSupport.signIn();
        main = ScreensATestSupport.launchMain();
        ScreensATestSupport.showHomeStation(main, true);
        main.showSelectPump();
    }

    @After
    public void signOut() {
        ScreensATestSupport.signOut();
    }

    private Fragment enterNumber(String tag, String number) {
        Fragment keypad = shown(main, tag);
        ((EditText) view(keypad, R.id.edittext)).setText(number);
        view(keypad, R.id.round_button_action).performClick();
        settle(main);
        return keypad;
    }

    @Test
    public void anOutOfOrderPumpIsRefused() {
        // pump 5 of the seeded station is out of order
        Fragment keypad = enterNumber(SelectPumpSecondFragment.TAG, "5");
        assertEquals(View.VISIBLE, view(keypad, R.id.tvInvalidPumpNumber).getVisibility());
        assertNull(shown(main, PayAtPumpFragment.TAG));
    }

    @Test
    public void aValidPumpOpensPayAtPumpAndTheAmountKeypadSetsTheAmount() {
        enterNumber(SelectPumpSecondFragment.TAG, "2");
        Fragment pay = shown(main, PayAtPumpFragment.TAG);
        assertNotNull(pay);
        assertEquals("2", ((TextView) view(pay, R.id.tvPumpNumber)).getText().toString());

        view(pay, R.id.relativelayout_amount).performClick();
        enterNumber(SelectPumpPriceFragment.TAG, "30");
        assertNull(shown(main, SelectPumpPriceFragment.TAG));
        assertEquals(3000, main.getPumpAmount());
        assertTrue(((TextView) view(pay, R.id.tvAmount)).getText().toString().contains("30"));
    }

    @Test
    public void proceedingWithThePinFuelsShowsTheReceiptWhichIsEmailedAndListedInHistory() {
        enterNumber(SelectPumpSecondFragment.TAG, "2");
        Fragment pay = shown(main, PayAtPumpFragment.TAG);
        view(pay, R.id.relativelayout_amount).performClick();
        enterNumber(SelectPumpPriceFragment.TAG, "30");
        int paid = com.p97.mfp._data.DataManager.getInstance().getSuccessfullPaymentsCount();
        view(pay, R.id.textview_proceedpayment).performClick();
        settle(main);

        // the wallet PIN is asked first
        ScreensATestSupport.confirmPin(main);

        // the pump is authorized, the fuelling is followed to its end, and the receipt opens
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG) != null
                && main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG).getView() != null);
        Fragment receipt = shown(main, TransactionDetailsFragment.TAG);
        waitFor(main, () -> "Harbour Street Fuel".equals(((TextView) view(receipt, R.id.tvGasName)).getText().toString()));
        // the finished payment counts towards the rate-the-app prompt
        assertEquals(paid + 1, com.p97.mfp._data.DataManager.getInstance().getSuccessfullPaymentsCount());

        // the receipt is e-mailed from its share sheet
        int sent = ScreensATestSupport.outbox(ScreensATestSupport.EMAIL).split("\"subject\"").length;
        view(receipt, R.id.btnShare).performClick();
        Fragment share = shown(main, TransactionShareFragment.TAG);
        list(share, R.id.recyclerview).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(main, () -> ScreensATestSupport.outbox(ScreensATestSupport.EMAIL).split("\"subject\"").length > sent);
        main.getSupportFragmentManager().popBackStack();
        settle(main);

        main.showHistory();
        Fragment history = shown(main, TransactionHistoryListFragment.TAG);
        waitFor(main, () -> list(history, R.id.recyclerview).getAdapter() != null
                && list(history, R.id.recyclerview).getAdapter().getItemCount() >= 1);
    }

    @Test
    public void aCarWashPickedFromTheSheetIsAddedToThePayment() {
        enterNumber(SelectPumpSecondFragment.TAG, "2");
        Fragment pay = shown(main, PayAtPumpFragment.TAG);
        view(pay, R.id.relativelayout_carwash).performClick();
        Fragment sheet = shown(main, com.p97.mfp._v4.ui.fragments.carwash.CarWashFragment.TAG);
        list(sheet, R.id.recyclerview).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(main, () -> ((TextView) view(pay, R.id.tvCarWashAmount)).getText().toString().contains("20"));
    }

    @Test
    public void aZeroAmountIsRefused() {
        enterNumber(SelectPumpSecondFragment.TAG, "2");
        view(shown(main, PayAtPumpFragment.TAG), R.id.relativelayout_amount).performClick();
        Fragment keypad = enterNumber(SelectPumpPriceFragment.TAG, "0");
        assertEquals(View.VISIBLE, view(keypad, R.id.tvInvalidPumpNumber).getVisibility());
        assertNotNull(shown(main, SelectPumpPriceFragment.TAG));
    }
}
