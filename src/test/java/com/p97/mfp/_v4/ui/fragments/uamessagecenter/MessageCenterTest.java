package com.p97.mfp._v4.ui.fragments.uamessagecenter;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoFragment;
import com.urbanairship.messagecenter.MessageCenterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Gulf home header's inbox icon opens the push SDK's message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MessageCenterTest extends AppScreenTestSupport.SignsOut {

    @After
    public void forgetTexts() {
        AppScreenTestSupport.forgetTexts();
    }

    /** A driver with a rewards card: one station card, no right icon; a finger on the map area hides the offers and moves the home's panels away, so the list's row opens its station; hidden again, the search field opens the search, and back from it the inbox icon opens the message centre. */
    @Test
    @Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
    public void theHeadersInboxIconOpensTheMessageCentre() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The splash screen's load: features, languages and strings.
        AppScreenTestSupport.loadFeatures();
        Application.getFeaturePreferences().edit().featureOmniChannelMarketing().put(true).featureUAMessageCenter().put(true).apply();
        AppScreenTestSupport.signIn();
        AppScreenTestSupport.onHome(false, () -> {
            MainActivity main = AppScreenTestSupport.launchMain();
            AppScreenTestSupport.showHomeStation(main, false);
            Fragment promo = shown(main, FeaturedPromoFragment.TAG);
            // The header is given no right icon: it shows no control there.
            assertEquals(View.GONE, view(promo, R.id.ibRightIcon).getVisibility());
            // One station card: the home's own; the station-details one stays hidden under it.
            assertEquals(View.GONE, view(shown(main, StationDetailsFragment.TAG), R.id.constraintlayout_home_station).getVisibility());
            AppScreenTestSupport.rowAndSearchPastTheOffers(main, promo);
            tap(view(promo, R.id.ibLeftIcon));

            Fragment centre = shown(main, UAMessageCenterFragment.TAG);
            assertTrue(centre.getChildFragmentManager().findFragmentById(R.id.ua_container) instanceof MessageCenterFragment);
            assertEquals(android.graphics.PixelFormat.OPAQUE, centre.getView().getBackground().getOpacity());
        });
    }
}
