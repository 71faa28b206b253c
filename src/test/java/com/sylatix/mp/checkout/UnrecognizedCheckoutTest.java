package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;


import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A user the device does not know yet checks out: sign-in with e-mail and password, the passcode
 * the wallet sent, the wallet's card list, then checkout with the token.
 */
@RunWith(RobolectricTestRunner.class)
public class UnrecognizedCheckoutTest {

    private Application app;
    private boolean initOk;
    private Bundle completed;
    private MasterpassError checkoutError;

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
    public void signInPasscodeAndCardCompleteTheCheckout() throws Exception {
        MasterpassMerchant.masterpassCheckout(new MasterpassCheckoutCallback() {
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
        });
        SylatixTestSupport.signInAndPay(shadowOf(app).getNextStartedActivity(), "alex.morgan@example.com", "Wallet#2468");
        SylatixTestSupport.await(() -> completed != null || checkoutError != null);
        assertNull(checkoutError);
        String transactionId = completed.getString("TransactionId");
        assertNotNull(transactionId);
        JsonObject transaction = SylatixTestSupport.getObject("sylatix/transactions/" + transactionId);
        assertEquals("alex.morgan@example.com", transaction.get("wallet").getAsString());
        assertEquals("cart-1", transaction.get("cartId").getAsString());
        assertTrue(Analytics.getInstance().isMexActive());
    }

    @Test
    public void thirdWrongPasswordLocksTheWallet() throws Exception {
        MasterpassMerchant.masterpassCheckout(new MasterpassCheckoutCallback() {
            @Override
            public MasterpassCheckoutRequest getCheckoutRequest() {
                return InitAndCheckoutTest.request();
            }

            @Override
            public void onCheckoutComplete(Bundle bundle) {
            }

            @Override
            public void onCheckoutError(MasterpassError masterpassError) {
            }
        });
        final MexUnrecognizedActivity activity = org.robolectric.Robolectric.buildActivity(MexUnrecognizedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof SignInFragment);
        String lockedTitle = app.getString(com.sylatix.mp.checkout.merchant.R.string.error_dialog_account_locked);
        for (int attempt = 0; attempt < 3; attempt++) {
            ((android.widget.EditText) activity.findViewById(com.sylatix.mp.checkout.merchant.R.id.editText_account))
                    .setText("jordan.kim@example.com");
            ((android.widget.EditText) activity.findViewById(com.sylatix.mp.checkout.merchant.R.id.editText_password))
                    .setText("wrong-" + attempt);
            activity.findViewById(com.sylatix.mp.checkout.merchant.R.id.button_continue).performClick();
            final int shown = attempt;
            SylatixTestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > shown);
        }
        android.app.Dialog last = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView title = last.findViewById(com.sylatix.mp.checkout.merchant.R.id.dialog_title);
        assertEquals(lockedTitle, title.getText().toString());
        assertTrue(SylatixTestSupport.content(activity) instanceof SignInFragment);
    }
}
