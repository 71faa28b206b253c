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
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.p97.gelsdk.widget.pinform.PinField;
import com.p97.mfp.AppStart;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpSecondFragment;
import com.p97.mfp._v4.ui.fragments.settings.security.SecurityFragment;
import com.wuman.android.auth.DialogFragmentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Forgot PIN on the PIN prompt: confirming locks the PIN at the server and the driver must sign in again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class, shadows = com.p97.mfp.ShadowGoogleApiAvailability.class)
public class ForgotPinTest extends AppScreenTestSupport.SignsOut {

    private MainActivity main;
    private ShadowActivity.IntentForResult request;

    /** The PIN screen the change-PIN row of Security opens (it asks the current PIN first). */
    private PinActivity pinScreen() {
        AppScreenTestSupport.signIn("pindriver@example.com", "Pin-2026!");
        main = AppScreenTestSupport.launchMain();
        main.showSecurity();
        tap(list(shown(main, SecurityFragment.TAG), R.id.recyclerview).findViewHolderForAdapterPosition(3).itemView);
        settle(main);
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (!PinActivity.class.getName().equals(request.intent.getComponent().getClassName()));
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, request.intent).setup().get();
        settle(pin);
        return pin;
    }

    @Test
    public void threeWrongPinsLockItAndEndThePinScreen() {
        PinActivity pin = pinScreen();
        // Each wrong PIN is answered with a message; the third locks the PIN.
        for (int tries = 1; tries <= 3 && !pin.isFinishing(); tries++) {
            typeDigits(pin.findViewById(R.id.gelKeyboard), "0000");
            int answered = tries;
            waitFor(pin, () -> pin.isFinishing() || ShadowToast.shownToastCount() == answered);
        }
        waitFor(pin, pin::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("isWrongPin", false));
    }

    @Test
    public void forgotPinLocksItAndTheNextSignInAsksANewPinToPayWith() throws InterruptedException {
        PinActivity pin = pinScreen();

        tap(pin.findViewById(R.id.forgot_btn));
        // The driver answers the sign-in page that follows.
        DialogFragmentController.enterCredentials("pindriver@example.com", "Pin-2026!");
        tap(view(shown(pin, ForgotPinConfirmFragment.TAG), R.id.forgot_confirm));
        waitFor(pin, pin::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("isWrongPin", false));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(pin).getResultIntent());
        // The driver signs in again, sets a new PIN and pays with it.
        Intent[] signedIn = {null};
        waitFor(main, () -> (signedIn[0] = shadowOf(main).getNextStartedActivity()) != null && signedIn[0].hasExtra("AZURE_POLICIES_TYPE"));
        shadowOf(main).clearNextStartedActivities();
        main = AppStart.start(shadowOf(Robolectric.buildActivity(MainActivity.class, signedIn[0]).setup().get()).getNextStartedActivity(), null).main;
        PinActivity newPin = Robolectric.buildActivity(PinActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        typeDigits(newPin.findViewById(R.id.gelKeyboard), "2580");
        waitFor(newPin, () -> ((PinField) newPin.findViewById(R.id.pinField)).getDigits().isEmpty());
        typeDigits(newPin.findViewById(R.id.gelKeyboard), "2580");
        waitFor(newPin, newPin::isFinishing);
        AppScreenTestSupport.showHomeStation(main, true);
        main.showSelectPump();
        Fragment pump = shown(main, SelectPumpSecondFragment.TAG);
        typeDigits(view(pump, R.id.gelKeyboard), "2");
        tap(view(pump, R.id.round_button_action));
        waitFor(main, () -> shown(main, PayAtPumpFragment.TAG) != null && view(shown(main, PayAtPumpFragment.TAG), R.id.textview_proceedpayment).isEnabled());
        tap(view(shown(main, PayAtPumpFragment.TAG), R.id.textview_proceedpayment));
        AppScreenTestSupport.confirmPin(main);
        AppScreenTestSupport.await(() -> shown(main, TransactionDetailsFragment.TAG) != null, 20000, () -> "not paid");
    }
}
