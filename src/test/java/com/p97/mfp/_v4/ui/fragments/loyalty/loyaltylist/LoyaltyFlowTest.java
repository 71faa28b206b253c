package com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard.LoyaltyKRSCardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Loyalty cards: the list, a card's details, and its barcode card. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ScreensATestSupport.App.class)
public class LoyaltyFlowTest {

    private MainActivity main;

    @Before
    public void launch() {
        ScreensATestSupport.signIn();
        main = ScreensATestSupport.launchMain();
        main.showFragment(LoyaltyListFragment.newInstance(), LoyaltyListFragment.TAG);
        settle(main);
    }

    @After
    public void signOut() {
        ScreensATestSupport.signOut();
    }

    @Test
    public void theDriversCardOpensItsDetailsAndItsBarcodeCard() {
        Fragment cards = shown(main, LoyaltyListFragment.TAG);
        waitFor(main, () -> ScreenText.find(list(cards, R.id.recyclerview), "Fuel Rewards") != null);
        // the row's tap opens the details of its card
        ScreenText.tap(list(cards, R.id.recyclerview), "Fuel Rewards");

        Fragment details = shown(main, LoyaltyCardDetailsFragment.TAG);
        assertNotNull(details);
        view(details, R.id.barcodeButton).performClick();

        // the barcode card gets the card from the details screen: one page, this card
        Fragment barcode = shown(main, LoyaltyKRSCardFragment.TAG);
        assertNotNull(barcode);
        ViewPager pager = (ViewPager) view(barcode, R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
