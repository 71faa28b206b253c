/*
 * Drives the add-card screen inside a signed-in app: each test fills the form with a card number
 * no other test uses, taps Add, and checks what follows against the screens shown and against the
 * backend's wallet. launch loads the home data and keeps a handle on the add screen, which fill
 * and every test then use. walletHolds reads the wallet straight from the authorized API, so its
 * answer does not depend on any screen's copy of the wallet.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.add.MockAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.cardinfo.MockCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adding a test (mock) card, its card screen, renaming and deleting it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class MockCardFlowTest extends AppScreenTestSupport.SignedIn {

    /**
     * The add screen shown in launch. fill and the tests look up its views through this field, so
     * launch must set it first.
     */
    private Fragment add;

    @Before
    public void launch() {
        // The home data (with the wallet as it was) loads for the station nearby.
        AppScreenTestSupport.showHomeStation(main, false);
        main.showFragment(new MockAddFragment(), MockAddFragment.TAG);
        // shown gives the fragment under a tag; the tests also rely on it returning null once a
        // screen is gone.
        add = shown(main, MockAddFragment.TAG);
    }

    /** The seeded backend lives for the whole run, so each test adds a card of its own number. */
    private void fill(int outcome, String number) {
        ((Spinner) view(add, R.id.spinner_card_type)).setSelection(2); // Visa.
        ((Spinner) view(add, R.id.spinner_mock_type)).setSelection(outcome);
        ((EditText) view(add, R.id.edittext_card_number)).setText(number);
        ((EditText) view(add, R.id.edittext_expiration_date)).setText("12/30");
        // The tests pass 0 for a card that is simply added and 1 for an outcome that asks for a
        // balance. settle lets the spinner and text changes reach the fragment before a test taps
        // Add.
        settle(main);
    }

    @Test
    public void aBalanceOutcomeNeedsABalance() {
        // Outcome 1 is chosen and no balance is typed, so the form refuses before adding anything:
        // an error is set on the balance field and the card screen never opens.
        fill(1, "4000000000000010");
        tap(view(add, R.id.button_add));
        settle(main);

        assertNotNull(((EditText) view(add, R.id.edittext_balance)).getError());
        assertNull(shown(main, MockCardInfoFragment.TAG));
    }

    @Test
    public void theNewCardsNicknameShowsInTheWallet() {
        fill(0, "5555555555554444");
        tap(view(add, R.id.button_add));
        // Adding calls the backend, so the test polls until the card screen is registered instead
        // of settling once.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(MockCardInfoFragment.TAG) != null);
        Fragment card = shown(main, MockCardInfoFragment.TAG);

        // The driver types in the nickname field: its focus shows Save.
        ((FormFieldMedium) view(card, R.id.nickname_edit_text)).getEditText().requestFocus();
        ((FormFieldMedium) view(card, R.id.nickname_edit_text)).setText("Road trip");
        // settle lets the focus change show Save before it is tapped.
        settle(main);
        tap(view(card, R.id.save_button));
        settle(main);

        // A new wallet list is shown, so it loads the funding sources again and includes the saved
        // nickname.
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        Fragment wallet = shown(main, FundingSourceListFragment.TAG);
        // The list fills after its request returns, so the test waits for the row. It then looks
        // the row up again and checks that its whole text is the nickname.
        waitFor(main, () -> ScreenText.find(list(wallet, R.id.recyclerview), "Road trip") != null);
        assertEquals("Road trip", ScreenText.find(list(wallet, R.id.recyclerview), "Road trip").getText().toString());
    }

    @Test
    public void aCardAddedWhenTheWalletCannotBeReloadedClosesTheForm() {
        fill(0, "4012888888881881");
        // Only the next request whose URL matches is refused, with or without a trailing slash.
        // The card is added, but the wallet fetch after it fails.
        AppScreenTestSupport.backend().refuseNext(".*/wallet/v4/funding/?");
        tap(view(add, R.id.button_add));
        // The form must still close; walletHolds then shows the card reached the backend even
        // though the reload was refused.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(MockAddFragment.TAG) == null);
        assertTrue(walletHolds("1881"));
    }

    /** Whether the backend's wallet (as the app reads it) holds a card ending in these digits. */
    private static boolean walletHolds(String lastFour) {
        // blockingFirst waits for the first answer. Each SupportedFunding holds its cards in
        // wallets, and both loops scan all of them, so a card of any provider counts. For
        // "4012888888881881" the match is on "1881", and the first match returns true.
        for (SupportedFunding funding : new ServicesFactory().createBaseAuthorizedApiService()
                .getFundingsV4(null).blockingFirst().response.wallets) {
            for (Wallet w : funding.wallets) {
                if (lastFour.equals(w.lastFour)) return true;
            }
        }
        return false;
    }

    @Test
    public void aDeletedCardLeavesTheWallet() {
        fill(0, "6011000990139424");
        tap(view(add, R.id.button_add));
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(MockCardInfoFragment.TAG) != null);
        Fragment card = shown(main, MockCardInfoFragment.TAG);
        // The card is confirmed before the delete, so the later assertFalse shows that the delete
        // removed it.
        assertTrue(walletHolds("9424"));

        tap(view(card, R.id.remove_container));
        settle(main);
        // The yes button belongs to the confirmation shown over the card screen, so it is looked
        // up on the activity and not on the card fragment.
        tap(main.findViewById(R.id.button_yes));
        settle(main);

        assertFalse(walletHolds("9424"));
        // Deleting also closes the card screen.
        assertNull(shown(main, MockCardInfoFragment.TAG));
    }
}
