package com.p97.mfp._v4.ui.fragments.uamessagecenter;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoFragment;
import com.p97.mfp._v4.ui.fragments.home.search.SearchFragment;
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
public class MessageCenterTest {

    /** The station card picks its layouts once, as its class loads (here under the Gulf flag): they end with this test's process. */
    @After
    public void endProcess() throws ReflectiveOperationException {
        AppScreenTestSupport.signOut();
        for (String name : new String[]{"_v4_fragment_stationdetails_1", "_v4_fragment_stationdetails_2",
                "_v4_fragment_stationdetails_1_with_krs_card", "_v4_fragment_stationdetails_2_with_krs_card"}) {
            java.lang.reflect.Field layout = StationDetailsFragment.class.getDeclaredField(name);
            layout.setAccessible(true);
            layout.setInt(null, R.layout.class.getField(name).getInt(null));
        }
    }

    /** A driver with a rewards card: one station card, no right icon; a finger on the map area hides the offers, then the search field opens the search and the inbox icon the message centre. */
    @Test
    public void theHeadersInboxIconOpensTheMessageCentre() {
        Application.getFeaturePreferences().edit().featureGulfHomescreen().put(true).featureOmniChannelMarketing().put(true)
                .featureUAMessageCenter().put(true).apply();
        AppScreenTestSupport.signIn();
        MainActivity main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.showHomeStation(main, false);
        Fragment promo = shown(main, FeaturedPromoFragment.TAG);
        // The header is given no right icon: it shows no control there.
        assertEquals(View.GONE, view(promo, R.id.ibRightIcon).getVisibility());
        // One station card: the home's own; the station-details one stays hidden under it.
        assertEquals(View.GONE, view(shown(main, StationDetailsFragment.TAG), R.id.constraintlayout_home_station).getVisibility());
        View field = view(shown(main, SearchFragment.TAG), R.id.textview_search);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            field.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + field.getWidth() / 2f, at[1] + field.getHeight() / 2f, 0));
        }
        AppScreenTestSupport.settle(main);
        tap(field);
        assertEquals(View.VISIBLE, view(shown(main, SearchFragment.TAG), R.id.imageview_back).getVisibility());
        tap(view(promo, R.id.ibLeftIcon));

        Fragment centre = shown(main, UAMessageCenterFragment.TAG);
        assertTrue(centre.getChildFragmentManager().findFragmentById(R.id.ua_container) instanceof MessageCenterFragment);
        assertEquals(android.graphics.PixelFormat.OPAQUE, centre.getView().getBackground().getOpacity());
    }
}
