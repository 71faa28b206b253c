/*
 * Tests the settings screens end to end in a MainActivity launched for a signed-in driver after
 * the splash-time load of features, languages and strings. The open() helper taps the home's
 * settings button, then follows rows by their text, taking the last fragment in the manager after
 * each tap, so tests chain screens by label. Tests that change server-side state, the PIN and the
 * name, change it back within the same test. Tests that end the session either check it or sign in
 * as a separate driver first. Teardown signs out and drops loaded texts.
 */
package com.p97.mfp._v4.ui.fragments.settings;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11SwitchItemHolder;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.gelsdk.widget.pinform.PinField;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.settings.help.feedback.RateUsFragment;
import com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.complete.GDPRCompleteFragment;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.BasePreferences;
import com.p97.mfp.ui.activities.SplashActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The settings screens, reached from the home screen's settings button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class SettingsScreensTest {

    /**
     * Reassigned in deletingTheAccountEndsTheSession after signing in as another driver, so the
     * helpers always act on the current activity.
     */
    private MainActivity main;

    @Before
    public void launch() {
        // Sign-in comes before launchMain so that the activity starts with a session.
        AppScreenTestSupport.signIn();
        // The splash screen's load: features, languages and strings.
        AppScreenTestSupport.loadFeatures();
        main = AppScreenTestSupport.launchMain();
    }

    @After
    public void signOut() {
        // Texts loaded during the test, such as the Malay ones, are dropped after sign-out so the
        // next test loads its own.
        AppScreenTestSupport.signOut();
        AppScreenTestSupport.forgetTexts();
    }

    /** Opens the settings hub from home, then the rows with these texts, one screen after another. */
    private Fragment open(String... rows) {
        // Called with no rows, this returns the hub itself, as the sign-out test uses it.
        tap(main.findViewById(R.id.button_settings));
        Fragment screen = AppScreenTestSupport.shown(main, SettingsFragment.TAG);
        for (String row : rows) {
            ScreenText.tap(list(screen, R.id.recyclerview), row);
            // Each row is looked up on the screen the previous tap opened, so rows must be given
            // in navigation order.
            screen = top();
        }
        return screen;
    }

    /**
     * Settles first so pending transactions are applied, then takes the last fragment in the
     * manager's list as the top one; an empty list would throw IndexOutOfBoundsException.
     */
    private Fragment top() {
        settle(main);
        java.util.List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /**
     * Taps a row by adapter position rather than text; the row must already be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    private void tapRow(Fragment screen, int position) {
        RecyclerView rows = list(screen, R.id.recyclerview);
        tap(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Answers the PIN screen the app started with the PIN, and hands its result back. */
    private PinActivity enterPin(Intent request, String... pins) {
        // The PIN screen is built from the intent MainActivity tried to start, so it runs with the
        // mode and extras the app chose.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, request).setup().get();
        settle(pin);
        for (String p : pins) {
            PinField field = pin.findViewById(R.id.pinField);
            // digit - '0' turns each character into its value, so '7' becomes 7 for insertNumber.
            for (char digit : p.toCharArray()) field.insertNumber(digit - '0');
            // Settles after each full PIN so that a screen asking for a second entry, as the
            // update flow does, has moved on before the next PIN is typed.
            settle(pin);
        }
        return pin;
    }

    @Test
    public void generalSettingsSwitchTheLanguage() {
        // Rows are matched by English text here, before the language is switched.
        Fragment general = open("General");
        Spinner languages = (Spinner) view(general, R.id.spinner_change_language);
        // Waits until the spinner can open its popup: either the popup's list exists or the
        // spinner is on screen.
        waitFor(main, () -> languages.getListPopupWindow().getListView() != null || languages.isShown());
        languages.showPopup();
        settle(main);
        ScreenText.tap(languages.getListPopupWindow().getListView(), "Bahasa Melayu");

        // The switch does not apply at once, so the test waits until the title key resolves to the
        // Malay text.
        waitFor(main, () -> "Bahasa".equals(Application.getLocalizedString("v4_general_settings_language_title")));
        assertEquals("ms", Application.getCurrentLanguageId());
        // The settings screens opened again show Malay, no raw keys.
        main.getSupportFragmentManager().popBackStack(SettingsFragment.TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The inclusive pop removes the hub and everything above it, so open() starts from home
        // again and builds the screens in the new language.
        settle(main);
        Fragment malay = open("Tetapan umum");
        assertNotNull(ScreenText.find(list(malay, R.id.recyclerview), "Pemberitahuan"));
        assertNotNull(ScreenText.find(list(malay, R.id.recyclerview), "Keselamatan"));
        // The home, the settings hub and General under it show no raw key.
        assertNull(ScreenText.find(main.getWindow().getDecorView(), "v4_"));
        // Nor does Notifications under General; a home opened anew names its buttons in Malay.
        ScreenText.tap(list(malay, R.id.recyclerview), "Pemberitahuan");
        // Checked again after Notifications opens on top of General.
        assertNull(ScreenText.find(main.getWindow().getDecorView(), "v4_"));
        // A new MainActivity is launched to read the settings button's label, because the running
        // one was built before the switch.
        assertEquals("Tetapan", ((android.widget.TextView) AppScreenTestSupport.launchMain().findViewById(R.id.button_settings)).getText().toString());
    }

    @Test
    public void signingOutFromSettingsEndsTheSession() {
        open();
        ScreenText.tap(list(top(), R.id.recyclerview), Application.getLocalizedString("v4_log_out_button"));

        // Sign-out finishes MainActivity; waiting on isFinishing keeps the started-activity check
        // from running too early.
        waitFor(main, main::isFinishing);
        assertFalse(Application.getInstance().getAzureManager().isLogin());
        // The next activity started after sign-out must be the splash screen.
        assertEquals(SplashActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationSwitchIsSavedOnTheServer() {
        Fragment notifications = open("General", "Notifications");
        assertNotNull(ScreenText.find(view(notifications, R.id.toolbar), "Notifications"));
        // The e-mail receipts switch: seeded on, turned off.
        ScreenText.tap(list(notifications, R.id.recyclerview), "E-mail receipts");
        // The default true makes an absent preference count as on, so the wait ends only once
        // false is actually stored.
        waitFor(main, () -> !BasePreferences.getPreferenceBoolean(main, main.getString(R.string.key_email_receipts), true));

        // Turned on again on another device: the screen opened again shows the server's value.
        new ServicesFactory().createBaseAuthorizedApiService().postUserPreferences(java.util.Collections.singletonMap("emailReceipts", true)).blockingFirst();
        // Leaves Notifications at once, so the next tap lands on General's list and reopens
        // Notifications, which then shows the server's value.
        main.getSupportFragmentManager().popBackStackImmediate();
        ScreenText.tap(list(top(), R.id.recyclerview), "Notifications");
        RecyclerView rows = list(top(), R.id.recyclerview);
        // The row's holder is found from the view holding the label, and the test waits until its
        // switch shows on.
        waitFor(main, () -> ((ListStyle11SwitchItemHolder) rows.findContainingViewHolder(ScreenText.find(rows, "E-mail receipts"))).toggle_view.isChecked());
    }

    @Test
    public void changingThePinConfirmsTheOldOneFirst() {
        changePin("2580", "1357");
        // The new PIN is the one the server now checks: set the seeded one back with it.
        changePin("1357", "2580");
    }

    /**
     * Works through two PIN activities. The old PIN confirms in one started for a result, and that
     * result is handed back to MainActivity. MainActivity then starts an UPDATE_PIN activity where
     * the new PIN is typed twice. Ends back on home so open() can be called again.
     */
    private void changePin(String old, String fresh) {
        Fragment security = open("General", "Security");
        // Row 3 is tapped by position, not by text.
        tapRow(security, 3);
        // The same intent object is passed to receiveResult below, so the result matches this
        // request.
        Intent confirm = shadowOf(main).getNextStartedActivityForResult().intent;
        PinActivity confirmed = enterPin(confirm, old);
        waitFor(confirmed, () -> shadowOf(confirmed).getResultCode() == android.app.Activity.RESULT_OK);
        // Delivers the PIN screen's result code and data to MainActivity as though that activity
        // had returned; this leads MainActivity to start the update step.
        shadowOf(main).receiveResult(confirm, android.app.Activity.RESULT_OK, shadowOf(confirmed).getResultIntent());
        settle(main);

        Intent update = shadowOf(main).getNextStartedActivity();
        // Checks that the second screen is in update mode before typing into it.
        assertEquals(PinActivity.Mode.UPDATE_PIN, update.getSerializableExtra(PinActivity.EXTRA_MODE));
        // The new PIN is entered twice, once per prompt.
        PinActivity updated = enterPin(update, fresh, fresh);
        waitFor(updated, updated::isFinishing);
        // Pops back to home so that the second changePin call opens Security from the home's
        // button.
        main.getSupportFragmentManager().popBackStack(SettingsFragment.TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        settle(main);
    }

    /** Security's row of a data request, the PIN and the confirmation, up to the request's completion screen. */
    private void confirmDataRequest(String row) {
        // Shared by both data-request tests; returns once the completion screen's tag is present.
        Fragment security = open("General", "Security");
        ScreenText.tap(list(security, R.id.recyclerview), row);
        // The PIN prompt is answered between the row tap and the confirm button.
        AppScreenTestSupport.confirmPin(main);
        settle(main);
        // After the PIN, the confirmation screen is taken as the top fragment.
        tap(top().getView().findViewById(R.id.button_confirm));
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(GDPRCompleteFragment.TAG) != null);
    }

    @Test
    public void dataRequestIsMailedAfterThePin() {
        confirmDataRequest("Request my data");
        // The outbox for the driver's e-mail must hold a message containing the given text.
        assertTrue(AppScreenTestSupport.outbox(AppScreenTestSupport.EMAIL).contains("Your data"));
    }

    @Test
    public void deletingTheAccountEndsTheSession() {
        // Drops the session from the @Before method and uses a separate driver, since this test
        // removes the account it signs in with; main is relaunched for that driver.
        AppScreenTestSupport.signOut();
        AppScreenTestSupport.signIn("deletedriver@example.com", "Delete-2026!");
        main = AppScreenTestSupport.launchMain();
        confirmDataRequest("Delete my account");

        // Closing the completion screen is what ends the session here.
        tap(view(top(), R.id.ivClose));
        waitFor(main, main::isFinishing);
        assertFalse(Application.getInstance().getAzureManager().isLogin());
        assertEquals(SplashActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The server has forgotten the driver.
        boolean signedIn = true;
        // The catch treats an AssertionError from signIn as the server refusing the credentials;
        // any other exception still fails the test.
        try {
            AppScreenTestSupport.signIn("deletedriver@example.com", "Delete-2026!");
        } catch (AssertionError refused) {
            signedIn = false;
        }
        assertFalse(signedIn);
    }

    @Test
    public void personalInfoSavesAnEditedName() {
        // The personal info label is localized, so its text is looked up rather than written out.
        Fragment personal = open(Application.getLocalizedString("v4_settings_personal_info"));
        // The second rename restores the seeded name, so later runs find the original name again.
        rename(personal, "Alex", "Alexis");
        // And back, as seeded.
        rename(personal, "Alexis", "Alex");
    }

    private void rename(Fragment personal, String from, String to) {
        // Waits for the row showing the current name before tapping it, because the profile loads
        // in the background.
        waitFor(main, () -> ScreenText.find(list(personal, R.id.recyclerview), from) != null);
        ScreenText.tap(list(personal, R.id.recyclerview), from);
        settle(main);
        // The editor is the first EditText found depth-first in the list; if there is none, field
        // is null and setText throws.
        android.widget.EditText field = findEditText(list(personal, R.id.recyclerview));
        field.setText(to);
        tap(view(personal, R.id.save_button));
        // The save has worked once the list shows the new name.
        waitFor(main, () -> ScreenText.find(list(personal, R.id.recyclerview), to) != null);
    }

    /**
     * Searches depth-first in pre-order: returns the view if it is an EditText, otherwise the
     * first match among its children in order, or null.
     */
    private static android.widget.EditText findEditText(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void helpCallsTheSupportLine() {
        Fragment help = open("Help");
        // The support row is found by the text of its number.
        ScreenText.tap(list(help, R.id.recyclerview), "1300 555 097");

        Intent dial;
        // Other activities may have started before the dialer, so each call takes the next started
        // intent and skips those that are not dial intents, stopping at a dial intent or null.
        do {
            dial = shadowOf(main).getNextStartedActivity();
        } while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction()));
        // A null here means no dial intent was started.
        assertNotNull(dial);
        // The tel: URI carries the row's text unchanged, spaces included.
        assertEquals("tel:1300 555 097", dial.getDataString());
    }

    @Test
    public void ratingFromHelpReachesSupport() {
        // The chain is Help, then its rate row, and the top fragment must be the rating screen.
        Fragment rate = open("Help", "Rate the app");
        assertTrue(rate instanceof RateUsFragment);
        ((RatingBar) view(rate, R.id.ratingbar)).setRating(4);
        ((FormFieldMedium) view(rate, R.id.form_email)).setText("driver@example.com");
        tap(view(rate, R.id.send_button));

        // The message reaches the support outbox and contains the star count set above.
        waitFor(main, () -> AppScreenTestSupport.outbox("support@company.example").contains("Rating 4"));
    }
}
