package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * With PIN authentication on for the wallet, a first sign-in goes on to choosing and confirming a
 * PIN, which the wallet registers, and then to the card list and checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class PinCheckoutTest {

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
        FeatureToggles toggles = Analytics.getInstance().state.selectedWallet;
        toggles.features.pinAuthentication = "true";
        for (CountryConfig country : toggles.countries) {
            country.featureConfig.pinAuthentication = "true";
        }
        toggles.featureMap = null;
    }

    @After
    public void tearDown() {
        Analytics.clearInstance();
    }

    private static void typePin(androidx.fragment.app.FragmentActivity activity, String pin) {
        ViewGroup pad = activity.findViewById(R.id.pin_keyboardview);
        for (char digit : pin.toCharArray()) {
            PinKeyboardButtonEnum key = PinKeyboardButtonEnum.valueOf("BUTTON_" + digit);
            for (int row = 0; row < pad.getChildCount(); row++) {
                View button = ((ViewGroup) pad.getChildAt(row)).findViewWithTag(key);
                if (button != null) {
                    button.performClick();
                }
            }
        }
    }

    private final MasterpassCheckoutCallback callback = new MasterpassCheckoutCallback() {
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
    };

    @Test
    public void aRecognisedDeviceWithAPinChecksOutWithThePin() throws Exception {
        newPinIsRegisteredBeforeTheCheckout();
        completed = null;
        MasterpassMerchant.masterpassCheckout(callback);
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof CheckoutWithPasswordFragment);
        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof CheckoutWithPinFragment);
        typePin(activity, "1739");
        SylatixTestSupport.await(() -> completed != null);
        assertNotNull(completed.getString("TransactionId"));
    }

    @Test
    public void newPinIsRegisteredBeforeTheCheckout() throws Exception {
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
        MexUnrecognizedActivity activity = Robolectric.buildActivity(MexUnrecognizedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof SignInFragment);
        ((EditText) activity.findViewById(R.id.editText_account)).setText("alex.morgan@example.com");
        ((EditText) activity.findViewById(R.id.editText_password)).setText("Wallet#2468");
        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof OtpFragment);
        ((EditText) activity.findViewById(R.id.editText_passcode)).setText(SylatixTestSupport.lastCode("alex.morgan@example.com"));
        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof CreatePinFragment);

        typePin(activity, "1739");
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof ConfirmPinNSignInFragment);
        typePin(activity, "1739");
        SylatixTestSupport.await(() -> SylatixTestSupport.content(activity) instanceof CheckoutWithTokenFragment);
        assertTrue(Analytics.getInstance().getPreferences().isPinStatusEnabled());
        activity.findViewById(R.id.button_continue).performClick();
        SylatixTestSupport.await(() -> completed != null);

        assertNotNull(completed.getString("TransactionId"));
        JsonObject transaction = SylatixTestSupport.getObject("sylatix/transactions/" + completed.getString("TransactionId"));
        assertEquals("alex.morgan@example.com", transaction.get("wallet").getAsString());
    }
}
