/*
 * Drives the cardholder self-service flows through the plugin's screens: registration, password
 * reset and user id lookup, each ending on the login page or the account summary. Most steps go
 * through two helpers. fillAndContinue waits for a page of a given view class, types into its
 * fields and taps its continue button. helpItem opens the login help sheet and taps one of its
 * rows by title. The tests use root and backend from PluginTestSupport and the test account
 * "mlee22". Calls must follow the pages' order, because each helper call waits for its page to
 * appear before acting.
 */
package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class RegistrationTest extends PluginTestSupport {

    /** Waits for the page, fills its fields (id, text pairs), and taps its continue button once it is enabled. */
    private <T extends View> T fillAndContinue(Class<T> page, int continueId, Object... idsAndTexts) throws Exception {
        // Blocks until a view of the requested class is attached under root, so a call made while
        // the previous page is still leaving does not act on the wrong screen.
        T view = PluginTestSupport.awaitFind(root, page);
        // idsAndTexts alternates a view id and the text to type, so its length must be even; an
        // odd length makes idsAndTexts[i + 1] throw. For (cardNumberInput, "6019000055556666",
        // zipcodeInput, "60601") the loop runs with i = 0 and i = 2.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(view, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
        // The tap waits until the button reports enabled, so the helper moves on only after the
        // page has accepted the typed values; the button is looked up again after the wait.
        PluginTestSupport.await(() -> view.findViewById(continueId).isEnabled());
        tap(view.findViewById(continueId));
        return view;
    }

    /** The login page's help link, then the item of its help sheet with the given title. */
    private void helpItem(String title) throws Exception {
        tap(PluginTestSupport.find(root, LoginView2.class).findViewById(R.id.loginHelp));
        PluginTestSupport.await(() -> {
            // The latest dialog only counts once it is showing and its dumped text holds the
            // title, so an earlier, stale dialog does not satisfy the wait.
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && PluginTestSupport.dump(d.getWindow().getDecorView()).contains(title);
        });
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("", PluginTestSupport.blanks(sheet));
        androidx.recyclerview.widget.RecyclerView items = sheet.findViewById(R.id.sypi_bottom_menu_list);
        // Only rows the RecyclerView currently has as child views are searched; a row not laid out
        // is not found, and the loop falls through to the failure below.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (PluginTestSupport.dump(items.getChildAt(i)).contains(title)) {
                tap(items.getChildAt(i));
                return;
            }
        }
        // The failure message carries the sheet's dump, so a wrong or missing title shows what the
        // sheet did hold.
        throw new AssertionError("no help item " + title + "\n" + PluginTestSupport.dump(sheet));
    }

    @Test
    public void cardholderRegistersAndLogsInWithTheNewProfile() throws Exception {
        PluginTestSupport.openLogin(root);
        // Registration starts from the login page's register button, not from the help sheet.
        tap(PluginTestSupport.find(root, LoginView2.class).findViewById(R.id.registerButton));

        RegistrationEligibilityView eligibility = PluginTestSupport.awaitFind(root, RegistrationEligibilityView.class);
        // The step progress holds just its steps over the form.
        assertEquals(eligibility.findViewById(R.id.stepProgressView).getHeight(),
                eligibility.findViewById(R.id.stepProgressGroup).getHeight());
        fillAndContinue(RegistrationEligibilityView.class, R.id.continueButton,
                R.id.cardNumberInput, "6019000055556666", R.id.zipcodeInput, "60601");

        fillAndContinue(CvvSsnVerifyView.class, R.id.continueButton, R.id.dataInput, "321");

        // The profile page is kept so its password masking and help lines can be checked after its
        // register button is tapped.
        CreateProfileView profile = fillAndContinue(CreateProfileView.class, R.id.registerButton, R.id.usernameField, "pat_new1",
                R.id.passwordInput, "Plum2026ok", R.id.rePasswordInput, "Plum2026ok", R.id.emailInput, "pat@example.com");
        // The typed password shows as dots.
        assertTrue(!String.valueOf(((android.widget.TextView) profile.findViewById(R.id.passwordInput)).getLayout().getText()).contains("Plum"));
        // The user id and password fields' help lines are the program's.
        assertTrue(PluginTestSupport.dump(profile), PluginTestSupport.dump(profile).contains("The name you sign in with: 6 to 20 letters or numbers.")
                && PluginTestSupport.dump(profile).contains("Your password: 8 to 20 characters, letters and numbers.")
                && PluginTestSupport.dump(profile).contains("unsubscribe"));
        // Registration ends with a dialog whose message must mention the created profile;
        // confirming it clears the way for the login below.
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("profile has been created"));
        PluginTestSupport.confirmDialog();

        // The new profile logs in.
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "pat_new1", "Plum2026ok", 0);
        // The card typed at registration, 6019000055556666, ends in 6666, so finding those digits
        // on the summary ties the logged-in account to that card.
        assertTrue(PluginTestSupport.dump(summary).contains("6666"));
    }

    @Test
    public void passwordResetLetsTheUserLogInWithTheNewPassword() throws Exception {
        PluginTestSupport.openLogin(root);
        helpItem("Reset password");

        fillAndContinue(PasswordResetEligibilityView.class, R.id.continueButton, R.id.userIdInput, "mlee22", R.id.zipcodeInput, "10001");
        fillAndContinue(PasswordResetCvvVerificationView.class, R.id.continueButton, R.id.cvvInput, "456");
        PasswordResetView reset = fillAndContinue(PasswordResetView.class, R.id.continueButton,
                R.id.passwordInput, "Melon2027x", R.id.reenterPasswordInput, "Melon2027x");
        assertTrue(!String.valueOf(((android.widget.TextView) reset.findViewById(R.id.passwordInput)).getLayout().getText()).contains("Melon"));

        // After the new password is submitted, either a dialog or the login page may come first,
        // so the wait accepts both.
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().length() > 0
                || PluginTestSupport.find(root, LoginView2.class) != null);
        // The dialog is confirmed only when one is present, so the test passes on either path
        // before logging in with the new password.
        if (PluginTestSupport.dialogMessage().length() > 0) PluginTestSupport.confirmDialog();
        PluginTestSupport.login(root, backend, "mlee22", "Melon2027x", 0);
    }

    @Test
    public void userIdLookupFindsTheCardholdersId() throws Exception {
        PluginTestSupport.openLogin(root);
        helpItem("Find user ID");

        fillAndContinue(EligibilityView.class, R.id.continueButton,
                R.id.cardNumberInput, "6019000099990000", R.id.zipcodeInput, "10001");
        fillAndContinue(CvvVerificationView.class, R.id.continueButton, R.id.cvvInput, "456");

        // Back on the login page, with the user id found filled in.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null
                && PluginTestSupport.text(PluginTestSupport.find(root, LoginView2.class), R.id.usernameField).equals("mlee22"));
    }

    @Test
    public void wrongSsnOnALaterPasswordResetGoesBackOnce() throws Exception {
        // The flow object is taken from the core singleton so the test can switch the reset to its
        // SSN step directly with showSsnStep.
        PasswordResetFlow flow = SynchronyCore.getInstance().getPasswordResetFlow();
        PluginTestSupport.openLogin(root);
        helpItem("Reset password");
        fillAndContinue(PasswordResetEligibilityView.class, R.id.continueButton, R.id.userIdInput, "mlee22", R.id.zipcodeInput, "10001");
        PluginTestSupport.awaitFind(root, PasswordResetCvvVerificationView.class);
        // The account is verified by its SSN digits, as the eligibility answer for such an account
        // leads; the user cancels this reset.
        flow.showSsnStep();
        // Cancelling the first reset is what makes the second one a later reset, which is the case
        // this test covers.
        tap(PluginTestSupport.awaitFind(root, PasswordResetSsnVerificationView.class).findViewById(R.id.cancelButton));

        PluginTestSupport.loginPage(root);
        helpItem("Reset password");
        fillAndContinue(PasswordResetEligibilityView.class, R.id.continueButton, R.id.userIdInput, "mlee22", R.id.zipcodeInput, "10001");
        PluginTestSupport.awaitFind(root, PasswordResetCvvVerificationView.class);
        flow.showSsnStep();
        // "1111" is the wrong SSN digits here, and the "does not match" message that follows
        // confirms the mismatch.
        fillAndContinue(PasswordResetSsnVerificationView.class, R.id.continueButton, R.id.ssnInput, "1111");
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("does not match"));
        PluginTestSupport.confirmDialog();
        // Its OK goes back once: out of the reset to the login page, and no further.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PasswordResetSsnVerificationView.class) == null);
        // Running on for 500 ms gives any further, unwanted back step time to happen before the
        // login page is checked.
        PluginTestSupport.runFor(500);
        // The root dump is the failure message, so a screen other than the login page shows up in
        // the test output.
        assertTrue(PluginTestSupport.dump(root), PluginTestSupport.find(root, LoginView2.class) != null);
    }

    @Test
    public void passwordResetSuccessEndsTheProgressAndLeadsToTheLoginPage() throws Exception {
        PluginTestSupport.openLogin(root);
        helpItem("Reset password");
        fillAndContinue(PasswordResetEligibilityView.class, R.id.continueButton, R.id.userIdInput, "mlee22", R.id.zipcodeInput, "10001");
        fillAndContinue(PasswordResetCvvVerificationView.class, R.id.continueButton, R.id.cvvInput, "456");
        fillAndContinue(PasswordResetView.class, R.id.continueButton,
                R.id.passwordInput, "Melon2027x", R.id.reenterPasswordInput, "Melon2027x");

        // The server's success message shows with the progress ended, and its OK leads to the
        // login page.
        View progress = root.findViewById(R.id.sypi_fragment_progress);
        // Both conditions must hold at the same moment. isShown is false once the progress view or
        // any of its ancestors is hidden or detached, so the success message alone is not enough.
        // progress is looked up once, so root must already hold that view when the lookup runs.
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("Your password has been changed")
                && !progress.isShown());
        PluginTestSupport.confirmDialog();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null);
    }
}
