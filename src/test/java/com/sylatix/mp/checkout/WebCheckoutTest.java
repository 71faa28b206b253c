package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checkout in the browser: without a stored payment method the SDK opens its web loader on the
 * wallet's web-checkout page, and the return link to the app completes the checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCheckoutTest {

    private Application app;
    private boolean initOk;
    private Bundle completed;

    @Before
    public void setUp() throws Exception {
        SylatixTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        Analytics.clearInstance();
        MasterpassMerchant.initialize(InitAndCheckoutTest.configuration(app), new MasterpassInitCallback() {
            @Override
            public void onInitSuccess() {
                initOk = true;
            }

            @Override
            public void onInitError(MasterpassError masterpassError) {
            }
        });
        SylatixTestSupport.await(() -> initOk);
        SylatixTestSupport.forgetDevice();
    }

    @After
    public void tearDown() {
        Analytics.clearInstance();
    }

    @Test
    public void webCheckoutOpensTheWalletPageAndTheReturnLinkCompletesIt() throws Exception {
        MasterpassMerchant.paymentMethodCheckout(null, new MasterpassCheckoutCallback() {
            @Override
            public MasterpassCheckoutRequest getCheckoutRequest() {
                return InitAndCheckoutTest.request();
            }

            @Override
            public void onCheckoutComplete(Bundle bundle) {
                completed = bundle;
            }

            @Override
            public void onCheckoutError(MasterpassError masterpassError) {
            }
        });
        Intent loader = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLoaderActivity.class.getName(), loader.getComponent().getClassName());
        Uri page = Uri.parse(loader.getStringExtra("web_checkout"));
        assertTrue(page.getPath().endsWith("/routing/v2/mobileapi/web-checkout"));
        assertEquals("cart-1", page.getQueryParameter("cartId"));
        assertEquals("1.0", page.getQueryParameter("amount"));

        Intent back = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.p97.mfp://sylatix-checkout?checkout_resource_url=https%3A%2F%2Fwallet%2Ftransactions%2Ftx-77"));
        Robolectric.buildActivity(CallbackActivity.class, back).setup();
        assertEquals("tx-77", completed.getString("TransactionId"));
    }

    @Test
    public void addingAPaymentMethodGoesThroughTheWalletSelectorToTheWalletScreens() throws Exception {
        MasterpassMerchant.addMasterpassPaymentMethod(new PaymentMethodCallback() {
            @Override
            public void onPaymentMethodAdded(MasterpassPaymentMethod paymentMethod) {
            }

            @Override
            public void onFailure(MasterpassError error) {
            }

            @Override
            public AddPaymentMethodRequest getPaymentMethodRequest() {
                return new AddPaymentMethodRequest("checkout-1", "merchant-user-9", new java.util.ArrayList<>());
            }
        });
        Intent selector = shadowOf(app).getNextStartedActivity();
        assertEquals(WalletSelectorActivity.class.getName(), selector.getComponent().getClassName());
        Robolectric.buildActivity(WalletSelectorActivity.class, selector).setup();
        Intent wallet = shadowOf(app).getNextStartedActivity();
        assertEquals(MexUnrecognizedActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(wallet.getBooleanExtra("paymentMethod", false));
        MexRegistrationInfo info = wallet.getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
        assertEquals("checkout-1", info.checkoutId);
    }
}
