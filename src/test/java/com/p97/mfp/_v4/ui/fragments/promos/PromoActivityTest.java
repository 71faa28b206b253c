/*
 * Builds the promo activity from the intent that PromoActivity.buildContent makes and checks that
 * its fragment container holds a promo card.
 */
package com.p97.mfp._v4.ui.fragments.promos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.PromoActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The promo pop-up activity shows its promo card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PromoActivityTest {

    @Test
    public void thePromoCardIsShown() {
        PromoActivity activity = Robolectric.buildActivity(PromoActivity.class,
                PromoActivity.buildContent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        // Idling the main looper runs the posted fragment transaction; without it the container
        // could still be empty when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PromoCardFragment);
    }
}
