/*
 * One test that signs in a driver who holds a loyalty card, goes through settings and rewards to
 * the card, taps remove, confirms with Yes, and checks that the list no longer shows the card. The
 * reference to the list fragment is taken before the removal and read again afterwards.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation.RemoveLoyaltyCardConfirmationFragment;
import com.p97.mfp._v4.ui.fragments.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Removing a loyalty card: settings, rewards, the card, remove, and the confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class RemoveLoyaltyCardTest extends AppScreenTestSupport.SignsOut {

    @Test
    public void confirmedRemovalTakesTheCardOffTheList() {
        // This driver's seeded account holds the card that gets removed.
        AppScreenTestSupport.signIn("rewardsdriver@example.com", "Rewards-2026!");
        MainActivity main = AppScreenTestSupport.launchMain();
        tap(main.findViewById(R.id.button_settings));
        ScreenText.tap(list(shown(main, SettingsFragment.TAG), R.id.recyclerview), Application.getLocalizedString("v4_settings_loyalty"));
        Fragment cards = shown(main, LoyaltyListFragment.TAG);
        // The row binds after the list is shown, so it is waited for before being tapped.
        waitFor(main, () -> ScreenText.find(list(cards, R.id.recyclerview), "Fuel Rewards") != null);
        ScreenText.tap(list(cards, R.id.recyclerview), "Fuel Rewards");

        tap(view(shown(main, LoyaltyCardDetailsFragment.TAG), R.id.textview_delete));
        // Nothing is removed until Yes is tapped on the confirmation.
        tap(view(shown(main, RemoveLoyaltyCardConfirmationFragment.TAG), R.id.button_yes));

        // The details screen leaving the fragment manager marks the removal as finished.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(LoyaltyCardDetailsFragment.TAG) == null);
        // Settling lets the list redraw before its rows are searched for the card's name.
        settle(main);
        assertNull(ScreenText.find(list(cards, R.id.recyclerview), "Fuel Rewards"));
    }
}
