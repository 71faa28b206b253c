/*
 * Drives MainActivity through the SMS-offers prompt that follows a payment, using server feature
 * flags and a signed-in driver, then follows the prompt's privacy link and its yes button. The
 * test sets two server features and bumps the stored successful-payment count before launching,
 * because the prompt appears only after launch. Teardown undoes all three and the sign-in, passing
 * null to serverFeature to clear each flag, so later tests start clean.
 */
package com.p97.mfp._v4.ui.fragments.settings;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.serverFeature;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.PersonalInfoFragment;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.prompt.PhonePromptFragment;
import com.p97.mfp._v4.ui.fragments.settings.privacypolicy.PrivacyPolicyFragment;
import com.p97.mfp.network.ServicesFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SMS-offers prompt MainActivity shows after a payment to a driver with no phone, and its privacy link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PhonePromptTest {

    /**
     * Runs even when the test fails, so the feature flags, the payment counter and the session do
     * not carry into the next test.
     */
    @After
    public void signOut() {
        serverFeature("FEATURE_OMNI_CHANNEL_MARKETING", null);
        serverFeature("FEATURE_UA_SMS", null);
        DataManager.getInstance().clearSuccessfullPaymentsCount();
        AppScreenTestSupport.signOut();
    }

    @Test
    public void afterAPaymentTheDriverIsAskedForSmsOffers() {
        AppScreenTestSupport.signIn("smsdriver@example.com", "Sms-2026!");
        serverFeature("FEATURE_OMNI_CHANNEL_MARKETING", true);
        serverFeature("FEATURE_UA_SMS", true);
        // As the purchase-progress screen counts a finished payment.
        DataManager.getInstance().updateSuccessfullPaymentsCount();
        MainActivity main = AppScreenTestSupport.launchMain();
        // The prompt is added some time after launch, so the test waits for its tag before asking
        // shown() for it.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(PhonePromptFragment.TAG) != null);
        Fragment prompt = shown(main, PhonePromptFragment.TAG);
        // The prompt records that it was shown in the activity's own private preferences under
        // PHONE_PROMPT_KEY; the default false makes a missing key fail the assertion.
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean(PhonePromptFragment.PHONE_PROMPT_KEY, false));

        AppScreenTestSupport.tapLink((TextView) view(prompt, R.id.textview_caption), "Privacy Policy");
        WebView page = (WebView) view(shown(main, PrivacyPolicyFragment.TAG), R.id.webview);
        assertEquals("https://company.example/privacy-policy/", shadowOf(page).getLastLoadedUrl());
        // Pops the privacy page so the prompt is back on top and its yes button can be looked up
        // again by tag.
        main.getSupportFragmentManager().popBackStack();

        tap(view(shown(main, PhonePromptFragment.TAG), R.id.button_yes));
        // Both halves must hold: personal info is open, and the server, asked with a blocking call
        // on each check, reports the SMS marketing opt-in as set.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(PersonalInfoFragment.TAG) != null
                && new ServicesFactory().createBaseAuthorizedApiService().getUserPreferences().blockingFirst().response.optInMarketingSms);
    }
}
