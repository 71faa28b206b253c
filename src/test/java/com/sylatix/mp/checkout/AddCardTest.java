package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the card list a signed-in user adds a card to the wallet and checks out with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCardTest {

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
    public void addedCardIsUsedForTheCheckout() throws Exception {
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
            }
        });
        MexUnrecognizedActivity activity = SylatixTestSupport.signInToCards(shadowOf(app).getNextStartedActivity(),
                "sam.lee@example.com", "Checkout!135");
        activity.findViewById(R.id.add_card_text_view).performClick();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof AddCardFragment);

        ((EditText) activity.findViewById(R.id.editText_first_name)).setText("Sam");
        ((EditText) activity.findViewById(R.id.editText_last_name)).setText("Lee");
        ((EditText) activity.findViewById(R.id.editText_card_number)).setText("5105105105105100");
        ((EditText) activity.findViewById(R.id.editText_expiry)).setText("12/34");
        ((EditText) activity.findViewById(R.id.editText_cvc)).setText("123");
        ((Spinner) activity.findViewById(R.id.spinner_country)).setSelection(1);
        ((EditText) activity.findViewById(R.id.editText_zip)).setText("30030");
        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof CheckoutWithTokenFragment);

        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> completed != null);
        assertNotNull(completed.getString("TransactionId"));
        JsonObject transaction = SylatixTestSupport.getObject("sylatix/transactions/" + completed.getString("TransactionId"));
        assertEquals("sam.lee@example.com", transaction.get("wallet").getAsString());
        assertNotEquals("card-amex-0005", transaction.get("cardId").getAsString());
    }
}
