/*
 * Walks the add-rewards-card screens of a signed-in main screen. Each test signs in, launches
 * MainActivity, goes from settings to the rewards list and its add button to the KRS card
 * question, and then chooses card number or phone lookup. rewardsCardQuestion is static so that
 * EnrollRewardsCardTest can reach the same screen. Signing out after each test comes from the
 * SignsOut base class.
 */
package com.p97.mfp._v4.ui.fragments.addrewards;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard.AddRewardsCardFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.checkrewardscardexist.CheckRewardsCardExistFragment;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.cancelloyaltyregistration.CancelLoyaltyRegistrationFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone.EnterKrsPhoneNumberFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone.SwitchKrsEnrollTypeFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.mfp._v4.ui.fragments.settings.SettingsFragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adding a rewards card: the KRS questions, card number or phone lookup, and leaving on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class AddRewardsFlowTest extends AppScreenTestSupport.SignsOut {

    private MainActivity main;

    @Before
    public void launch() {
        // Sign-in must come before launchMain so the main screen opens signed in, which the
        // rewards list needs.
        AppScreenTestSupport.signIn("newdriver@example.com", "Start-2026!");
        main = AppScreenTestSupport.launchMain();
    }

    /** Settings, rewards, add: the KRS programme makes the app ask whether the driver has a card. */
    static Fragment rewardsCardQuestion(MainActivity main) {
        tap(main.findViewById(R.id.button_settings));
        ScreenText.tap(list(shown(main, SettingsFragment.TAG), R.id.recyclerview), Application.getLocalizedString("v4_settings_loyalty"));
        Fragment cards = shown(main, LoyaltyListFragment.TAG);
        // The add button is tapped only once it is enabled, after the card list has loaded.
        waitFor(main, () -> view(cards, R.id.button_add).isEnabled());
        tap(view(cards, R.id.button_add));
        // Waits for the fragment to be added before reading it through shown.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(CheckRewardsCardExistFragment.TAG) != null);
        return shown(main, CheckRewardsCardExistFragment.TAG);
    }

    private Fragment enrolType() {
        tap(view(rewardsCardQuestion(main), R.id.btnAddCard));
        return shown(main, SwitchKrsEnrollTypeFragment.TAG);
    }

    private void type(Fragment screen, String digits) {
        AppScreenTestSupport.typeDigits(screen.getView(), digits);
    }

    @Test
    public void aCardNumberIsAddedAndItsDetailsOpen() {
        tap(view(enrolType(), R.id.btnCardNumber));
        Fragment add = shown(main, AddRewardsCardFragment.TAG);
        // Digits are typed through the screen's own keypad helper, as a user would enter them.
        type(add, "7000555566667778");
        // The app goes on only while its window has focus, as on a device with no dialog over it.
        org.robolectric.shadows.ShadowViewRootImpl window = org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView(), "getViewRootImpl"));
        // Gives the main window focus by hand, because Robolectric does not grant it here and the
        // next step proceeds only with focus.
        window.callWindowFocusChanged(true);
        tap(view(add, R.id.icNext));

        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(LoyaltyCardDetailsFragment.TAG) != null);
        // The details screen receives the new card as a serializable argument, and its id must be
        // the typed number.
        LoyaltyCard card = (LoyaltyCard) shown(main, LoyaltyCardDetailsFragment.TAG).getArguments().getSerializable("loyaltyCardKey");
        assertEquals("7000555566667778", card.getLoyaltyCardId());
    }

    @Test
    public void aPhoneNumberFindsTheKrsCard() {
        tap(view(enrolType(), R.id.btnPhoneNumber));
        Fragment phone = shown(main, EnterKrsPhoneNumberFragment.TAG);
        type(phone, "0412345678");
        tap(view(phone, R.id.round_button_action));

        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(AddRewardsCardFragment.TAG) != null);
        Fragment add = shown(main, AddRewardsCardFragment.TAG);
        assertEquals("7100000000000004", add.getArguments().getString("cardNumber"));

        // The card holder's last name, then a wrong PIN: the app says the PIN is not right.
        waitFor(main, () -> view(add, R.id.etUserName).isShown());
        ((android.widget.EditText) view(add, R.id.etUserName)).setText("Driver");
        tap(view(add, R.id.icNext));
        // The four digits typed here form the wrong PIN.
        type(add, "0000");
        // The message is a short snackbar, in the server's texts: looked for as the answer comes, before it goes.
        AppScreenTestSupport.loadFeatures();
        try {
            tap(view(add, R.id.icNext));
            // Waits up to 5000 ms for the snackbar text and reports "no wrong-PIN message" on
            // timeout.
            AppScreenTestSupport.await(() -> ScreenText.find(main.getWindow().getDecorView(), "The PIN is not right") != null,
                    5000, () -> "no wrong-PIN message");
        } finally {
            AppScreenTestSupport.forgetTexts();
        }
    }

    @Test
    public void leavingThePhoneLookupAsksFirst() {
        tap(view(enrolType(), R.id.btnPhoneNumber));
        Fragment phone = shown(main, EnterKrsPhoneNumberFragment.TAG);
        // A back key on the phone screen should open the cancel-registration question instead of
        // leaving at once.
        phone.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        tap(view(shown(main, CancelLoyaltyRegistrationFragment.TAG), R.id.button_no));
        settle(main);
        // After "no" has been answered and the screen has settled, the phone-lookup screen must be
        // gone.
        assertNull(shown(main, EnterKrsPhoneNumberFragment.TAG));
    }
}
