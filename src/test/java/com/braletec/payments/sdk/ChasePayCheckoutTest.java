/*
 * Exercises checkout calls under Robolectric against a stub backend reached as the HTTP proxy.
 * setUp starts the backend, builds an activity and selects the certification environment; tearDown
 * clears the proxy and stops the backend. Each test starts a request, waits with
 * ChasePayTestSupport.await until the callback has written its result holder, then checks the
 * value.
 */
package com.braletec.payments.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.braletec.payments.sdk.ChasePayTestSupport.request;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.braletec.payments.sdk.domain.Account;
import com.braletec.payments.sdk.service.ChasePayService;
import com.braletec.payments.sdk.service.response.WalletResponse;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChasePayCheckoutTest {

    private StubBackend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Points http.proxyHost and http.proxyPort at the stub before the activity exists or any
        // request is made.
        backend = ChasePayTestSupport.startBackendAsProxy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChasePayEnablement.setCertificationEnvironment(activity);
    }

    @After
    public void tearDown() {
        ChasePayTestSupport.stop(backend);
    }

    /** A checkout whose send-transaction answer lands in result[0]: 1 for success, else the error code. */
    private ChasePayCheckout sendingCheckout(int[] result) {
        // Only the fourth argument, the send-transaction callback, is set; the two slots before it
        // are null.
        return new ChasePayCheckout(activity, null, null, new ChasePayCheckout.SendTransactionCallback() {
            @Override
            public void onSuccess() {
                // The value 1 cannot be mistaken for the error codes these tests expect, which are
                // -200 and 2001.
                result[0] = 1;
            }

            @Override
            public void onFailure(int errorCode, String message) {
                result[0] = errorCode;
            }
        });
    }

    @Test
    public void sendTransactionSavesTheSelectionOfTheWalletSessionOnce() throws Exception {
        // Zero means no answer yet; each repeat resets it first so that await waits for the new
        // answer.
        final int[] result = {0};
        ChasePayCheckout checkout = sendingCheckout(result);

        checkout.sendTransaction(null, "ACC-1", request("MERCH-P97"), "DS-1001");
        ChasePayTestSupport.await(() -> result[0] != 0);
        assertEquals(1, result[0]);

        // Repeating the send on session DS-1001 must fail with -200: the test expects a session's
        // selection to be saved only once.
        result[0] = 0;
        checkout.sendTransaction(null, "ACC-1", request("MERCH-P97"), "DS-1001");
        ChasePayTestSupport.await(() -> result[0] != 0);
        assertEquals(-200, result[0]);

        result[0] = 0;
        // Session DS-404 must give error 2001 instead.
        checkout.sendTransaction(null, "ACC-1", request("MERCH-P97"), "DS-404");
        ChasePayTestSupport.await(() -> result[0] != 0);
        assertEquals(2001, result[0]);
    }

    @Test
    public void availabilityFollowsTheMerchantsKillSwitch() throws Exception {
        // A boxed Boolean lets null mean no answer yet, distinct from a false answer.
        final Boolean[] available = new Boolean[1];
        ChasePayAvailability.checkForChasePayAvailability(activity, status -> available[0] = status, "MERCH-P97");
        ChasePayTestSupport.await(() -> available[0] != null);
        assertTrue(available[0]);

        available[0] = null;
        // MERCH-OFF must report unavailable, while MERCH-P97 above reported available.
        ChasePayAvailability.checkForChasePayAvailability(activity, status -> available[0] = status, "MERCH-OFF");
        ChasePayTestSupport.await(() -> available[0] != null);
        assertFalse(available[0]);
    }

    @Test
    public void updateWalletMakesTheChosenAccountTheSessionsDefault() throws Exception {
        final Object[] result = new Object[1];
        ChasePayCheckout checkout = new ChasePayCheckout(activity, null, new ChasePayCheckout.UpdateWalletCallback() {
            @Override
            public void onSuccess(WalletResponse walletResponse) {
                result[0] = walletResponse;
            }

            @Override
            public void onFailure(int errorCode, String message) {
                result[0] = errorCode;
            }
        }, null);
        // Gson builds a wallet with only digitalSessionId set; every other field keeps its
        // default.
        WalletResponse wallet = new Gson().fromJson("{\"digitalSessionId\":\"DS-1001\"}", WalletResponse.class);

        checkout.updateWallet(request("MERCH-P97"), wallet, "ACC-2");
        ChasePayTestSupport.await(() -> result[0] != null);
        // For every returned account, isDefault must be true exactly when its id is ACC-2.
        for (Account account : ((WalletResponse) result[0]).getAccountPreferences()) {
            assertEquals(account.getId().equals("ACC-2"), account.isDefault());
        }

        result[0] = null;
        // ACC-9 must give 2002, whereas ACC-2 above succeeded.
        checkout.updateWallet(request("MERCH-P97"), wallet, "ACC-9");
        ChasePayTestSupport.await(() -> result[0] != null);
        assertEquals(2002, result[0]);

        result[0] = null;
        // Calls makeUpdateWalletCall directly with the session and the account; wrapping the
        // immutable Map.of in a HashMap gives the call a mutable map, and the answer must be the
        // same 2002.
        checkout.makeUpdateWalletCall(activity, false, "cust-1", new java.util.HashMap<>(java.util.Map.of("digitalSessionId", "DS-1001", "accountId", "ACC-9")), "UPDATE");
        ChasePayTestSupport.await(() -> result[0] != null);
        assertEquals(2002, result[0]);
    }

    @Test
    public void cancelledCheckoutRequestsAnswerNothing() throws Exception {
        final int[] result = {0};
        ChasePayCheckout checkout = sendingCheckout(result);
        checkout.sendTransaction(null, "ACC-1", request("MERCH-P97"), "DS-1001");
        // Cancelling by the CHECKOUT_CANCEL tag right after the send must keep any answer from
        // reaching the callback.
        ChasePayService.getInstance(activity, null).cancelAllRequests("CHECKOUT_CANCEL");
        // Twenty rounds of 50 ms main-looper time and 25 ms real sleep, about one second and half
        // a second, give a late answer time to arrive if the cancel had not taken effect.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // Still zero: neither success nor failure was delivered.
        assertEquals(0, result[0]);
    }
}
