/*
 * Opens the PIN screen from Security's change-PIN row and ends it in the two ways a PIN locks:
 * three wrong PINs, or Forgot PIN confirmed. Each test checks for a cancelled result flagged
 * isWrongPin. That result then goes back to the same home, which must sign the driver in again
 * once, ask for one new PIN and let a pump payment made with it reach the receipt. pinScreen sets
 * the home, main and request fields that signInAgainSetANewPinAndPay reads, so it runs first in
 * each test; the SignsOut base signs out afterwards.
 */
package com.p97.mfp._v4.ui.fragments.forgotpinconfirm;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.typeDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.settings.security.SecurityFragment;
import com.wuman.android.auth.DialogFragmentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Forgot PIN on the PIN prompt: confirming locks the PIN at the server and the driver must sign in again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class, shadows = com.p97.mfp.ShadowGoogleApiAvailability.class)
public class ForgotPinTest extends AppScreenTestSupport.SignsOut {

    private ActivityController<MainActivity> home;
    private MainActivity main;
    /**
     * The started-for-result request whose intent receiveResult needs later, so the home can match
     * the PIN screen's result to it.
     */
    private ShadowActivity.IntentForResult request;

    /** The PIN screen the change-PIN row of Security opens (it asks the current PIN first). */
    private PinActivity pinScreen() {
        AppScreenTestSupport.signIn("pindriver@example.com", "Pin-2026!");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        settle(main);
        main.showSecurity();
        // Position 3 of Security's list is the change-PIN row; tap first checks that the row is
        // shown and is reached by a touch at its centre.
        tap(list(shown(main, SecurityFragment.TAG), R.id.recyclerview).findViewHolderForAdapterPosition(3).itemView);
        settle(main);
        // The home may have started other activities for result first; each one is taken off the
        // queue until the PIN screen's request comes up.
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (!PinActivity.class.getName().equals(request.intent.getComponent().getClassName()));
        // Robolectric only records the start, so the test builds the PIN screen itself from the
        // recorded intent.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, request.intent).setup().get();
        settle(pin);
        return pin;
    }

    @Test
    public void threeWrongPinsLockItAndTheNextSignInAsksANewPinToPayWith() throws InterruptedException {
        PinActivity pin = pinScreen();
        // Each wrong PIN is answered with a message; the third locks the PIN.
        for (int tries = 1; tries <= 3 && !pin.isFinishing(); tries++) {
            typeDigits(pin.findViewById(R.id.gelKeyboard), "0000");
            int answered = tries;
            // The toast count grows over the test, so try 2 waits for the second toast; copying
            // tries into answered gives the lambda an effectively final value.
            waitFor(pin, () -> pin.isFinishing() || ShadowToast.shownToastCount() == answered);
        }
        waitFor(pin, pin::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("isWrongPin", false));
        signInAgainSetANewPinAndPay(pin);
    }

    @Test
    public void forgotPinLocksItAndTheNextSignInAsksANewPinToPayWith() throws InterruptedException {
        PinActivity pin = pinScreen();

        tap(pin.findViewById(R.id.forgot_btn));
        tap(view(shown(pin, ForgotPinConfirmFragment.TAG), R.id.forgot_confirm));
        waitFor(pin, pin::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("isWrongPin", false));
        signInAgainSetANewPinAndPay(pin);
    }

    /** The home gets the ended PIN screen's result: the driver signs in again, once, sets a new PIN and pays with it. */
    private void signInAgainSetANewPinAndPay(PinActivity pin) throws InterruptedException {
        // The driver answers the sign-in page that follows.
        DialogFragmentController.enterCredentials("pindriver@example.com", "Pin-2026!");
        // Delivered with the intent the home started, RESULT_CANCELED and the PIN screen's own
        // extras, as the platform would deliver them when that screen returns.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(pin).getResultIntent());
        // One sign-in follows, then one new PIN.
        main = AppScreenTestSupport.signInAgainWithANewPin(home, "2580");
        AppScreenTestSupport.proceed(main, AppScreenTestSupport.payAtPump(main, "2"));
        AppScreenTestSupport.confirmPin(main);
        // Allows twenty seconds, not waitFor's five, for the payment to end on the details screen.
        AppScreenTestSupport.await(() -> shown(main, TransactionDetailsFragment.TAG) != null, 20000, () -> "not paid");
    }
}
