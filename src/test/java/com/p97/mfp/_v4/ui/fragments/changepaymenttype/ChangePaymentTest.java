/*
 * Checks the change-payment sheet opened from the pay-at-pump screen for pump "2", which is set up
 * again before each test. tapRow scrolls the sheet's list until some row shows the text, taps that
 * whole row and settles the main looper so the choice has taken effect. The tests switch the
 * wallet to the driver's other card, pay with the gift card through the PIN to the transaction
 * details, and start adding a card.
 */
package com.p97.mfp._v4.ui.fragments.changepaymenttype;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns.AddTnsCardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet row of pay at pump: the change-payment sheet picks another card or starts adding one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class ChangePaymentTest extends AppScreenTestSupport.SignedIn {

    /**
     * Kept so a test can carry on the payment from this screen after the sheet closes.
     */
    private Fragment pay;
    private Fragment sheet;

    @Before
    public void openTheSheetFromPayAtPump() {
        pay = AppScreenTestSupport.payAtPump(main, "2");
        // Tapping the wallet row opens the change-payment sheet.
        tap(view(pay, R.id.wallet));
        sheet = shown(main, ChangePaymentFragment.TAG);
        assertNotNull(sheet);
    }

    private void tapRow(String text) {
        RecyclerView rows = list(sheet, R.id.recyclerview);
        // findContainingItemView turns the matched TextView into its row's item view, so the tap
        // lands on the row itself.
        AppScreenTestSupport.scrollAndTap(rows.findContainingItemView(ScreenText.scrollTo(rows, text)));
        settle(main);
    }

    @Test
    public void pickingTheOtherCardMakesItThePaymentsWallet() {
        // The seeded driver's other card (an earlier test may have made the gift card the preferred one).
        String other = "4242".equals(main.getCurrentWallet().lastFour) ? "1111" : "4242";
        tapRow("4242".equals(other) ? "Gift Card" : "Everyday Visa");
        // The test waits for both: the wallet now ends in the other card's digits, and the sheet
        // has closed.
        waitFor(main, () -> other.equals(main.getCurrentWallet().lastFour) && shown(main, ChangePaymentFragment.TAG) == null);
    }

    @Test
    public void aGiftCardHoldingLessThanTheLimitFillsUp() {
        tapRow("Gift Card");
        // After the gift card is picked, the payment goes on and the PIN is confirmed; the
        // transaction details screen shows it went through.
        AppScreenTestSupport.proceed(main, pay);
        AppScreenTestSupport.confirmPin(main);
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG) != null);
    }

    @Test
    public void addingAPaymentMethodOpensTheCardForm() {
        tapRow(Application.getLocalizedString("v4_add_new_payment"));
        // Two rows in turn: "add new payment" opens the list of methods, and the card-on-file row
        // opens the card form.
        tapRow(Application.getLocalizedString("v4_add_payment_card_on_file"));
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(AddTnsCardFragment.TAG) != null);
    }
}
