/*
 * Covers checkout with PIN authentication on. setUp turns the PIN flag on for the selected wallet
 * and each of its countries. registerPinAndPay is the first checkout: sign in, choose and confirm
 * the PIN 1739, then pay from the card list. pinScreen builds on it with a second checkout that
 * reaches the PIN entry screen. The tests then try the right PIN, a wrong one, a PIN reset, the
 * password instead, and adding a card. typePin enters digits by tapping the keypad buttons found
 * through their enum tags.
 */
package com.sylatix.mp.checkout;

import static com.obrito.plugin.PluginTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sylatix.mp.checkout.merchant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * With PIN authentication on for the wallet, a first sign-in goes on to choosing and confirming a
 * PIN, which the wallet registers, and then to the card list and checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class PinCheckoutTest extends SylatixTestSupport.Initialized {

    @Before
    public void setUp() throws Exception {
        // Runs after Initialized's init, so the selected wallet is already loaded when its flags
        // are changed.
        FeatureToggles toggles = Analytics.getInstance().state.selectedWallet;
        toggles.features.pinAuthentication = "true";
        // The flag is set on each country's config as well as the wallet-wide features.
        for (CountryConfig country : toggles.countries) {
            country.featureConfig.pinAuthentication = "true";
        }
        // The cached featureMap is cleared after the flags change.
        toggles.featureMap = null;
    }

    /**
     * Each digit becomes the enum constant BUTTON_<digit>, and each keypad row is searched for a
     * view tagged with it. A character that is not a digit makes valueOf throw
     * IllegalArgumentException. A key found in more than one row would be tapped once per row.
     */
    private static void typePin(FragmentActivity activity, String pin) {
        ViewGroup pad = activity.findViewById(R.id.pin_keyboardview);
        for (char digit : pin.toCharArray()) {
            PinKeyboardButtonEnum key = PinKeyboardButtonEnum.valueOf("BUTTON_" + digit);
            for (int row = 0; row < pad.getChildCount(); row++) {
                View button = ((ViewGroup) pad.getChildAt(row)).findViewWithTag(key);
                if (button != null) {
                    tap(button);
                }
            }
        }
    }

    /** After the wallet's first checkout, which registered the PIN 1739, the next checkout's PIN screen. */
    private ActivityController<MexRecognizedActivity> pinScreen(String email, String password) throws Exception {
        // The first checkout registers the PIN. completed is reset so that later waits see only
        // the second checkout's result.
        registerPinAndPay(email, password);
        completed = null;
        ActivityController<MexRecognizedActivity> screen = Robolectric.buildActivity(MexRecognizedActivity.class, checkout()).setup();
        // A recognised device first shows the password screen. Continue switches it to PIN entry.
        await(() -> content(screen.get()) instanceof CheckoutWithPasswordFragment);
        tap(screen.get().findViewById(R.id.button_continue));
        await(() -> content(screen.get()) instanceof CheckoutWithPinFragment);
        return screen;
    }

    @Test
    public void aRecognisedDeviceWithAPinChecksOutWithThePin() throws Exception {
        MexRecognizedActivity activity = pinScreen("alex.morgan@example.com", "Wallet#2468").get();
        // The registered PIN completes the checkout with a transaction id.
        typePin(activity, "1739");
        await(() -> completed != null);
        assertNotNull(completed.getString("TransactionId"));
    }

    @Test
    public void resettingThePinOpensTheSignInForTheCheckoutsCountry() throws Exception {
        MexRecognizedActivity activity = pinScreen("alex.morgan@example.com", "Wallet#2468").get();
        tap(activity.findViewById(R.id.txtResetPin));
        await(() -> content(activity) instanceof SignInFragment);
        // Resetting the PIN goes to sign-in without any error dialog.
        assertTrue(errorTitles().isEmpty());
    }

    @Test
    public void usingThePasswordInsteadShowsThePasswordScreenAlone() throws Exception {
        MexRecognizedActivity activity = pinScreen("alex.morgan@example.com", "Wallet#2468").get();
        tap(activity.findViewById(R.id.txtUsePassword));
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        // After the switch, the PIN keypad is gone from the layout and only the password field
        // shows.
        assertNull(activity.findViewById(R.id.pin_keyboardview));
        assertTrue(activity.findViewById(R.id.editText_password).isShown());
    }

    @Test
    public void pausingThePinScreenDoesNotLockButAThirdWrongPinDoes() throws Exception {
        // Uses a different wallet from the other PIN tests.
        ActivityController<MexRecognizedActivity> screen = pinScreen("quinn.ray@example.com", "Quinn#482");
        // Pausing and resuming the screen must not count as a failed attempt or lock the account.
        screen.pause().resume();
        TextView answer = screen.get().findViewById(R.id.textview_pin_subheader);
        // Each of the first two wrong PINs shows the inline message only. No dialog appears, as
        // checked after the loop.
        for (int attempt = 0; attempt < 2; attempt++) {
            typePin(screen.get(), "2580");
            await(() -> answer.isShown());
            assertEquals("The PIN is not correct.", answer.getText().toString());
        }
        assertTrue(errorTitles().isEmpty());
        // The third wrong PIN in a row brings the account-locked dialog.
        typePin(screen.get(), "2580");
        await(() -> !errorTitles().isEmpty());
        assertEquals(app.getString(R.string.error_dialog_account_locked), errorTitles().get(0));
    }

    /** A registered PIN wallet's checkout, with "add a card" tapped: the PIN sign-in. */
    private MexRecognizedActivity openPinSignInToAddACard() throws Exception {
        // Reuses the registration test to register the PIN 1739 and pay once, so the next checkout
        // is recognised.
        newPinIsRegisteredBeforeTheCheckout();
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, checkout()).setup().get();
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        // Taps the "add a card" span inside the text, which goes to the PIN sign-in.
        tapLink(activity.findViewById(R.id.add_card_text_view), "add a card");
        await(() -> content(activity) instanceof SignInWithPinFragment);
        return activity;
    }

    @Test
    public void signingInWithThePinToAddACardAsksForThePasscode() throws Exception {
        MexRecognizedActivity activity = openPinSignInToAddACard();
        typePin(activity, "1739");
        // The right PIN leads to an e-mailed passcode before a card can be added.
        await(() -> content(activity) instanceof OtpFragment);
        assertTrue(((TextView) activity.findViewById(R.id.subtitleText_otp)).getText().toString().startsWith("We e-mailed"));
        // Enters the last passcode sent to the address, then fills the card form with that
        // passcode screen's activity.
        fillCard(enterPasscode(activity, "alex.morgan@example.com"), "4242424242424242", "12/34");
        tap(activity.findViewById(R.id.button_continue));
        // After continue, the new card leads to the card list for the checkout.
        await(() -> content(activity) instanceof CheckoutWithTokenFragment);
    }

    @Test
    public void usingThePasswordInsteadOfThePinToAddACardShowsThePasswordSignIn() throws Exception {
        MexRecognizedActivity activity = openPinSignInToAddACard();
        tap(activity.findViewById(R.id.txtUsePassword));
        // Choosing the password instead switches to the password sign-in.
        await(() -> content(activity) instanceof SignInFragment);
    }

    @Test
    public void newPinIsRegisteredBeforeTheCheckout() throws Exception {
        registerPinAndPay("alex.morgan@example.com", "Wallet#2468");
        // The backend's transaction record names the wallet that paid.
        assertEquals("alex.morgan@example.com", transaction(completed).get("wallet").getAsString());
    }

    private void registerPinAndPay(String email, String password) throws Exception {
        MexUnrecognizedActivity activity = signInToCards(checkout(), email, password);
        // With PIN authentication on, the passcode step leads to choosing a PIN, not the card
        // list.
        assertTrue(content(activity) instanceof CreatePinFragment);

        typePin(activity, "1739");
        await(() -> content(activity) instanceof ConfirmPinNSignInFragment);
        // The same digits are typed again on the confirmation screen, and only then does the card
        // list show.
        typePin(activity, "1739");
        await(() -> content(activity) instanceof CheckoutWithTokenFragment);
        // Registering the PIN also marks it enabled in the SDK's preferences.
        assertTrue(Analytics.getInstance().getPreferences().isPinStatusEnabled());
        CheckoutWithTokenViewModel cards = content(activity).getArguments().getParcelable("CHECKOUT_WITH_TOKEN_KEY");
        // The card list's parcelled view model is read back through its builder to check the
        // wallet name.
        assertEquals("MasterCard", new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder(cards).walletName);
        // Continue pays with the first card, and the merchant callback sets completed.
        tap(activity.findViewById(R.id.button_continue));
        await(() -> completed != null);
    }
}
