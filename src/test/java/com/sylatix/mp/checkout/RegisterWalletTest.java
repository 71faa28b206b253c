package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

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
 * A shopper without a wallet registers one from the sign-in screen and pays with the new card in
 * the same step.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterWalletTest {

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
    public void newWalletIsRegisteredAndPaysWithItsCard() throws Exception {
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
        MexUnrecognizedActivity activity = Robolectric.buildActivity(MexUnrecognizedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof SignInFragment);
        ((SignInFragment) SylatixTestSupport.content(activity)).navigateToRegister();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof RegisterNewAccountFragment);

        ((EditText) activity.findViewById(R.id.editText_email_address)).setText("riley.new@example.com");
        ((EditText) activity.findViewById(R.id.editText_password)).setText("NewWallet#42");
        ((EditText) activity.findViewById(R.id.editText_first_name)).setText("Riley");
        ((EditText) activity.findViewById(R.id.editText_last_name)).setText("New");
        ((EditText) activity.findViewById(R.id.editText_card_number)).setText("5454545454545454");
        ((EditText) activity.findViewById(R.id.editText_expiry)).setText("11/33");
        ((EditText) activity.findViewById(R.id.editText_cvc)).setText("321");
        ((Spinner) activity.findViewById(R.id.spinner_country)).setSelection(1);
        ((EditText) activity.findViewById(R.id.editText_zip)).setText("30030");
        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> completed != null || checkoutError != null);

        assertNotNull(completed.getString("TransactionId"));
        JsonObject transaction = SylatixTestSupport.getObject("sylatix/transactions/" + completed.getString("TransactionId"));
        assertEquals("riley.new@example.com", transaction.get("wallet").getAsString());
    }

    @Test
    public void registeringWithTheAddressOfAWalletShowsTheAccountFound() throws Exception {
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
        MexUnrecognizedActivity activity = Robolectric.buildActivity(MexUnrecognizedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof SignInFragment);
        ((SignInFragment) SylatixTestSupport.content(activity)).navigateToRegister();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof RegisterNewAccountFragment);
        ((EditText) activity.findViewById(R.id.editText_email_address)).setText("alex.morgan@example.com");
        ((EditText) activity.findViewById(R.id.editText_password)).setText("Another#Pass1");
        ((EditText) activity.findViewById(R.id.editText_first_name)).setText("Alex");
        ((EditText) activity.findViewById(R.id.editText_last_name)).setText("Morgan");
        ((EditText) activity.findViewById(R.id.editText_card_number)).setText("5200828282828210");
        ((EditText) activity.findViewById(R.id.editText_expiry)).setText("10/32");
        ((EditText) activity.findViewById(R.id.editText_cvc)).setText("456");
        ((Spinner) activity.findViewById(R.id.spinner_country)).setSelection(1);
        ((EditText) activity.findViewById(R.id.editText_zip)).setText("30030");
        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof AccountDetectedFragment);
    }
}
