package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sylatix.mp.checkout.merchant.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After a first checkout the device is recognised: the next checkout opens the recognised-user
 * screen with the stored cards and goes through with the wallet password.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizedCheckoutTest {

    private Application app;
    private boolean initOk;
    private Bundle completed;
    private MasterpassError checkoutError;

    private final MasterpassCheckoutCallback callback = new MasterpassCheckoutCallback() {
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
            checkoutError = masterpassError;
        }
    };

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
    public void aRecognisedDeviceChecksOutWithThePassword() throws Exception {
        MasterpassMerchant.masterpassCheckout(callback);
        SylatixTestSupport.signInAndPay(shadowOf(app).getNextStartedActivity(), "alex.morgan@example.com", "Wallet#2468");
        SylatixTestSupport.await(() -> completed != null);
        completed = null;

        MasterpassMerchant.masterpassCheckout(callback);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MexRecognizedActivity.class.getName(), intent.getComponent().getClassName());
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, intent).setup().get();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof CheckoutWithPasswordFragment);
        ((EditText) activity.findViewById(R.id.editText_password)).setText("Wallet#2468");
        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> completed != null || checkoutError != null);

        assertNull(checkoutError);
        assertNotNull(completed.getString("TransactionId"));
        JsonObject transaction = SylatixTestSupport.getObject("sylatix/transactions/" + completed.getString("TransactionId"));
        assertEquals("alex.morgan@example.com", transaction.get("wallet").getAsString());
        assertEquals("card-mc-4444", transaction.get("cardId").getAsString());
    }
}
