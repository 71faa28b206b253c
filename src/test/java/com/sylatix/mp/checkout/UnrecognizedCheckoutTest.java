/*
 * Drives the merchant SDK's checkout under Robolectric for a shopper the device does not yet know.
 * Each test types into and taps the shown views, then waits on a condition, because answers arrive
 * asynchronously. It then checks the outcome in the inherited completed and checkoutError fields,
 * the stored wallet data, or the error dialogs shown. The paths covered are passcode entry, card
 * choice, sign-out, a forgotten password, lockout, a refused card and an issuer step-up. Every
 * test starts its flow through the inherited checkout() and sign-in helpers before touching any
 * view.
 */
package com.sylatix.mp.checkout;

import static com.obrito.plugin.PluginTestSupport.tap;
import static com.obrito.plugin.PluginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sylatix.mp.checkout.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user the device does not know yet checks out: sign-in with e-mail and password, the passcode
 * the wallet sent, the wallet's card list, then checkout with the token.
 */
@RunWith(RobolectricTestRunner.class)
public class UnrecognizedCheckoutTest extends SylatixTestSupport.Initialized {

    @Test
    public void signInPasscodeAndCardCompleteTheCheckout() throws Exception {
        // The returned activity is treated as the passcode screen from here on, so its subtitle
        // and passcode field can be looked up straight away.
        MexUnrecognizedActivity activity = signInToPasscode(checkout(), "alex.morgan@example.com", "Wallet#2468");
        TextView sent = activity.findViewById(R.id.subtitleText_otp);
        assertTrue(sent.getText().toString().startsWith("We e-mailed a code to "));
        TextInputLayout field = activity.findViewById(R.id.textInputLayout_passcode);
        // A one-digit passcode is submitted so that the field shows an error. The recipient change
        // below must then clear that error, which the assertNull after it checks.
        type(activity.getWindow().getDecorView(), R.id.editText_passcode, "1");
        tap(activity.findViewById(R.id.button_continue));
        await(() -> field.getError() != null);
        // Changing the recipient rewrites the same subtitle TextView, so the wait can watch its
        // text switch from the e-mailed wording to the texted wording.
        tap(activity.findViewById(R.id.otp_change_recipient));
        await(() -> sent.getText().toString().startsWith("We texted"));
        assertNull(field.getError());
        // enterPasscode returns the view holder whose continue button submits the passcode sent to
        // the new recipient.
        tap(enterPasscode(activity, "4045550111").findViewById(R.id.button_continue));
        // The wait ends on either outcome, so a failed checkout is reported by the assertNull
        // below rather than by a wait that never ends.
        await(() -> completed != null || checkoutError != null);
        assertNull(checkoutError);
        JsonObject transaction = transaction(completed);
        assertEquals("alex.morgan@example.com", transaction.get("wallet").getAsString());
        assertEquals("cart-1", transaction.get("cartId").getAsString());
        assertTrue(Analytics.getInstance().isMexActive());
    }

    @Test
    public void signingOutFromTheCardListForgetsTheWalletOnTheDevice() throws Exception {
        MexUnrecognizedActivity activity = signInToCards(checkout(), "alex.morgan@example.com", "Wallet#2468");
        assertTrue(content(activity) instanceof CheckoutWithTokenFragment);
        // The storage and the wallet key are read before signing out, so the checks afterwards
        // look at the same wallet.
        WalletStorage stored = Analytics.getInstance().getWalletStorage();
        String wallet = Analytics.getInstance().getPreferences().getMexWallet();
        // Cards must be present first; otherwise finding the list empty after sign-out would prove
        // nothing.
        assertFalse(stored.getPaymentCards(wallet).isEmpty());
        tap(activity.findViewById(R.id.textview_sign_out));
        await(() -> content(activity) instanceof SignInFragment);
        assertTrue(stored.getPaymentCards(wallet).isEmpty());
        assertNull(stored.getWalletDetails(wallet));
    }

    @Test
    public void forgotPasswordOnTheFirstSignInOpensTheWalletsPage() throws Exception {
        MexUnrecognizedActivity activity = openSignIn(checkout());
        tap(activity.findViewById(R.id.forgot_password));
        // Robolectric records started activities instead of opening them, so the browser intent
        // the tap fired can be read back here.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(backend().baseUrl() + "sylatix/forgot-password", page.getDataString());
    }

