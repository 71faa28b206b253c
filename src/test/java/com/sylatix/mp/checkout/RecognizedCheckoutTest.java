package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sylatix.mp.checkout.merchant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After a first checkout the device is recognised: the next checkout opens the recognised-user
 * screen with the stored cards and goes through with the wallet password.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizedCheckoutTest extends SylatixTestSupport {

    @Before
    public void setUp() throws Exception {
        initialize();
    }

    @Test
    public void aRecognisedDeviceChecksOutWithThePassword() throws Exception {
        signInAndPay(checkout(), "alex.morgan@example.com", "Wallet#2468");
        await(() -> completed != null);
        completed = null;

        Intent intent = checkout();
        assertEquals(MexRecognizedActivity.class.getName(), intent.getComponent().getClassName());
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, intent).setup().get();
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        type(activity, R.id.editText_password, "Wallet#2468");
        activity.findViewById(R.id.button_continue).performClick();
        await(() -> completed != null || checkoutError != null);

        assertNull(checkoutError);
        JsonObject transaction = transaction(completed);
        assertEquals("alex.morgan@example.com", transaction.get("wallet").getAsString());
        assertEquals("card-mc-4444", transaction.get("cardId").getAsString());
    }
}
