/*
 * Opens the promo code entry screen on the signed-in main activity, types a code and submits it.
 * It then checks either the success page and its closing, or the error label for an unknown code.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Redeem a promo code: a valid code opens the success page, whose OK closes both; a wrong one shakes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PromoCodeTest extends AppScreenTestSupport.SignedIn {

    private Fragment entry;

    @Before
    public void launch() {
        main.showFragment(PromoCodeFragment.newInstance(), PromoCodeFragment.TAG);
        entry = shown(main, PromoCodeFragment.TAG);
    }

    /**
     * Sets the text field directly instead of typing key by key, then submits with the action
     * button.
     */
    private void enter(String code) {
        ((EditText) view(entry, R.id.edittext)).setText(code);
        tap(view(entry, R.id.round_button_action));
    }

    @Test
    public void aValidCodeIsRedeemedAndOkReturns() {
        enter("FUEL50");
        // The answer to the code comes later, so the success page is awaited before its OK is
        // tapped.
        waitFor(main, () -> shown(main, PromoCodeSuccessFragment.TAG) != null);
        tap(view(shown(main, PromoCodeSuccessFragment.TAG), R.id.button_ok));
        assertNull(shown(main, PromoCodeSuccessFragment.TAG));
        assertNull(shown(main, PromoCodeFragment.TAG));
    }

    @Test
    public void anUnknownCodeShowsTheError() {
        // An unknown code leaves the entry screen open with its error label visible and no success
        // page.
        enter("NOSUCHCODE");
        waitFor(main, () -> view(entry, R.id.tvInvalidPromoCode).getVisibility() == View.VISIBLE);
        assertNull(shown(main, PromoCodeSuccessFragment.TAG));
    }
}
