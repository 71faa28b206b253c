/*
 * Hosts SettingsFragment alone in a bare FragmentActivity with no sign-in, then checks its row
 * count and that the first row opens the signed-out wallet list.
 */
package com.p97.mfp._v4.ui.fragments.settings;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistnotlogged.FundingSourceListNotLoggedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings hub opens the screens it lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class SettingsFragmentTest {

    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void showSettings() {
        // The fragment is added into a FrameLayout given the R.id.container id, inside a plain
        // FragmentActivity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        // commitNow creates the fragment's view before findViewById runs below; with a plain
        // commit, list could still be null.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, SettingsFragment.newInstance(), SettingsFragment.TAG).commitNow();
        list = activity.findViewById(R.id.recyclerview);
    }

    /**
     * Scrolls first so the row is laid out and bound; for an unbound position
     * findViewHolderForAdapterPosition returns null, and reading itemView would then throw.
     */
    private void clickRow(int position) {
        list.scrollToPosition(position);
        AppScreenTestSupport.idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void listsPaymentLoyaltyPersonalGeneralAndHelp() {
        // Five rows, one for each entry named in the test.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void signedOutThePaymentRowShowsTheSignedOutWallet() {
        // Nothing in this class signs in, so the payment row should lead to the signed-out wallet.
        clickRow(0);
        assertNotNull(AppScreenTestSupport.shown(activity, FundingSourceListNotLoggedFragment.TAG));
    }
}
