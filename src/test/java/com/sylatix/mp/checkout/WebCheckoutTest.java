package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Checkout and pairing in the browser: the SDK opens its web loader on the wallet's page, the
 * shopper signs in there, and the wallet's return link to the app completes the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCheckoutTest extends SylatixTestSupport.Initialized {

    /** Signs in on the page the web loader was opened on and follows the link back to the app. */
    private void signInOnTheWalletPage(String path) throws Exception {
        Intent loader = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLoaderActivity.class.getName(), loader.getComponent().getClassName());
        String page = loader.getStringExtra("web_checkout");
        assertTrue(Uri.parse(page).getPath().endsWith(path));
        String back = submit(page, "email=alex.morgan%40example.com&password=Wallet%232468");
        Robolectric.buildActivity(CallbackActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(back))).setup();
    }

    @Test
    public void webCheckoutPaysOnTheWalletPageAndReturnsToTheApp() throws Exception {
        MasterpassMerchant.paymentMethodCheckout(null, callback);
        signInOnTheWalletPage("/routing/v2/mobileapi/web-checkout");
        assertEquals("cart-1", transaction(completed).get("cartId").getAsString());
        assertEquals("card-mc-4444", transaction(completed).get("cardId").getAsString());
    }

    @Test
    public void pairingConnectsTheWalletOnItsPage() throws Exception {
        MasterpassMerchant.pairing(false, callback);
        signInOnTheWalletPage("/routing/v2/mobileapi/pairing");
        String pairing = completed.getString("PairingTransactionId");
        assertEquals("alex.morgan@example.com", getObject("sylatix/pairings/" + pairing).get("wallet").getAsString());
    }

    @Test
    public void turningTheDeviceAfterTheWalletPageOpenedDoesNotOpenItAgain() {
        MasterpassMerchant.paymentMethodCheckout(null, callback);
        ActivityController<WebLoaderActivity> loader =
                Robolectric.buildActivity(WebLoaderActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        loader.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
