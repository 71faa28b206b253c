package com.p97.mfp._v4.ui.fragments.payment;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.atTheStation;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.enterNumber;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.pay;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.history.list.TransactionHistoryListFragment;
import com.p97.mfp._v4.ui.fragments.history.share.TransactionShareFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.purchaseprogress.PurchaseProgressFragment;
import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpSecondFragment;
import com.p97.mfp._v4.ui.fragments.selectpumpprice.SelectPumpPriceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pay at pump: pump keypad, payment summary and (at a full-service station) amount keypad, PIN,
 * fuelling, receipt, history. At a self-service station the pump is filled up to the wallet's limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PayAtPumpFlowTest extends AppScreenTestSupport.SignedIn {

    /** The pump keypad at the seeded full-service station, where the attendant's amount is asked. */
    private void atTheFullServiceStation() {
        AppScreenTestSupport.atTheFullServiceStation(main);
        main.showSelectPump();
    }

    @Test
    public void anOutOfOrderPumpIsRefused() {
        atTheStation(main);
        // Pump 5 of the seeded station is out of order.
        Fragment keypad = enterNumber(main, SelectPumpSecondFragment.TAG, "5");
        assertEquals(View.VISIBLE, view(keypad, R.id.tvInvalidPumpNumber).getVisibility());
        assertNull(shown(main, PayAtPumpFragment.TAG));
    }

    @Test
    public void atAFullServiceStationTheAmountKeypadSetsTheAmount() {
        atTheFullServiceStation();
        enterNumber(main, SelectPumpSecondFragment.TAG, "2");
        enterNumber(main, SelectPumpPriceFragment.TAG + "_", "30");
        Fragment pay = pay(main);
        assertNotNull(pay);
        assertEquals("2", ((TextView) view(pay, R.id.tvPumpNumber)).getText().toString());
        waitFor(main, () -> ((TextView) view(pay, R.id.tvAmount)).getText().toString().contains("30"));

        tap(view(pay, R.id.relativelayout_amount));
        enterNumber(main, SelectPumpPriceFragment.TAG, "40");
        assertNull(shown(main, SelectPumpPriceFragment.TAG));
        assertEquals(4000, main.getPumpAmount());
        assertTrue(((TextView) view(pay, R.id.tvAmount)).getText().toString().contains("40"));
    }

    @Test
    public void fillingUpWithThePinFuelsShowsTheReceiptWhichIsEmailedAndListedInHistory() {
        // The main screen the sign-in returns to registers the device's push token.
        main = org.robolectric.Robolectric.buildActivity(main.getClass(), new android.content.Intent(
                com.p97.opensourcesdk.azure.BaseAzureSessionManager.ACTION_AZURE_SIGN_IN)).setup().get();
        Fragment pay = AppScreenTestSupport.payAtPump(main, "2");
        // A self-service pump is filled up to the wallet's limit: no amount to choose.
        assertEquals(View.GONE, view(pay, R.id.relativelayout_amount).getVisibility());
        waitFor(main, () -> view(pay, R.id.textview_proceedpayment).isEnabled());
        assertEquals(com.p97.mfp.Application.getLocalizedString("v4_at_pump_fill_up_button"), ((TextView) view(pay, R.id.tvAmount)).getText().toString());
        int paid = com.p97.mfp._data.DataManager.getInstance().getSuccessfullPaymentsCount();
        tap(view(pay, R.id.textview_proceedpayment));

        // The wallet PIN is asked first (where a PIN session opened by an earlier test has not confirmed it), the pump
        // is authorized and the fuelling followed to its end. The server pushes the finished transaction to the device;
        // the fuelling screen, shown again after the driver was away, completes the payment and opens its receipt.
        afterThePin(() -> !new com.p97.mfp.preferences.FirebaseTokenPreferences_(main).lastTransactionId().get().isEmpty(), "no push of the finished fuelling");
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        Fragment progress = fm.findFragmentByTag(PurchaseProgressFragment.TAG);
        fm.beginTransaction().setMaxLifecycle(progress, androidx.lifecycle.Lifecycle.State.STARTED).commitNow();
        fm.beginTransaction().setMaxLifecycle(progress, androidx.lifecycle.Lifecycle.State.RESUMED).commitNow();
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG) != null
                && main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG).getView() != null);
        Fragment receipt = shown(main, TransactionDetailsFragment.TAG);
        waitFor(main, () -> "Harbour Street Fuel".equals(((TextView) view(receipt, R.id.tvGasName)).getText().toString()));
        // The finished payment counts towards the rate-the-app prompt.
        assertEquals(paid + 1, com.p97.mfp._data.DataManager.getInstance().getSuccessfullPaymentsCount());

        // The receipt is e-mailed from its share sheet.
        int sent = AppScreenTestSupport.outbox(AppScreenTestSupport.EMAIL).split("\"subject\"").length;
        waitFor(main, () -> view(receipt, R.id.btnShare).isShown());
        tap(view(receipt, R.id.btnShare));
        Fragment share = shown(main, TransactionShareFragment.TAG);
        tap(list(share, R.id.recyclerview).findViewHolderForAdapterPosition(0).itemView);
        waitFor(main, () -> AppScreenTestSupport.outbox(AppScreenTestSupport.EMAIL).split("\"subject\"").length > sent);
        main.getSupportFragmentManager().popBackStack();
        settle(main);

        main.showHistory();
        Fragment history = shown(main, TransactionHistoryListFragment.TAG);
        waitFor(main, () -> list(history, R.id.recyclerview).getAdapter() != null
                && list(history, R.id.recyclerview).getAdapter().getItemCount() >= 1);
    }

    @Test
    public void aDriverAwayDuringTheWaitAfterFuellingGetsTheReceiptOnReturn() {
        main = org.robolectric.Robolectric.buildActivity(main.getClass(), new android.content.Intent(
                com.p97.opensourcesdk.azure.BaseAzureSessionManager.ACTION_AZURE_SIGN_IN)).setup().get();
        AppScreenTestSupport.proceed(main, AppScreenTestSupport.payAtPump(main, "2"));
        com.p97.mfp.preferences.FirebaseTokenPreferences_ push = new com.p97.mfp.preferences.FirebaseTokenPreferences_(main);
        afterThePin(() -> !push.lastTransactionId().get().isEmpty(), "the fuelling did not finish");
        AppScreenTestSupport.idle();
        // The push of the finished fuelling goes unseen; the driver leaves before the receipt opens.
        push.edit().lastTransactionId().put("").apply();
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        Fragment progress = fm.findFragmentByTag(PurchaseProgressFragment.TAG);
        fm.beginTransaction().setMaxLifecycle(progress, androidx.lifecycle.Lifecycle.State.STARTED).commitNow();
        fm.beginTransaction().setMaxLifecycle(progress, androidx.lifecycle.Lifecycle.State.RESUMED).commitNow();
        waitFor(main, () -> fm.findFragmentByTag(TransactionDetailsFragment.TAG) != null);
        assertNull(fm.findFragmentByTag(PurchaseProgressFragment.TAG));
    }

    /** Waits until the condition holds, once the wallet PIN is confirmed where one is asked (a PIN session opened by an earlier test asks none). */
    private void afterThePin(java.util.function.BooleanSupplier condition, String failure) {
        try {
            AppScreenTestSupport.await(condition, 3000, () -> "");
        } catch (AssertionError pinAsked) {
            AppScreenTestSupport.confirmPin(main);
            AppScreenTestSupport.await(condition, 20000, () -> failure);
        }
    }

    @Test
    public void aCarWashPickedFromTheSheetIsAddedToThePayment() {
        Fragment pay = AppScreenTestSupport.payAtPump(main, "2");
        tap(view(pay, R.id.relativelayout_carwash));
        Fragment sheet = shown(main, com.p97.mfp._v4.ui.fragments.carwash.CarWashFragment.TAG);
        tap(list(sheet, R.id.recyclerview).findViewHolderForAdapterPosition(1).itemView);
        waitFor(main, () -> ((TextView) view(pay, R.id.tvCarWashAmount)).getText().toString().contains("20"));
    }

    @Test
    public void aDriverWithNoPaymentMethodIsSentFromThePumpToAddOne() {
        AppScreenTestSupport.signOut();
        AppScreenTestSupport.signIn("newdriver@example.com", "Start-2026!");
        main = AppScreenTestSupport.launchMain();
        Fragment pay = AppScreenTestSupport.payAtPump(main, "2");
        assertFalse(view(pay, R.id.textview_proceedpayment).isEnabled());
        tap(view(pay, R.id.wallet));
        assertNotNull(shown(main, com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistadd.AddFundingSourceListFragment.TAG));
    }

    @Test
    public void theFuellingScreensCloseLeavesItWhileThePumpRuns() {
        // Pump 3: the fuelling left running keeps its pump in use.
        AppScreenTestSupport.proceed(main, AppScreenTestSupport.payAtPump(main, "3"));
        // While the pump runs (the fuelling screen follows it to the receipt), once the PIN is confirmed where one is
        // asked (a PIN session opened by an earlier test asks none).
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        java.util.function.BooleanSupplier fuelling = () -> fm.executePendingTransactions() | fm.findFragmentByTag(PurchaseProgressFragment.TAG) != null
                && view(fm.findFragmentByTag(PurchaseProgressFragment.TAG), R.id.imageview_close).isShown();
        afterThePin(fuelling, "no fuelling screen");
        tap(view(fm.findFragmentByTag(PurchaseProgressFragment.TAG), R.id.imageview_close));
        assertNull(shown(main, PurchaseProgressFragment.TAG));
    }

    @Test
    public void aWalletLimitSetsTheAmountToTheCent() {
        AppScreenTestSupport.payAtPump(main, "2");
        main.getCurrentWallet().authLimit = 75.10;
        main.onWalletChanged(main.getCurrentWallet());
        assertEquals(7510, main.getPumpAmount());
    }

    @Test
    public void aZeroAmountIsRefused() {
        atTheFullServiceStation();
        enterNumber(main, SelectPumpSecondFragment.TAG, "2");
        Fragment keypad = enterNumber(main, SelectPumpPriceFragment.TAG + "_", "0");
        assertEquals(View.VISIBLE, view(keypad, R.id.tvInvalidPumpNumber).getVisibility());
        assertNotNull(shown(main, SelectPumpPriceFragment.TAG + "_"));
    }
}
