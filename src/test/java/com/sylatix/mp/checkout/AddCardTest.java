/*
 * Drives the checkout plugin's add-card flow under Robolectric with helpers from
 * SylatixTestSupport.Initialized. A signed-in user opens the card list, adds a card and checks
 * out. On the way the test checks when the form enables its continue button and how a rejected
 * card number shows an error dialog. A second test checks that moving focus between fields with no
 * country chosen keeps the button disabled.
 */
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
        Analytics.getInstance().state.paymentCards = null; // schema answered after init
        tap(activity.findViewById(R.id.add_card_text_view));
        await(() -> content(activity) instanceof AddCardFragment);
        // The decor view lets type() find each field by id anywhere in the window. The add button
        // is the form's continue button.
        android.view.View form = activity.getWindow().getDecorView(), add = activity.findViewById(R.id.button_continue);

        // With month 13 in the expiry, the button must stay disabled. Correcting the expiry to
        // 12/34 enables it.
        fillCard(activity, "2223003122003222", "13/29");
        assertFalse(add.isEnabled());
        type(form, R.id.editText_expiry, "12/34");
        assertTrue(add.isEnabled());
        // This number lets the form submit, but the attempt ends in an error dialog. The test
        // waits for its title and dismisses it with the done button.
        type(form, R.id.editText_card_number, "2721003844661023");
        tap(add);
        await(() -> !errorTitles().isEmpty());
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_done));
        // The number field is emptied first. With the next number typed in, the button must stay
        // disabled.
        type(form, R.id.editText_card_number, "");
        type(form, R.id.editText_card_number, "2220003122003225");
        assertFalse(add.isEnabled());
        // Going back to the number used in the first fill lets the card be added and leads to the
        // checkout screen.
        type(form, R.id.editText_card_number, "2223003122003222");
        tap(add);
        await(() -> content(activity) instanceof CheckoutWithTokenFragment);

        // After the checkout is continued, the completed transaction must name the signed-in
        // wallet and the added card's last four digits.
        tap(activity.findViewById(R.id.button_continue));
        await(() -> completed != null);
        JsonObject transaction = transaction(completed);
        assertEquals("alex.morgan@example.com", transaction.get("wallet").getAsString());
        assertEquals("3222", transaction.get("lastFour").getAsString());
    }

    @Test
    public void leavingAFieldBeforeAnyCountryIsChosenKeepsAddOff() throws Exception {
        MexUnrecognizedActivity activity = signInToCards(checkout(), "alex.morgan@example.com", "Wallet#2468");
        Analytics.getInstance().state.paymentCards = null;
        tap(activity.findViewById(R.id.add_card_text_view));
        await(() -> content(activity) instanceof AddCardFragment);
        // The wait lasts until the country spinner has an adapter, so countries are loaded but
        // none is chosen.
        await(() -> ((android.widget.Spinner) activity.findViewById(R.id.spinner_country)).getAdapter() != null);
        android.view.View form = activity.getWindow().getDecorView();
        type(form, R.id.editText_first_name, "Alex");
        type(form, R.id.editText_last_name, "Morgan");
        type(form, R.id.editText_card_number, "2223003122003222");
        type(form, R.id.editText_expiry, "12/34");
        type(form, R.id.editText_cvc, "123");
        // Moving focus from one field to the next counts as leaving a field. With no country
        // chosen, the button must stay disabled even though every other field is filled.
        form.findViewById(R.id.editText_first_name).requestFocus();
        form.findViewById(R.id.editText_last_name).requestFocus();
        assertFalse(activity.findViewById(R.id.button_continue).isEnabled());
    }
}
