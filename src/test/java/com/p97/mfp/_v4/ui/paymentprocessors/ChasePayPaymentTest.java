/*
 * Pays at the pump with a card from a provider wallet that is enabled through a browser round
 * trip. launch points the provider SDK at the test backend, signs in and grants coarse location.
 * The test starts MainActivity, delivers a location, opens a station and enables the wallet, then
 * passes the browser's return link back through newIntent and waits for the cached wallets. A
 * processor built from the first cached wallet and the station's matching funding runs twice
 * through one listener. The first run uses the wallet as enabled; the second uses a token the
 * backend refuses.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braletec.payments.sdk.ChasePayEnablement;
import com.braletec.payments.sdk.ChasePayTestSupport;
import com.braletec.payments.sdk.PlayServicesShadows;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** Paying at the pump with a Chase Pay card (device with Play services): Chase's wallet and checkout, then the partner's pump payment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class, shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class,
        PlayServicesShadows.Client.class, PlayServicesShadows.Response.class})
public class ChasePayPaymentTest {

    /** A site that takes every payment type. */
    private static final String SITE = "ba7dc177-f8df-4d0a-9fd1-b3512d068c61";
    // Set inside the test and read by tearDown to sign the provider session out after each run.
    private MainActivity main;

    @Before
    public void launch() {
        // Makes the test backend the proxy for the provider SDK's calls, before sign-in and before
        // any activity starts.
        ChasePayTestSupport.useAsProxy(AppScreenTestSupport.backend());
        AppScreenTestSupport.signIn();
        // Coarse location is granted so the location delivered later is accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        ChasePayTestSupport.signOut(main);
    }

    @Test
    public void aChasePayCardPaysAtThePumpWithTheSessionChaseOpened() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ChasePayEnablement.setCertificationEnvironment(main);
        // The certification environment is set on the new activity, and settle lets its start-up
        // finish before a location is delivered.
        settle(main);
        AppScreenTestSupport.deliverLocation(main, 53.9114073, 27.5186329);
        main.showStationDetails(SITE);
        // Opening SITE requests the station, and getHomeInfoResponse stays null until that answer
        // arrives.
        waitFor(main, () -> main.getHomeInfoResponse() != null);
        // Chase Pay enabled: the provisioning page sends the browser back to the app's link.
        main.enableChasePay(main.getStationWallets());
        // A one-slot array lets the lambda keep the captured intent. Each check takes one started
        // activity off the queue, so intents that are not ACTION_VIEW are used up until the
        // provisioning page appears.
        Intent[] page = new Intent[1];
        waitFor(main, () -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(page[0].getAction()));
        // newIntent hands the running activity the return link built from the page's URL, the way
        // a browser link back into the app arrives.
        controller.newIntent(ChasePayTestSupport.browserReturn(page[0].getDataString()));
        waitFor(main, () -> !main.getCacheChasePayWallets().isEmpty());

        SupportedFunding chasePay = null;
        // Keeps the station funding whose provider name matches, the last one if several do; it
        // stays null if none does.
        for (SupportedFunding f : main.getStationWallets()) if ("chase_pay".equals(f.fundingProviderName)) chasePay = f;
        // The 2, null and 30 given here are replaced by 3, null and 30 through setPayAtPumpData
        // before the second run.
        PaymentProcessor processor = PaymentProcessorBuilder.generatePaymentProcessor(main, main.getCacheChasePayWallets().iterator().next(),
                chasePay, main.getHomeInfoResponse().stationDetails, 2, null, 30);
        // onPayAtPumpDone stores the response and onPayAtPumpFailed stores the message, so the
        // type of result[0] tells which callback ran.
        Object[] result = new Object[1];
        PaymentProcessor.PayAtPumpResultListener listener = new PaymentProcessor.PayAtPumpResultListener() {
            @Override
            public void onPayAtPumpDone(PayAtPumpResponse response) {
                result[0] = response;
            }

            @Override
            public void onPayAtPumpFailed(String requestTitle, String message) {
                result[0] = message;
            }
        };
        processor.executePayAtPumpRequest(listener, new CompositeDisposable());
        waitFor(main, () -> result[0] != null);
        // Passes only when the response status is "New". On failure the message is compared
        // instead, so it shows in the assertion error.
        assertEquals("New", result[0] instanceof PayAtPumpResponse ? ((PayAtPumpResponse) result[0]).status : result[0]);

        // The partner refuses a digital session Chase opened for another customer.
        processor.wallet.chasePayToken = "DS-1001";
        processor.setPayAtPumpData(3, null, 30);
        // Cleared so that waitFor waits for the second answer and not the first.
        result[0] = null;
        processor.makeP97PayAtPumpRequest(listener, new CompositeDisposable());
        waitFor(main, () -> result[0] != null);
        // The refusal reaches the listener as the localized wallet_not_found message.
        assertEquals(com.p97.mfp.Application.getLocalizedString("wallet_not_found"), result[0]);
    }
}
