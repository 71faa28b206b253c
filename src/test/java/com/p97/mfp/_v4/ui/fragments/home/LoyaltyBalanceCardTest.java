/*
 * A signed-in Robolectric test of the rewards balance card above the station card. main and the
 * signed-in state come from AppScreenTestSupport.SignedIn. The test delivers a location, shows the
 * seeded station, waits for the balance text and then taps the card to open
 * LoyaltyKRSCardFragment.
 */
package com.p97.mfp._v4.ui.fragments.home;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.loyaltykrsinfo.LoyaltyKRSInfoFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard.LoyaltyKRSCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rewards balance card above the station card, for a driver with a rewards card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class,
        shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowMapView.class,
                com.p97.mfp.ShadowMapsInitializer.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
public class LoyaltyBalanceCardTest extends AppScreenTestSupport.SignedIn {

    @Test
    public void theCardShowsTheBalanceAndATapOpensTheRewardsCard() {
        // main is the inherited field from SignedIn, not one declared here.
        AppScreenTestSupport.deliverLocation(main, -33.8688, 151.2093);
        main.showStationDetails(AppScreenTestSupport.STORE);
        Fragment card = shown(main, LoyaltyKRSInfoFragment.TAG);
        // The trailing space in "1200 " means the balance must be exactly 1200 followed by its
        // unit; a value such as 12000 would not match.
        waitFor(main, () -> ((TextView) view(card, R.id.textview_secondarydisplaytext)).getText().toString().startsWith("1200 "));
        tap(view(card, R.id.constraintlayout_home_station));
        assertNotNull(shown(main, LoyaltyKRSCardFragment.TAG));
    }
}
