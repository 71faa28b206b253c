/*
 * Takes a signed-in driver from the home's settings button through personal info to the
 * phone-validation screen. The SMS and phone-verification server features are on, and the emulated
 * network country is Australia. The first test presses next on the stored number, reads the
 * six-digit code sent to that number from the test outbox, types it on the code screen and waits
 * for both validation screens to close onto personal info. The second test stops on the number
 * screen and checks the keypad's delete key. Teardown clears both features and signs out.
 */
package com.p97.mfp._v4.ui.fragments.settings;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.PersonalInfoFragment;
import com.p97.mfp._v4.ui.fragments.settings.phonevalidation.PhoneValidationFragment;
import com.p97.mfp._v4.ui.fragments.settings.phonevalidation.ResendCodeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Personal info's phone row, when the tenant verifies phones by SMS: the number, then the texted code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PhoneVerificationTest {


    /**
     * Clears the two features that each test sets, then the session, whatever the test's outcome.
     */
    @After
    public void signOut() {
        AppScreenTestSupport.serverFeature("FEATURE_UA_SMS", null);
        AppScreenTestSupport.serverFeature("FEATURE_PHONE_VERIFICATION", null);
        AppScreenTestSupport.signOut();
    }

    @Test
    public void driversNumberIsVerifiedWithTheTextedCode() {
        AppScreenTestSupport.signIn();
        AppScreenTestSupport.serverFeature("FEATURE_UA_SMS", true);
        AppScreenTestSupport.serverFeature("FEATURE_PHONE_VERIFICATION", true);
        Context app = Application.getInstance();
        // The country is set before launch so that the validation screen reads the stored number
        // as Australian, which the next steps rely on.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("au");
        MainActivity main = AppScreenTestSupport.launchMain();
        tap(main.findViewById(R.id.button_settings));
        Fragment settings = AppScreenTestSupport.shown(main, SettingsFragment.TAG);
        // Rows are matched by their displayed text, so this label is looked up through the
        // localized string rather than written out.
        ScreenText.tap(list(settings, R.id.recyclerview), Application.getLocalizedString("v4_settings_personal_info"));
        Fragment personal = AppScreenTestSupport.shown(main, PersonalInfoFragment.TAG);
        // Personal info fills its list only after the profile loads, so the test waits for the
        // number row before tapping it.
        waitFor(main, () -> ScreenText.find(list(personal, R.id.recyclerview), "412345678") != null);
        ScreenText.tap(list(personal, R.id.recyclerview), "412345678");

        // The stored number, read as an Australian one.
        tap(view(AppScreenTestSupport.shown(main, PhoneValidationFragment.TAG), R.id.nextButton));
        // The code screen appears only after the server call, so the test waits for it before
        // looking it up directly by tag.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(ResendCodeFragment.TAG) != null);
        Fragment code = main.getSupportFragmentManager().findFragmentByTag(ResendCodeFragment.TAG);
        // The pattern matches a JSON "text" field holding exactly six digits in the outbox for the
        // number, and group 1 captures those digits.
        java.util.regex.Matcher sms = java.util.regex.Pattern.compile("\"text\":\"(\\d{6})\"")
                .matcher(AppScreenTestSupport.outbox("412345678"));
        // find() must succeed before group(1) is read, or group(1) would throw
        // IllegalStateException instead of failing the assertion.
        org.junit.Assert.assertTrue(sms.find());
        AppScreenTestSupport.typeDigits(view(code, R.id.gelKeyboard), sms.group(1));
        tap(view(code, R.id.nextButton));

        // Verified: code and number screens close onto a fresh personal info screen.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(ResendCodeFragment.TAG) == null
                && main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PersonalInfoFragment);
    }

    /**
     * Follows the same route as the first test but stops on the number screen without pressing
     * next.
     */
    @Test
    public void theKeypadsDeleteKeyRemovesTheLastDigits() {
        AppScreenTestSupport.signIn();
        AppScreenTestSupport.serverFeature("FEATURE_UA_SMS", true);
        AppScreenTestSupport.serverFeature("FEATURE_PHONE_VERIFICATION", true);
        shadowOf((TelephonyManager) Application.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("au");
        MainActivity main = AppScreenTestSupport.launchMain();
        tap(main.findViewById(R.id.button_settings));
        ScreenText.tap(list(AppScreenTestSupport.shown(main, SettingsFragment.TAG), R.id.recyclerview), Application.getLocalizedString("v4_settings_personal_info"));
        Fragment personal = AppScreenTestSupport.shown(main, PersonalInfoFragment.TAG);
        waitFor(main, () -> ScreenText.find(list(personal, R.id.recyclerview), "412345678") != null);
        ScreenText.tap(list(personal, R.id.recyclerview), "412345678");

        Fragment phone = AppScreenTestSupport.shown(main, PhoneValidationFragment.TAG);
        // Two taps on delete, each of which should remove one trailing digit.
        for (int i = 0; i < 2; i++) tap(view(phone, R.id.button_delete));
        // Non-digits are stripped first, so spaces the field adds do not matter: nine stored
        // digits less the last two leave the expected seven.
        org.junit.Assert.assertEquals("4123456", ((android.widget.EditText) view(phone, R.id.editText_loadFullNumber)).getText().toString().replaceAll("\\D", ""));
    }
}
