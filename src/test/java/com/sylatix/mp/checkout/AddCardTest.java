package com.sylatix.mp.checkout;

import static com.obrito.plugin.PluginTestSupport.tap;
import static com.obrito.plugin.PluginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sylatix.mp.checkout.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the card list a signed-in user adds a card to the wallet and checks out with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCardTest extends SylatixTestSupport.Initialized {

    @Test
    public void addedCardIsUsedForTheCheckout() throws Exception {
        MexUnrecognizedActivity activity = signInToCards(checkout(), "alex.morgan@example.com", "Wallet#2468");
        tap(activity.findViewById(R.id.add_card_text_view));
        await(() -> content(activity) instanceof AddCardFragment);

        fillCard(activity, "2223003122003222", "13/29");
        assertFalse(activity.findViewById(R.id.button_continue).isEnabled());
        type(activity.getWindow().getDecorView(), R.id.editText_expiry, "12/34");
        assertTrue(activity.findViewById(R.id.button_continue).isEnabled());
        tap(activity.findViewById(R.id.button_continue));
        await(() -> content(activity) instanceof CheckoutWithTokenFragment);

        tap(activity.findViewById(R.id.button_continue));
        await(() -> completed != null);
        JsonObject transaction = transaction(completed);
        assertEquals("alex.morgan@example.com", transaction.get("wallet").getAsString());
        assertEquals("3222", transaction.get("lastFour").getAsString());
    }
}
