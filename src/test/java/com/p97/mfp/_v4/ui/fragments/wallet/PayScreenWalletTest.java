/*
 * Signs in as one of two seeded drivers, opens the pay-at-pump screen through payAtPump and
 * follows one wallet path per test. The bank-account test confirms the terms on their confirm
 * screen, waits for it to close and taps the same link again, which now opens the terms page. The
 * Zipline test submits a PIN on the screen that the proceed button opens, then reads the renewed
 * login response from MainActivity.
 */
package com.p97.mfp._v4.ui.fragments.wallet;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions.ConfirmBIMTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.bim.terms.BIMTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ziplinepincode.ZiplinePincodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay screen with a bank-account wallet (its terms) and with a Zipline card whose token has expired (its PIN). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PayScreenWalletTest extends AppScreenTestSupport.SignsOut {

    /**
     * Set by payAtPump before either test reads it.
     */
    private MainActivity main;

    private Fragment payAtPump(String email, String password) {
        AppScreenTestSupport.signIn(email, password);
        main = AppScreenTestSupport.launchMain();
        // The "2" is passed to AppScreenTestSupport.payAtPump as given.
        return AppScreenTestSupport.payAtPump(main, "2");
    }

    @Test
    public void bankAccountTermsAreConfirmedThenShownFromThePayScreen() {
        Fragment pay = payAtPump("bimdriver@example.com", "Bim-2026!");
        tap(view(pay, R.id.textview_confirm_bim_termns_and_conditions));
        tap(view(shown(main, ConfirmBIMTermsAndConditionsFragment.TAG), R.id.button_confirm_terms));
        // Waits for the confirm screen to be removed, so the second tap is made on the pay screen
        // with the terms confirmed.
        waitFor(main, () -> main.findFragmentByTag(ConfirmBIMTermsAndConditionsFragment.TAG) == null);

        // Second tap on the same link: with the terms now confirmed, it should open the terms page
        // rather than the confirm screen.
        tap(view(pay, R.id.textview_confirm_bim_termns_and_conditions));
        Fragment terms = shown(main, BIMTermsAndConditionsFragment.TAG);
        // The page's WebView must have loaded the bank terms address.
        assertEquals("https://company.example/bank-terms", shadowOf((WebView) view(terms, R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void anExpiredZiplineTokenAsksForThePinWhichRenewsIt() {
        Fragment pay = payAtPump("zipdriver@example.com", "Zip-2026!");
        tap(view(pay, R.id.textview_proceedpayment));
        Fragment pin = shown(main, ZiplinePincodeFragment.TAG);
        ((FormFieldMedium) view(pin, R.id.formfieldmedium_pin)).setText("4321");
        tap(view(pin, R.id.button_continue));
        // The PIN screen closes once the submission is handled, and only then is the login
        // response read.
        waitFor(main, () -> main.findFragmentByTag(ZiplinePincodeFragment.TAG) == null);
        // The renewed login response must report success in its Zipline error code.
        assertEquals("Success", main.getZiplineLoginResponse().getZipLineErrorCode());
        // compareTo compares strings, so this passes when the expiration string sorts at or after
        // the literal; it is not a date comparison.
        assertTrue(main.getZiplineLoginResponse().getZipLineUserTokenExpiration().compareTo("2026") >= 0);
    }
}
