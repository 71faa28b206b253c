/*
 * Checks Google Pay and Samsung Pay rows, card screens and pay-at-pump requests with the device
 * wallets reported ready. launch sets that system property, signs in and sets a network feature
 * before MainActivity starts; tearDown sets all four network features back to true and clears the
 * property, so the tests can run in any order. openCard reaches a card screen from the wallet
 * list. payAtPump builds a PaymentProcessor for a provider's first wallet at SITE and reduces its
 * callbacks to one value, a response status or a failure message.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.devicewallet;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.ShadowGoogleApiAvailability;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.cardinfo.GooglePayCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay.cardinfo.SamsungPayCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessorBuilder;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Google Pay and Samsung Pay on a device that has them: their wallet rows and card screens, paying at the pump. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class, shadows = ShadowGoogleApiAvailability.class)
public class DeviceWalletTest {

    /** A site that takes every payment type (the seeded home station takes no Samsung Pay), its pumps 1 and 4. */
    private static final String SITE = "ba7dc177-f8df-4d0a-9fd1-b3512d068c61";
    /**
     * Card-network feature keys per device wallet; tearDown sets each to true, and the no-network
     * test sets each to null.
     */
    private static final String[] NETWORKS = {"FEATURE_TECH_WALLET_GOOGLEPAY_VISA", "FEATURE_TECH_WALLET_GOOGLEPAY_MASTERCARD",
            "FEATURE_TECH_WALLET_SAMSUNGPAY_VISA", "FEATURE_TECH_WALLET_SAMSUNGPAY_MASTERCARD"};
    private MainActivity main;

    @Before
    public void launch() {
        // The device's wallet apps have a card (their stand-ins answer "not ready" otherwise).
        System.setProperty("deviceWallets.ready", "true");
        AppScreenTestSupport.signIn();
        // The tenant's features (Samsung Pay service id, card networks) loaded before MainActivity starts the wallets.
        AppScreenTestSupport.serverFeature(NETWORKS[0], true);
        // Launched after the feature is written, so MainActivity starts the wallets with it in
        // place.
        main = AppScreenTestSupport.launchMain();
    }

    @After
    public void tearDown() {
        // Every key is reset, not only NETWORKS[0], which undoes the nulls the last test writes.
        for (String key : NETWORKS) AppScreenTestSupport.serverFeature(key, true);
        AppScreenTestSupport.signOut();
        System.clearProperty("deviceWallets.ready");
    }

    private void openCard(String title, String tag) {
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        waitFor(main, () -> ScreenText.find(list(shown(main, FundingSourceListFragment.TAG), R.id.recyclerview), title) != null);
        ScreenText.tap(list(shown(main, FundingSourceListFragment.TAG), R.id.recyclerview), title);
        // The fragment and its view are both awaited, since the assertion below searches inside
        // that view.
        waitFor(main, () -> main.findFragmentByTag(tag) != null && main.findFragmentByTag(tag).getView() != null);
        // The card itself names its provider (the card art is a plain shape).
        assertNotNull(ScreenText.find(main.findFragmentByTag(tag).getView().findViewById(R.id.backgroundCardContainer), title));
    }

    /** Pays 30 at the site's pump with the provider's device-wallet card; the response status or the failure's message. */
    private Object payAtPump(String provider, int pump) {
        AppScreenTestSupport.deliverLocation(main, 53.9114073, 27.5186329);
        main.showStationDetails(SITE);
        SupportedFunding[] found = new SupportedFunding[1];
        // Polls until the home info describes SITE rather than an earlier station and lists the
        // provider with at least one wallet; when several fundings match, the loop keeps the last.
        waitFor(main, () -> {
            if (main.getHomeInfoResponse() == null || main.getHomeInfoResponse().wallets == null
                    || !SITE.equals(main.getHomeInfoResponse().stationDetails.getStoreId())) return false;
            for (SupportedFunding f : main.getHomeInfoResponse().wallets) if (provider.equals(f.fundingProviderName)) found[0] = f;
            return found[0] != null && !found[0].wallets.isEmpty();
        });
        SupportedFunding funding = found[0];
        // The first wallet of that funding, the station, the pump number and an amount of 30 go to
        // the builder; the null argument is passed as it stands.
        PaymentProcessor processor = PaymentProcessorBuilder.generatePaymentProcessor(main, funding.wallets.get(0), funding,
                main.getHomeInfoResponse().stationDetails, pump, null, 30);
        // One-element arrays carry results out of the lambdas and the anonymous listener, which
        // may capture only effectively final locals.
        Object[] result = new Object[1];
        processor.executePayAtPumpRequest(new PaymentProcessor.PayAtPumpResultListener() {
            @Override
            public void onPayAtPumpDone(PayAtPumpResponse response) {
                result[0] = response.status;
            }

            @Override
            public void onPayAtPumpFailed(String requestTitle, String message) {
                result[0] = message;
            }
        }, new CompositeDisposable());
        // Whichever callback runs fills result[0], and the wait ends as soon as it is set.
        waitFor(main, () -> result[0] != null);
        return result[0];
    }

    @Test
    public void googlePayIsListedWithItsCardAndPaysAtThePump() {
        openCard(Application.getLocalizedString("v4_google_pay_title"), GooglePayCardInfoFragment.TAG);
        assertEquals("New", payAtPump("google_pay", 1));
    }

    @Test
    public void samsungPayIsListedWithItsCardAndPaysAtThePump() {
        openCard(Application.getLocalizedString("v4_samsung_pay_title"), SamsungPayCardInfoFragment.TAG);
        assertEquals("New", payAtPump("samsung_pay", 4));
    }

    @Test
    public void withoutAnAllowedCardNetworkGooglePayRefusesTheRequestAndSamsungPaysSheetIsCancelled() {
        for (String key : NETWORKS) AppScreenTestSupport.serverFeature(key, null);
        // With every network key null, Google Pay fails with this message, while Samsung Pay
        // reports the localized cancelled text through onPayAtPumpFailed.
        assertEquals("allowedCardNetworks must not be empty", payAtPump("google_pay", 1));
        assertEquals(Application.getLocalizedString("v4_cancelled"), payAtPump("samsung_pay", 4));
    }
}
