package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.sylatix.mp.checkout.merchant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With PIN authentication on for the wallet, a first sign-in goes on to choosing and confirming a
 * PIN, which the wallet registers, and then to the card list and checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class PinCheckoutTest extends SylatixTestSupport.Initialized {

    @Before
    public void setUp() throws Exception {
        FeatureToggles toggles = Analytics.getInstance().state.selectedWallet;
        toggles.features.pinAuthentication = "true";
        for (CountryConfig country : toggles.countries) {
            country.featureConfig.pinAuthentication = "true";
        }
        toggles.featureMap = null;
    }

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

    @Test
    public void aRecognisedDeviceWithAPinChecksOutWithThePin() throws Exception {
        newPinIsRegisteredBeforeTheCheckout();
        completed = null;
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, checkout()).setup().get();
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        tap(activity.findViewById(R.id.button_continue));
        await(() -> content(activity) instanceof CheckoutWithPinFragment);
        typePin(activity, "1739");
        await(() -> completed != null);
        assertNotNull(completed.getString("TransactionId"));
    }

    @Test
    public void resettingThePinOpensTheSignInForTheCheckoutsCountry() throws Exception {
        newPinIsRegisteredBeforeTheCheckout();
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, checkout()).setup().get();
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        tap(activity.findViewById(R.id.button_continue));
        await(() -> content(activity) instanceof CheckoutWithPinFragment);
        tap(activity.findViewById(R.id.txtResetPin));
        await(() -> content(activity) instanceof SignInFragment);
    }

    @Test
    public void signingInWithThePinToAddACardAsksForThePasscode() throws Exception {
        newPinIsRegisteredBeforeTheCheckout();
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, checkout()).setup().get();
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        clickLink(activity.findViewById(R.id.add_card_text_view), 0);
        await(() -> content(activity) instanceof SignInWithPinFragment);
        typePin(activity, "1739");
        await(() -> content(activity) instanceof OtpFragment);
        type(activity, R.id.editText_passcode, lastCode("alex.morgan@example.com"));
        tap(activity.findViewById(R.id.button_continue));
        await(() -> content(activity) instanceof AddCardFragment);
    }

    @Test
    public void newPinIsRegisteredBeforeTheCheckout() throws Exception {
        MexUnrecognizedActivity activity = signInToCards(checkout(), "alex.morgan@example.com", "Wallet#2468");
        assertTrue(content(activity) instanceof CreatePinFragment);

        typePin(activity, "1739");
        await(() -> content(activity) instanceof ConfirmPinNSignInFragment);
        typePin(activity, "1739");
        await(() -> content(activity) instanceof CheckoutWithTokenFragment);
        assertTrue(Analytics.getInstance().getPreferences().isPinStatusEnabled());
        CheckoutWithTokenViewModel cards = content(activity).getArguments().getParcelable("CHECKOUT_WITH_TOKEN_KEY");
        assertEquals("MasterCard", new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder(cards).walletName);
        tap(activity.findViewById(R.id.button_continue));
        await(() -> completed != null);

        assertEquals("alex.morgan@example.com", transaction(completed).get("wallet").getAsString());
    }
}
