package com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Loyalty cards: the list and a card's details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensATestSupport.App.class)
public class LoyaltyFlowTest extends ScreensATestSupport.SignedIn {

    @Before
    public void launch() {
        main.showFragment(LoyaltyListFragment.newInstance(), LoyaltyListFragment.TAG);
        settle(main);
    }

    @Test
    public void theDriversCardIsListedWithoutTheEmptyStateAndOpensItsDetails() {
        Fragment cards = shown(main, LoyaltyListFragment.TAG);
        waitFor(main, () -> ScreenText.find(list(cards, R.id.recyclerview), "Fuel Rewards") != null);
        // the empty state's texts go with it once a card is listed
        assertNull(ScreenText.find(cards.getView(), Application.getLocalizedString("v4_loyalty_no_card_added")));
        // the row's tap opens the details of its card (its barcode button stays hidden: the details screen hides it)
        ScreenText.tap(list(cards, R.id.recyclerview), "Fuel Rewards");

        Fragment details = shown(main, LoyaltyCardDetailsFragment.TAG);
        assertNotNull(details);
        assertEquals("7000123456789010", ((LoyaltyCard) details.getArguments().getSerializable("loyaltyCardKey")).getLoyaltyCardId());
    }
}
