package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.braletec.payments.sdk.ChasePayTestSupport;
import com.braletec.payments.sdk.PlayServicesShadows;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.cardinfo.ChasepayCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.delete.DeleteChasepayFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.mfp.ui.activities.SplashActivity_;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Chase Pay enabled from the wallet's add list on a device with Play services: the SDK's web
 * provisioning page, the return link through the splash screen, the CCMAC from the app's backend,
 * and the Chase wallet loaded into the wallet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class, shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class,
        PlayServicesShadows.Client.class, PlayServicesShadows.Response.class})
public class ChasePayEnableFlowTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        // The SDK's hosts (its packaged properties) reach the backend stand-in as the device's proxy.
        ChasePayTestSupport.useAsProxy(AppScreenTestSupport.backend());
        // The user has allowed location, as at the app's start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The launcher's splash screen, which puts the Chase Pay SDK on its certification hosts at every start.
        Robolectric.buildActivity(SplashActivity_.class, com.p97.mfp.AppStart.launcherIntent()).create();
        AppScreenTestSupport.signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle(main);
        AppScreenTestSupport.showHomeStation(main, false);
    }

    @After
    public void tearDown() {
        ChasePayTestSupport.signOut(main);
    }

    @Test
    public void enabledChasePayShowsInTheWalletWithTheChaseAccount() throws Exception {
        // The add sheet's Chase Pay choice (what its row's tap runs).
        main.enableChasePay(main.getStationWallets());
        Intent[] page = new Intent[1];
        waitFor(main, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) page[0] = next;
            return page[0] != null;
        });

        // The browser follows the provisioning page back to the app's link, which the splash screen hands on.
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class,
                ChasePayTestSupport.browserReturn(page[0].getDataString()));
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.create();
        controller.newIntent(shadowOf(splash.get()).getNextStartedActivity());

        waitFor(main, () -> !main.getCacheChasePayWallets().isEmpty());
        Wallet account = main.getCacheChasePayWallets().iterator().next();
        assertEquals("Sapphire Visa", account.mainDisplayText);
        assertEquals("1234", account.secondaryDisplayText);
        // The wallet lists Chase Pay as set up.
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        View wallet = list(shown(main, FundingSourceListFragment.TAG), R.id.recyclerview);
        assertNotNull(ScreenText.find(wallet, Application.getLocalizedString("v4_chase_pay_title")));
        assertNull(ScreenText.find(wallet, Application.getLocalizedString("v4_payment_wallet_chase_pay_setup")));

        // Its card screen unprovisions Chase Pay once confirmed.
        ScreenText.tap(wallet, Application.getLocalizedString("v4_chase_pay_title"));
        tap(shown(main, ChasepayCardInfoFragment.TAG).getView().findViewById(R.id.remove_container));
        tap(shown(main, DeleteChasepayFragment.TAG).getView().findViewById(R.id.button_yes));
        waitFor(main, () -> main.getCacheChasePayWallets().isEmpty());
    }
}
