package com.p97.mfp._v4.ui.fragments.wallet;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.waitFor;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.bim.ScreensBTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.cardinfo.BIMCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;

import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The wallet lists the driver's cards as the backend has them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ScreensATestSupport.App.class)
public class WalletFlowTest {

    private MainActivity main;

    @Before
    public void launch() {
        ScreensATestSupport.signIn();
        main = ScreensATestSupport.launchMain();
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        settle(main);
    }

    @After
    public void signOut() {
        ScreensATestSupport.signOut();
    }

    private Fragment wallet() {
        return shown(main, FundingSourceListFragment.TAG);
    }

    private void waitForCard(String text, boolean shown) {
        waitFor(main, () -> (ScreenText.find(list(wallet(), R.id.recyclerview), text) != null) == shown);
    }

    @Test
    public void walletListsTheDriversCards() {
        waitForCard("1111", true);
    }

    @Test
    public void aBankAccountRowOpensItsCard() {
        ScreensATestSupport.signOut();
        ScreensBTestSupport.signIn(ScreensATestSupport.backend(), "bimdriver@example.com", "Bim-2026!");
        main = ScreensATestSupport.launchMain();
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        waitForCard("4455", true);
        ScreenText.tap(list(wallet(), R.id.recyclerview), "4455");
        waitFor(main, () -> main.findFragmentByTag(BIMCardInfoFragment.TAG) != null);
        assertNotNull(ScreenText.find(main.findFragmentByTag(BIMCardInfoFragment.TAG).getView(), "4455"));
    }
}
