package com.p97.mfp._v4.ui.fragments.forgotpinconfirm;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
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
@Config(application = AppScreenTestSupport.App.class)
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
        // Each wrong PIN is answered with a message; the third locks the PIN (so does the forgot-PIN test, if it ran first).
        for (int tries = 1; tries <= 3 && !pin.isFinishing(); tries++) {
            AppScreenTestSupport.typeDigits(pin.findViewById(R.id.gelKeyboard), "0000");
            int answered = tries;
            waitFor(pin, () -> pin.isFinishing() || ShadowToast.shownToastCount() == answered);
        }
        waitFor(pin, pin::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("isWrongPin", false));
    }

    @Test
    public void confirmingForgotPinLocksItAndSignsTheDriverOut() {
        PinActivity pin = pinScreen();

        tap(pin.findViewById(R.id.forgot_btn));
        // The sign-in page that follows is left unanswered.
        DialogFragmentController.enterCredentials(null, null);
        tap(view(shown(pin, ForgotPinConfirmFragment.TAG), R.id.forgot_confirm));
        waitFor(pin, pin::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("isWrongPin", false));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(pin).getResultIntent());
        waitFor(main, () -> !Application.getInstance().getAzureManager().isLogin());
    }
}
