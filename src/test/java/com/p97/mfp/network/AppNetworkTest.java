/*
 * Exercises the app's network layer against the test backend with the RxJava io and main
 * schedulers replaced by trampoline, so each request and its callbacks finish on the test thread.
 * signIn runs before each test: it starts a new process, loads the sign-in policy config, then
 * signs in through the sign-in screen with credentials queued on DialogFragmentController. reset
 * undoes all of this in the reverse order. The tests check the PIN through PinManager, read,
 * parcel and add wallet fundings, register an RSA-encrypted card, and place an order-ahead order.
 */
package com.p97.mfp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.p97.mfp.AppStart;
import com.p97.mfp.Application;
import com.p97.mfp.StartApplication;
import com.p97.mfp._data.DataManager;
import com.p97.mfp.accessmanager.PinManager;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest;
import com.p97.mfp.network.utils.RSA;
import com.p97.opensourcesdk.network.BaseApiServices;
import com.p97.mfp.network.qsr.responses.PlaceOrderResponse;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.network.requests.Wallet;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeStatusResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.wuman.android.auth.DialogFragmentController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's own network layer against the backend stand-in: ServicesFactory with the app's headers and base-URL
 * settings, the app's Azure session and sign-in, PinManager's encrypted PIN, and the order-ahead host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class AppNetworkTest {

    /**
     * Holds the subscriptions of setup and checkPinStatus; reset clears them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private AzureSessionManager azure;

    @Before
    public void signIn() throws Exception {
        AppStart.newProcess();
        // With trampoline, work scheduled on io or the main thread runs in place, so the one-slot
        // arrays below are filled before the call that fills them returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        azure = Application.getInstance().getAzureManager();
        // The success callback does nothing; the error callback throws, so setup fails when the
        // policy config cannot be loaded.
        AzureSessionManager.requestAzureAuthDatav4(disposables, new P97Prefs().getTenantId(), new AzureSessionManager.AzureConfigListener() {
            @Override
            public void onAzureCallSuccess(AzureAuthConfigResponse response) {
            }

            @Override
            public void onAzureCallError() {
                throw new AssertionError("no policy config");
            }
        }, azure);
        // The credentials are queued before the sign-in screen opens, and that screen uses them to
        // sign in.
        DialogFragmentController.enterCredentials("driver@example.com", "Fuel-2026!");
        azure.showAzureSignUpSignInScreen(Robolectric.buildActivity(FragmentActivity.class).setup().get(), null);
    }

    @After
    public void reset() throws Exception {
        // Clearing the queued credentials keeps the next test from signing in with this one's.
        DialogFragmentController.enterCredentials(null, null);
        AppStart.endProcess();
        disposables.clear();
        // The scheduler handlers are reset after the process ends, so any work run during
        // endProcess still runs in place.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static String[] verifyPin(String pin) {
        // Holds "verified", "error", or null if neither callback ran; with trampoline schedulers
        // the callback has run before this returns.
        String[] outcome = new String[1];
        DataManager.getInstance().getPinManager().verifyPin(new CompositeDisposable(), pin, new PinManager.PinVerifyCallback() {
            @Override
            public void onVerified() {
                outcome[0] = "verified";
            }

            @Override
            public void onError(String errorMessage) {
                outcome[0] = "error";
            }
        });
        return outcome;
    }

    @Test
    public void theAppSignsInVerifiesThePinAndOrdersAhead() {
        assertTrue(azure.isLogin());
        assertEquals("verified", verifyPin("2580")[0]);

        Wallet wallet = new Wallet();
        wallet.fundingProviderName = "tns_cof";
        for (SupportedFunding f : new ServicesFactory().createBaseAuthorizedApiService().getFundingsV4(null).blockingFirst().response.wallets) {
            // Copies userPaymentSourceId from the first card of the funding named tns_cof. If
            // several such fundings exist, the last one wins; if none does, the id keeps its
            // default.
            if ("tns_cof".equals(f.fundingProviderName)) wallet.fundingPayload.userPaymentSourceId = f.wallets.get(0).userPaymentSourceId;
        }
        PlaceOrderRequest order = new PlaceOrderRequest();
        order.setFundingProviderName("tns_cof");
        order.setUserPaymentSourceId(wallet.fundingPayload.userPaymentSourceId);
        order.setPaymentInfo(wallet);
        // One sale item with code QSR-100 and quantity 2; its other fields are empty or null.
        order.setSaleItems(new SaleItem[]{new SaleItem("", "", "", "QSR-100", 2, null, null, null, null)});
        RequestResult<PlaceOrderResponse> placed = new ServicesFactory().createQSRAuthorizedApiService(Application.getInstance())
                .placeOrder("AU-1001", order).blockingFirst();
        // success is checked before the response is read. Worked total: 2 × 4.50 = 9.00, tax 0.90,
        // total 9.90, compared within 0.001.
        assertTrue(placed.success);
        // Two at 4.50 and the station's 10% tax.
        assertEquals(9.9, placed.response.getOrder().getTotalAmount(), 0.001);
    }

    @Test
    public void aVerifiedPinIsKeptOnTheDeviceOnlyAsItsDigest() {
        assertEquals("verified", verifyPin("2580")[0]);

        // The stored pincode must be non-empty and must differ from the PIN typed, and the PIN
        // session must not be expired right after verification.
        String kept = DataManager.getInstance().getPinPrefs().pincode().get();
        assertFalse(kept.isEmpty());
        assertNotEquals("2580", kept);
        assertFalse(DataManager.getInstance().getPinManager().isPinSessionExpired());
    }

    @Test
    public void aFundingPassedBetweenScreensKeepsItsTerminalsAndWallets() {
        for (SupportedFunding f : new ServicesFactory().createBaseAuthorizedApiService().getFundingsV4(null).blockingFirst().response.wallets) {
            // Each funding is written to a Parcel and read back from position 0, and the parcel is
            // recycled. terminalSupport is compared on its own, so a failure names that field
            // before the whole object is compared through equals.
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(f, 0);
            parcel.setDataPosition(0);
            SupportedFunding copy = parcel.readParcelable(SupportedFunding.class.getClassLoader());
            parcel.recycle();
            assertEquals(f.terminalSupport, copy.terminalSupport);
            assertEquals(f, copy);
        }
    }

    @Test
    public void aCardEncryptedAsTheAppDoesIsAddedToTheWallet() throws Exception {
        BaseApiServices.BaseApiService api = new ServicesFactory().createBaseAuthorizedApiService();
        // The backend's public key encrypts the full card number, while firstSix, lastFour and
        // expire go in plain text.
        String key = api.getTnsPublicKey().blockingFirst().response.tnsPublicKey;
        JSONObject card = new JSONObject();
        card.put("firstSix", "555555");
        card.put("lastFour", "1111");
        card.put("expire", "1230");
        card.put("ecd", RSA.encrypt("5555555555554444", key, false, "RSA/ECB/OAEPPadding"));
        // The first post claims lastFour 1111 for a number ending 4444, so the backend answers
        // with the card_data_mismatch error key.
        assertEquals("card_data_mismatch", api.postTnsRegister(card.toString()).blockingFirst().error.key);

        card.put("lastFour", "4444");
        // With the last four corrected the post succeeds; the wallet must then hold a MasterCard
        // ending 4444, and the |= keeps added true once any card matches.
        assertTrue(api.postTnsRegister(card.toString()).blockingFirst().success);
        boolean added = false;
        for (SupportedFunding f : api.getFundingsV4(null).blockingFirst().response.wallets) {
            for (com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet w : f.wallets) {
                added |= "MasterCard".equals(w.brandName) && "4444".equals(w.lastFour);
            }
        }
        assertTrue(added);
    }

    @Test
    public void aWrongPinIsRefusedAndAnUnauthorisedAnswerLogsOut() {
        // A wrong PIN ends in the error callback.
        assertEquals("error", verifyPin("1111")[0]);

        // blacklistToken invalidates the session token on the backend, so the next authorized call
        // gets an unauthorized answer.
        new ServicesFactory().createBaseAuthorizedApiService().blacklistToken().blockingFirst();
        PasscodeStatusResponse.Status[] status = new PasscodeStatusResponse.Status[1];
        DataManager.getInstance().getPinManager().checkPinStatus(disposables, new PinManager.PinStatusCallback() {
            @Override
            public void onStatusChanged(PasscodeStatusResponse.Status s) {
                status[0] = s;
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
        // onStatusChanged never ran, so status stays null, and the unauthorized answer has signed
        // the app out.
        assertEquals(null, status[0]);
        assertFalse(azure.isLogin());
    }
}
