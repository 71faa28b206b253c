/*
 * Switches the privacy-disclosure feature on, opens the seeded station's home card with its
 * wallets loaded and taps Get Fuel. It then checks that the payment chooser appears only after the
 * consent screen's agree button is tapped.
 */
package com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertNull;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.home.paymentdialog.PaymentDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With the privacy disclosure on, Get Fuel asks for consent first: agreeing continues to the payment chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PrivacyDisclosureTest extends AppScreenTestSupport.SignedIn {

    @Before
    public void launch() {
        // Set before the Get Fuel tap, so the tap finds the feature on.
        Application.getFeaturePreferences().edit().featureShowGooglePrivacyPolicy().put(true).apply();
        // Passing true also waits for the station's wallets, not just the home data.
        AppScreenTestSupport.showHomeStation(main, true);
        tap(view(shown(main, StationDetailsFragment.TAG), R.id.filledactionbutton_get_fuel));
    }

    @Test
    public void agreeingContinuesToThePaymentChooser() {
        // Nothing has been chosen yet, so the chooser must not open before consent.
        assertNull(shown(main, PaymentDialogFragment.TAG));
        tap(view(shown(main, GooglePrivacyPolicyDisclosureFragment.TAG), R.id.btn_user_consent_agree));
        waitFor(main, () -> shown(main, PaymentDialogFragment.TAG) != null);
    }
}
