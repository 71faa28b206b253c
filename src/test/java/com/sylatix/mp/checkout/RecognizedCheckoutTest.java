/*
 * Checks that the device is recognised after a first checkout. The first checkout signs in on the
 * unrecognised screen and pays. The next one opens the recognised screen at its password step,
 * where the test pays with the password or signs out. The fingerprint test sets up a secure device
 * with an enrolled fingerprint before reusing the password test. It then expects continue to
 * prompt the sensor with the password screen's own cipher, and a sensor success to pay.
 */
package com.sylatix.mp.checkout;

import static com.obrito.plugin.PluginTestSupport.tap;
import static com.obrito.plugin.PluginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.google.gson.JsonObject;
import com.sylatix.mp.checkout.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;


/**
 * After a first checkout the device is recognised: the next checkout opens the recognised-user
 * screen with the stored cards and goes through with the wallet password, or with a fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizedCheckoutTest extends SylatixTestSupport.Initialized {

    @Test
    public void aRecognisedDeviceChecksOutWithThePassword() throws Exception {
        // The first checkout runs on the unrecognised screen. completed is then reset so that the
        // wait below sees only the second checkout.
        signInAndPay(checkout(), "alex.morgan@example.com", "Wallet#2468");
        await(() -> completed != null);
        completed = null;

        Intent intent = checkout();
        // Now that a checkout has completed, the next one opens the recognised screen.
        assertEquals(MexRecognizedActivity.class.getName(), intent.getComponent().getClassName());
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, intent).setup().get();
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        type(activity.getWindow().getDecorView(), R.id.editText_password, "Wallet#2468");
        tap(activity.findViewById(R.id.button_continue));
        // Waits for either outcome so that an error ends the wait early and shows in the assertion
        // below.
        await(() -> completed != null || checkoutError != null);

        assertNull(checkoutError);
        JsonObject transaction = transaction(completed);
        assertEquals("alex.morgan@example.com", transaction.get("wallet").getAsString());
        // signInAndPay continues with the first card, and that card's id is expected in the
        // record.
        assertEquals("card-mc-4444", transaction.get("cardId").getAsString());
    }

    @Test
    public void signingOutForgetsTheWalletOnTheDevice() throws Exception {
        signInAndPay(checkout(), "alex.morgan@example.com", "Wallet#2468");
        await(() -> completed != null);
        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, checkout()).setup().get();
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        // Signing out returns to sign-in and makes later checkouts open the unrecognised screen
        // again.
        tap(activity.findViewById(R.id.textview_sign_out));
        await(() -> content(activity) instanceof SignInFragment);
        assertEquals(MexUnrecognizedActivity.class.getName(), checkout().getComponent().getClassName());
    }

    @Test
    public void aFingerprintKeyEnrolledAtCheckoutPaysTheNextCheckoutWithATouch() throws Exception {
        // A fingerprint-capable device with one enrolled finger and a secure lock screen is set up
        // before the password checkout. The test name says the key is enrolled at that checkout.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Runs the password checkout in full on this fingerprint-ready device. completed is then
        // reset for the next checkout.
        aRecognisedDeviceChecksOutWithThePassword();
        completed = null;

        MexRecognizedActivity activity = Robolectric.buildActivity(MexRecognizedActivity.class, checkout()).setup().get();
        await(() -> content(activity) instanceof CheckoutWithPasswordFragment);
        CheckoutWithPasswordFragment checkoutScreen = (CheckoutWithPasswordFragment) content(activity);
        // With a key enrolled, continue on the password screen opens the fingerprint dialog, found
        // by its tag.
        tap(activity.findViewById(R.id.button_continue));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FingerPrintAuthenticationFragment") != null);
        // The fingerprint unlocks the cipher that opens the stored token.
        FingerprintManager.CryptoObject prompted = Sensor.prompted();
        assertNotNull(checkoutScreen.cryptoCipher);
        assertNotNull("the sensor is asked with the checkout's cipher", prompted);
        // The sensor must be asked with the same cipher object the password screen holds, not a
        // copy.
        assertSame(checkoutScreen.cryptoCipher, prompted.getCipher());
        // The sensor's success callback must be enough for the checkout to complete.
        sensor.authenticationSucceeds();
        await(() -> completed != null || checkoutError != null);

        assertEquals("alex.morgan@example.com", transaction(completed).get("wallet").getAsString());
    }

    /** The crypto object the sensor was last asked to authenticate with. */
    private static final class Sensor extends ShadowFingerprintManager {
        /**
         * Reads ShadowFingerprintManager's protected static pendingCryptoObject, which this
         * subclass can reach.
         */
        static FingerprintManager.CryptoObject prompted() {
            return pendingCryptoObject;
        }
    }
}
