/*
 * Tests for a rewards account whose sign-in needs its password again, each checked through the
 * card's details in settings. The first test renews the account from the home card and fails once
 * with a wrong password before the right one. The second marks the seeded account expired, signs
 * out through settings, and checks that the next driver's card shows a balance. cardDetailsShow is
 * the round trip each check uses: settings, rewards, the card, wait for the text, then the whole
 * back stack popped to return home.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.home.loyaltykrsinfo.LoyaltyKRSInfoFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp._v4.ui.fragments.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A rewards account whose sign-in expired: the home card asks for its password again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class,
        shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowMapView.class,
                com.p97.mfp.ShadowMapsInitializer.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
public class ExpiredLoyaltyLoginTest extends AppScreenTestSupport.SignsOut {

    @Test
    public void theHomeCardRenewsAnExpiredRewardsSignIn() {
        // This driver holds the account whose card is expired.
        AppScreenTestSupport.signIn("expireddriver@example.com", "Expired-2026!");
        MainActivity main = AppScreenTestSupport.launchMain();
        // The home station card has to be on screen before its layout is tapped further down.
        AppScreenTestSupport.showHomeStation(main, false);
        // Before renewal the card's details show the need-password text, not a balance.
        cardDetailsShow(main, "Fuel Club", Application.getLocalizedString("v4_balance_bar_need_password"));

        // Tapping the home station card on the rewards info fragment opens the expired-login
        // fragment.
        tap(view(shown(main, LoyaltyKRSInfoFragment.TAG), R.id.constraintlayout_home_station));
        Fragment login = shown(main, ExpiredLoyaltyLoginFragment.TAG);
        FormFieldMedium password = (FormFieldMedium) view(login, R.id.form_field_password);
        // A wrong password comes first; the failure toast shows and the login fragment stays open
        // for the second attempt.
        password.setText("Club-pass2");
        tap(view(login, R.id.nextButton));
        waitFor(main, () -> Application.getLocalizedString("loyalty_login_failed").equals(ShadowToast.getTextOfLatestToast()));
        password.setText("Club-pass1");
        tap(view(login, R.id.nextButton));
        // Success is seen as the login fragment leaving the fragment manager.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(ExpiredLoyaltyLoginFragment.TAG) == null);

        // After renewal the same card shows a balance of 800 instead of the need-password text.
        cardDetailsShow(main, "Fuel Club", "800 ");
    }

    @Test
    public void theNextDriversCardIsNotTakenForExpired() {
        // The rewards account's sign-in has expired (the renewal above may have run first).
        for (com.google.gson.JsonElement account : AppScreenTestSupport.backend().seed.getAsJsonObject("partnerApi").getAsJsonArray("loyaltyAccounts")) {
            // Only the account whose username matches is changed, in the backend's seed, so this
            // test sets its own starting state.
            if (account.getAsJsonObject().get("username").getAsString().equals("jordanclub")) account.getAsJsonObject().addProperty("loginExpired", true);
        }
        AppScreenTestSupport.signIn("expireddriver@example.com", "Expired-2026!");
        MainActivity main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.showHomeStation(main, false);
        cardDetailsShow(main, "Fuel Club", Application.getLocalizedString("v4_balance_bar_need_password"));
        // Signs out from settings; the seeded driver signs in.
        tap(main.findViewById(R.id.button_settings));
        ScreenText.tap(list(shown(main, SettingsFragment.TAG), R.id.recyclerview), Application.getLocalizedString("v4_log_out_button"));
        // Signing out finishes the activity, so the wait ends once main is finishing.
        waitFor(main, main::isFinishing);
        // Called without arguments, signIn signs in the seeded driver.
        AppScreenTestSupport.signIn();

        // A fresh activity is launched because the old one finished; that driver's card shows its
        // balance, so it is not taken for expired.
        cardDetailsShow(AppScreenTestSupport.launchMain(), "Fuel Rewards", "1200 ");
    }

    /** Settings, rewards, the card: its details show the text; then back home. */
    private static void cardDetailsShow(MainActivity main, String card, String text) {
        // Every call starts from the home screen's settings button, so the previous call must have
        // returned home.
        tap(main.findViewById(R.id.button_settings));
        ScreenText.tap(list(shown(main, SettingsFragment.TAG), R.id.recyclerview), Application.getLocalizedString("v4_settings_loyalty"));
        Fragment cards = shown(main, LoyaltyListFragment.TAG);
        // The card row may bind after the list is shown, so it is waited for before it is tapped.
        waitFor(main, () -> ScreenText.find(list(cards, R.id.recyclerview), card) != null);
        ScreenText.tap(list(cards, R.id.recyclerview), card);
        Fragment details = shown(main, LoyaltyCardDetailsFragment.TAG);
        waitFor(main, () -> ScreenText.find(details.getView(), text) != null);
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, settings
        // included.
        main.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Lets the pops finish before the caller taps anything on the home screen.
        AppScreenTestSupport.settle(main);
    }
}
