/*
 * Opens the payments-account question on top of the home station, with the activity and session
 * supplied by the signed-in base class, and taps through each of its two answers.
 */
package com.p97.mfp._v4.ui.fragments.payment;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertNotNull;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin.ExpiredLoyaltyLoginFragment;
import com.p97.mfp._v4.ui.fragments.payment.checkpaymentsaccountexist.CheckPaymentsAccountExistFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineAddFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "Do you have a payments account?": yes leads through the login step to adding it; no asks for the loyalty login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class CheckPaymentsAccountExistTest extends AppScreenTestSupport.SignedIn {

    @Before
    public void launch() {
        AppScreenTestSupport.showHomeStation(main, false);
        // Started in QUESTION_FLOW with a null second argument, the screen opens on the yes/no
        // question that both tests answer.
        main.showFragment(CheckPaymentsAccountExistFragment.newInstance(CheckPaymentsAccountExistFragment.QUESTION_FLOW, null),
                CheckPaymentsAccountExistFragment.TAG);
    }

    @Test
    public void yesThenLoginOpensAddingTheAccount() {
        tap(view(shown(main, CheckPaymentsAccountExistFragment.TAG), R.id.btnYesAccount));
        // The login step is found by its plain tag, and its confirming button carries the same id
        // as the question's yes button.
        tap(view(shown(main, "CheckPaymentsLoginFragment"), R.id.btnYesAccount));
        assertNotNull(shown(main, ZiplineAddFragment.TAG));
    }

    @Test
    public void noWithoutALoyaltyLoginAsksForIt() {
        tap(view(shown(main, CheckPaymentsAccountExistFragment.TAG), R.id.btnNoAccount));
        // The loyalty login that follows the no answer is awaited with waitFor rather than checked
        // right after the tap, since it may show only after later work has run.
        waitFor(main, () -> shown(main, ExpiredLoyaltyLoginFragment.TAG) != null);
    }
}
