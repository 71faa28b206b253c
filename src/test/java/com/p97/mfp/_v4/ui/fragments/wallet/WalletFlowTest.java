package com.p97.mfp._v4.ui.fragments.wallet;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.dratara.sdk.pushnotification.GpPushNotification;
import com.google.gson.JsonParser;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.cardinfo.BIMCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo.PrecediaCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.cardinfo.SynchronyCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.PreferredPaymentResponse;
import com.obrito.plugin.SynchronyPlugInFragment;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The wallet lists the driver's cards as the backend has them; a card's row opens its screen (preferred, the Synchrony plug-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class WalletFlowTest extends AppScreenTestSupport.SignedIn {

    @Before
    public void launch() {
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        settle(main);
    }

    private Fragment wallet() {
        return shown(main, FundingSourceListFragment.TAG);
    }

    private void waitForCard(String text, boolean shown) {
        waitFor(main, () -> (ScreenText.find(list(wallet(), R.id.recyclerview), text) != null) == shown);
    }

    @Test
    public void aDriverWithNoCardsIsToldSo() {
        AppScreenTestSupport.signOut();
        AppScreenTestSupport.signIn("newdriver@example.com", "Start-2026!");
        main = AppScreenTestSupport.launchMain();
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        waitForCard(com.p97.mfp.Application.getLocalizedString("v4_wallet_no_payment_methods"), true);
    }

    @Test
    public void aBankAccountRowOpensItsCard() {
        Fragment card = cardOf("bimdriver@example.com", "Bim-2026!", "4455", BIMCardInfoFragment.TAG);
        assertNotNull(ScreenText.find(card.getView(), "4455"));
    }

    /** The seeded driver signed in, the wallet, then the row of the card with these last four digits. */
    private Fragment cardOf(String email, String password, String lastFour, String tag) {
        AppScreenTestSupport.signOut();
        AppScreenTestSupport.signIn(email, password);
        main = AppScreenTestSupport.launchMain();
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        waitForCard(lastFour, true);
        ScreenText.tap(list(wallet(), R.id.recyclerview), lastFour);
        waitFor(main, () -> main.findFragmentByTag(tag) != null && main.findFragmentByTag(tag).getView() != null);
        return main.findFragmentByTag(tag);
    }

    /** The seeded driver with a Synchrony card and a card on file: the card's screen. */
    private Fragment cardOf(String lastFour, String tag) {
        return cardOf("cardinfodriver@example.com", "Cards-2026!", lastFour, tag);
    }

    private static PreferredPaymentResponse serversPreferred() {
        return new ServicesFactory().createBaseAuthorizedApiService().getPreferredPayment().blockingFirst().response;
    }

    @Test
    public void aCardSetAsPreferredIsTheServersPreferredPayment() {
        Fragment card = cardOf("3333", PrecediaCardInfoFragment.TAG);
        // The card's expiry (12/30 on file) as the screen formats it.
        assertNotNull(ScreenText.find(view(card, R.id.exp_date_container), "12/30"));
        assertFalse(serversPreferred().preferrenceSet);
        tap(view(card, R.id.button_set_as_preferred));
        waitFor(main, () -> "tns_cof".equals(serversPreferred().providerName));
    }

    @Test
    @Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.obrito.plugin.PlayServicesShadows.Installer.class},
            instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.security"})
    public void payInSynchronyOpensThePlugInOverTheCard() {
        // The tenant's features as the start loads them: the plug-in is on, so the main screen starts it.
        AppScreenTestSupport.loadFeatures();
        Fragment card = cardOf("7777", SynchronyCardInfoFragment.TAG);
        // The core's isLoggedIn(): its start (here or in an earlier test) has completed.
        waitFor(main, () -> com.obrito.plugin.SynchronyCore.getInstance().isLoggedIn());
        tap(view(card, R.id.pay_in_synchrony));
        waitFor(main, () -> main.findViewById(com.obrito.plugin.R.id.sypi_contentFrame) != null);
    }

    @Test
    @Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.obrito.plugin.PlayServicesShadows.Installer.class},
            instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.security"})
    public void aTappedPlugInNotificationOpensThePlugInOnItsPush() throws InterruptedException {
        // A plug-in page an earlier test left open goes: the app below starts as a new process, with none.
        SynchronyPlugInFragment left = SynchronyPlugInFragment.findCurrent();
        if (left != null) left.getParentFragmentManager().beginTransaction().remove(left).commitNow();
        // On the home, the plug-in's page never opened: the tap is a new intent to the running screen.
        ActivityController<MainActivity> app = startedAnew(null, null);
        app.newIntent(tapOn("SECTION", "more"));
        waitForText(app, "Contact us");
        // Taps that start the app: a web link, an offer, and an offer with a section tapped 0.3 s later while the plug-in's config answer comes 3 s late.
        ActivityController<MainActivity> web = startedAnew(app, tapOn("URL", "about:blank"));
        waitFor(web.get(), () -> web.get().findViewById(com.obrito.plugin.R.id.sypi_web_view) != null);
        waitForText(app = startedAnew(web, tapOn("PROMO", "501")), "20% Off");
        AppScreenTestSupport.backend().holdBackNext(".*/fetch_config", 3000);
        app = startedAnew(app, tapOn("PROMO", "501"));
        Thread.sleep(300);
        waitForText(app.newIntent(tapOn("SECTION", "more")), "Contact us");
    }

    /** What a tap on the plug-in's notification of a push with this link opens: its host screen (the manifest's gpPnTargetActivity) with the push. */
    private static Intent tapOn(String type, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("gpsPnObj31990", (Parcelable) new GpPushNotification(
                JsonParser.parseString("{\"st\":\"" + type + "\",\"sv\":\"" + value + "\"}").getAsJsonObject(), "Card"));
    }

    private static int clientKeys;

    /**
     * The app closed, then started (by the tap, or from the launcher) after its tenant gave the plug-in a new client key:
     * the plug-in starts anew, its page never built, as in a new process.
     */
    private static ActivityController<MainActivity> startedAnew(ActivityController<MainActivity> running, Intent tap) {
        if (running != null) running.pause().stop().destroy();
        AppScreenTestSupport.serverFeature("FEATURE_SYPI_CLIENT_KEY", "card-plug-in-" + ++clientKeys);
        return Robolectric.buildActivity(MainActivity.class, tap).setup();
    }

    private static void waitForText(ActivityController<MainActivity> app, String text) {
        waitFor(app.get(), () -> ScreenText.find(app.get().findViewById(R.id.container), text) != null);
    }
}
