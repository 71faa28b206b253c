package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Initialization against the wallet stand-in and the start of a checkout for a device the wallet
 * does not know yet.
 */
@RunWith(RobolectricTestRunner.class)
public class InitAndCheckoutTest {

    private Application app;
    private boolean initOk;
    private MasterpassError initError;

    @Before
    public void setUp() throws Exception {
        SylatixTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        Analytics.clearInstance();
    }

    @After
    public void tearDown() {
        Analytics.clearInstance();
    }

    static MasterpassMerchantConfiguration configuration(Application app) {
        return new MasterpassMerchantConfiguration.Builder()
                .setContext(app)
                .setEnvironment("SANDBOX")
                .setLocale(new Locale("en", "US"))
                .setMerchantName("Example Merchant")
                .setExpressCheckoutEnabled(false)
                .setCheckoutId("checkout-1")
                .build();
    }

    static MasterpassCheckoutRequest request() {
        ArrayList<NetworkType> networks = new ArrayList<>();
        networks.add(new NetworkType("MASTER"));
        networks.add(new NetworkType("VISA"));
        return new MasterpassCheckoutRequest.Builder()
                .setCheckoutId("checkout-1")
                .setCartId("cart-1")
                .setAmount(new Amount(100L, "USD"))
                .setAllowedNetworkTypes(networks)
                .isShippingRequired(false)
                .build();
    }

    private void initialize() throws Exception {
        MasterpassMerchant.initialize(configuration(app), new MasterpassInitCallback() {
            @Override
            public void onInitSuccess() {
                initOk = true;
            }

            @Override
            public void onInitError(MasterpassError masterpassError) {
                initError = masterpassError;
            }
        });
        SylatixTestSupport.await(() -> initOk || initError != null);
        if (initOk) {
            SylatixTestSupport.forgetDevice();
        }
    }

    @Test
    public void initLoadsConfigCertificateAndTexts() throws Exception {
        initialize();
        assertNull(initError);
        assertTrue(initOk);
        Analytics analytics = Analytics.getInstance();
        assertNotNull(analytics.state.publicKey);
        assertTrue(WalletConfigs.isLocaleSupported());
        assertTrue(analytics.isMexCheckoutEnabled());
    }

    @Test
    public void secondLaunchInitializesFromTheCachedCertificate() throws Exception {
        initialize();
        Analytics.clearInstance();
        initOk = false;
        initialize();
        assertTrue(initOk);
        assertNotNull(Analytics.getInstance().state.publicKey);
    }

    @Test
    public void checkoutOfAnUnknownDeviceOpensTheUnrecognizedScreen() throws Exception {
        initialize();
        MasterpassMerchant.masterpassCheckout(new MasterpassCheckoutCallback() {
            @Override
            public MasterpassCheckoutRequest getCheckoutRequest() {
                return request();
            }

            @Override
            public void onCheckoutComplete(Bundle bundle) {
            }

            @Override
            public void onCheckoutError(MasterpassError masterpassError) {
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MexUnrecognizedActivity.class.getName(), started.getComponent().getClassName());
        MexRegistrationInfo info = started.getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
        assertEquals("checkout-1", info.checkoutId);
        assertEquals("US", info.countryCode);
    }
}
