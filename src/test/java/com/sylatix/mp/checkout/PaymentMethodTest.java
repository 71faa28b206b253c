/*
 * Adds the wallet as a payment method without paying. addPaymentMethod calls the SDK with a
 * callback that stores the result in added. It then builds the wallet selector that the call
 * started and returns the wallet screen the selector opens, flagged as a payment-method flow. Each
 * test completes that screen, by sign-in or by a new wallet, and waits for added. It then reads
 * the pairing record from the backend by the pairing transaction id. The SDK is already
 * initialised and the device forgotten before each test.
 */
package com.sylatix.mp.checkout;

import static com.obrito.plugin.PluginTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylatix.mp.checkout.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Adding the wallet as a payment method (no payment): through the wallet selector to the wallet's
 * screens, where the shopper's wallet is paired with the merchant's user, or a new wallet is made.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodTest extends SylatixTestSupport.Initialized {

    /**
     * Set only by onPaymentMethodAdded and null until then, which the tests' awaits poll for.
     */
    private MasterpassPaymentMethod added;

    /** The wallet screen the selector opens for adding a payment method. */
    private Intent addPaymentMethod() {
        MasterpassMerchant.addMasterpassPaymentMethod(new PaymentMethodCallback() {
            @Override
            public void onPaymentMethodAdded(MasterpassPaymentMethod paymentMethod) {
                added = paymentMethod;
            }

            @Override
            public void onFailure(MasterpassError error) {
            }

            @Override
            public AddPaymentMethodRequest getPaymentMethodRequest() {
                // "merchant-user-9" is the user id that the pairing record must carry in the
                // sign-in test.
                return new AddPaymentMethodRequest("checkout-1", "merchant-user-9", new ArrayList<>());
            }
        });
        Intent selector = shadowOf(app).getNextStartedActivity();
        assertEquals(WalletSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // Setting up the selector runs its lifecycle, and that starts the wallet screen read on
        // the next line.
        Robolectric.buildActivity(WalletSelectorActivity.class, selector).setup();
        Intent wallet = shadowOf(app).getNextStartedActivity();
        // The paymentMethod extra marks the wallet screen as adding a method, not paying for a
        // checkout.
        assertTrue(wallet.getBooleanExtra("paymentMethod", false));
        return wallet;
    }

    @Test
    public void aSignedInWalletIsPairedWithTheMerchantsUser() throws Exception {
        // signInAndPay ends by tapping continue on the card list. Here that completes the pairing,
        // not a payment.
        signInAndPay(addPaymentMethod(), "sam.lee@example.com", "Checkout!135");
        await(() -> added != null);
        assertEquals("sam.lee@example.com",
                getObject("sylatix/pairings/" + added.getPairingTransactionId()).get("wallet").getAsString());
        assertEquals("merchant-user-9",
                getObject("sylatix/pairings/" + added.getPairingTransactionId()).get("userId").getAsString());
    }

    @Test
    public void aNewWalletIsRegisteredAsThePaymentMethod() throws Exception {
        MexUnrecognizedActivity activity = openSignIn(addPaymentMethod());
        // Registers a new wallet from the sign-in screen of the payment-method flow, with a card
        // number for that wallet.
        fillRegistration(activity, "morgan.new@example.com", "NewWallet#77", "5555341244441115");
        tap(activity.findViewById(R.id.button_continue));
        await(() -> added != null);
        assertEquals("morgan.new@example.com",
                getObject("sylatix/pairings/" + added.getPairingTransactionId()).get("wallet").getAsString());
    }
}