    /** The card list's row for the card with the last four digits. */
    private static View row(RecyclerView cards, String lastFour) {
        // getChildCount counts only the rows attached to the RecyclerView, not every adapter item,
        // so a card scrolled out of view is not found. For example, lastFour "1111" matches a row
        // whose masked number ends in 1111.
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView pan = cards.getChildAt(i).findViewById(R.id.textview_payment_card_masked_pan);
            if (pan.getText().toString().endsWith(lastFour)) {
                return cards.getChildAt(i);
            }
        }
        // Failing as an AssertionError makes a missing row fail the test with the digits searched
        // for.
        throw new AssertionError("no card ending " + lastFour);
    }

    @Test
    public void aValidCardCanBeChosenAndAnExpiredOneCannot() throws Exception {
        MexUnrecognizedActivity activity = signInToCards(checkout(), "alex.morgan@example.com", "Wallet#2468");
        RecyclerView cards = activity.findViewById(R.id.card_selection_view);
        // Tapping the single first row is what opens the full list that the next wait expects.
        tap(cards.getChildAt(0));
        // The list opens with every card once its rows have moved in.
        await(() -> cards.getChildCount() > 1 && !cards.getItemAnimator().isRunning());
        // This tap must leave the list open. If it selected the card, the list would collapse, and
        // the lookup of 1111 on the next step would throw.
        tap(row(cards, "1881"));
        tap(row(cards, "1111"));
        // One row left means the tap on 1111 chose a card and the list collapsed back to it.
        await(() -> cards.getChildCount() == 1 && !cards.getItemAnimator().isRunning());
        tap(activity.findViewById(R.id.button_continue));
        await(() -> completed != null);
        // The transaction naming the 1111 card shows that the earlier tap on 1881 selected
        // nothing.
        assertEquals("card-visa-1111", transaction(completed).get("cardId").getAsString());
    }

    @Test
    public void thirdWrongPasswordLocksTheWallet() throws Exception {
        MexUnrecognizedActivity activity = openSignIn(checkout());
        for (int attempt = 0; attempt < 3; attempt++) {
            type(activity.getWindow().getDecorView(), R.id.editText_account, "jordan.kim@example.com");
            type(activity.getWindow().getDecorView(), R.id.editText_password, "wrong-" + attempt);
            tap(activity.findViewById(R.id.button_continue));
            // The lambda needs an effectively final copy of the loop counter. Waiting until more
            // than attempt dialogs exist keeps each try from starting before the previous answer
            // is shown: on attempt 2, the wait ends only at the third dialog.
            final int shown = attempt;
            await(() -> errorTitles().size() > shown);
        }
        // Index 2 is the third dialog, the one the third wrong password produced.
        assertEquals(app.getString(R.string.error_dialog_account_locked), errorTitles().get(2));
        assertTrue(content(activity) instanceof SignInFragment);
    }

    @Test
    public void aCardTheMerchantDoesNotAcceptIsRefused() throws Exception {
        // Assigned before checkout() is called; the other tests leave the inherited value as it
        // is.
        checkoutId = "checkout-2";
        signInAndPay(checkout(), "avery.stone@example.com", "Avery#735");
        await(() -> !errorTitles().isEmpty());
        TextView answer = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("This merchant does not accept American Express cards.", answer.getText().toString());
        // No completed result shows that the refusal stopped the payment, not just that a dialog
        // appeared.
        assertNull(completed);
    }

    @Test
    public void aCardAskingForStepUpIsPaidAfterTheIssuersPasscode() throws Exception {
        MexUnrecognizedActivity activity = signInAndPay(checkout(), "casey.park@example.com", "Casey#3D5");
        await(() -> content(activity) instanceof StepUp3DSFragment);
        WebView issuer = activity.findViewById(R.id.webView_3ds);
        // submit sends the issuer page the passcode that lastCode reads for this shopper, and
        // returns the URL the page leads to.
        String result = submit(shadowOf(issuer).getLastLoadedUrl(), "code=" + lastCode("casey.park@example.com"));
        // Robolectric's WebView loads no pages, so the client's page-finished callback is called
        // by hand with the URL submit returned.
        shadowOf(issuer).getWebViewClient().onPageFinished(issuer, result);
        await(() -> completed != null);
        assertEquals("AUTHORISED", transaction(completed).get("status").getAsString());
    }
}
