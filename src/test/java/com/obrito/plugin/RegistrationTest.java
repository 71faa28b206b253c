package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class RegistrationTest extends PluginTestSupport {

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** The login page's help link, then the item of its help sheet with the given title. */
    private void helpItem(String title) throws Exception {
        tap(PluginTestSupport.find(root, LoginView2.class).findViewById(R.id.loginHelp));
        PluginTestSupport.await(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && PluginTestSupport.dump(d.getWindow().getDecorView()).contains(title);
        });
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("", PluginTestSupport.blanks(sheet));
        androidx.recyclerview.widget.RecyclerView items = sheet.findViewById(R.id.sypi_bottom_menu_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (PluginTestSupport.dump(items.getChildAt(i)).contains(title)) {
                tap(items.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no help item " + title + "\n" + PluginTestSupport.dump(sheet));
    }

    @Test
    public void cardholderRegistersAndLogsInWithTheNewProfile() throws Exception {
        PluginTestSupport.await(() -> root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown());
        tap(root.findViewById(R.id.loginLink));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null);
        tap(PluginTestSupport.find(root, LoginView2.class).findViewById(R.id.registerButton));

        PluginTestSupport.await(() -> PluginTestSupport.find(root, RegistrationEligibilityView.class) != null);
        RegistrationEligibilityView eligibility = PluginTestSupport.find(root, RegistrationEligibilityView.class);
        // the step progress holds just its steps over the form
        assertEquals(eligibility.findViewById(R.id.stepProgressView).getHeight(),
                eligibility.findViewById(R.id.stepProgressGroup).getHeight());
        type(eligibility, R.id.cardNumberInput, "6019000055556666");
        type(eligibility, R.id.zipcodeInput, "60601");
        PluginTestSupport.await(() -> eligibility.findViewById(R.id.continueButton).isEnabled());
        tap(eligibility.findViewById(R.id.continueButton));

        PluginTestSupport.await(() -> PluginTestSupport.find(root, CvvSsnVerifyView.class) != null);
        CvvSsnVerifyView cvv = PluginTestSupport.find(root, CvvSsnVerifyView.class);
        type(cvv, R.id.dataInput, "321");
        PluginTestSupport.await(() -> cvv.findViewById(R.id.continueButton).isEnabled());
        tap(cvv.findViewById(R.id.continueButton));

        PluginTestSupport.await(() -> PluginTestSupport.find(root, CreateProfileView.class) != null);
        CreateProfileView profile = PluginTestSupport.find(root, CreateProfileView.class);
        type(profile, R.id.usernameField, "pat_new1");
        type(profile, R.id.passwordInput, "Plum2026ok");
        type(profile, R.id.rePasswordInput, "Plum2026ok");
        type(profile, R.id.emailInput, "pat@example.com");
        PluginTestSupport.await(() -> profile.findViewById(R.id.registerButton).isEnabled());
        tap(profile.findViewById(R.id.registerButton));
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("profile has been created"));
        PluginTestSupport.confirmDialog();

        // the new profile logs in
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "pat_new1", "Plum2026ok", 0);
        assertTrue(PluginTestSupport.dump(summary).contains("6666"));
    }

    @Test
    public void passwordResetLetsTheUserLogInWithTheNewPassword() throws Exception {
        PluginTestSupport.await(() -> root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown());
        tap(root.findViewById(R.id.loginLink));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null);
        helpItem("Reset password");

        PluginTestSupport.await(() -> PluginTestSupport.find(root, EligibilityView2.class) != null);
        EligibilityView2 eligibility = PluginTestSupport.find(root, EligibilityView2.class);
        type(eligibility, R.id.userIdInput, "mlee22");
        type(eligibility, R.id.zipcodeInput, "10001");
        PluginTestSupport.await(() -> eligibility.findViewById(R.id.continueButton).isEnabled());
        tap(eligibility.findViewById(R.id.continueButton));

        PluginTestSupport.await(() -> PluginTestSupport.find(root, CvvVerificationView2.class) != null);
        CvvVerificationView2 cvv = PluginTestSupport.find(root, CvvVerificationView2.class);
        type(cvv, R.id.cvvInput, "456");
        PluginTestSupport.await(() -> cvv.findViewById(R.id.continueButton).isEnabled());
        tap(cvv.findViewById(R.id.continueButton));

        PluginTestSupport.await(() -> PluginTestSupport.find(root, PasswordResetView.class) != null);
        PasswordResetView reset = PluginTestSupport.find(root, PasswordResetView.class);
        type(reset, R.id.passwordInput, "Melon2027x");
        type(reset, R.id.reenterPasswordInput, "Melon2027x");
        PluginTestSupport.await(() -> reset.findViewById(R.id.continueButton).isEnabled());
        tap(reset.findViewById(R.id.continueButton));

        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().length() > 0
                || PluginTestSupport.find(root, LoginView2.class) != null);
        if (PluginTestSupport.dialogMessage().length() > 0) PluginTestSupport.confirmDialog();
        PluginTestSupport.login(root, backend, "mlee22", "Melon2027x", 0);
    }

    @Test
    public void userIdLookupFindsTheCardholdersId() throws Exception {
        PluginTestSupport.await(() -> root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown());
        tap(root.findViewById(R.id.loginLink));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null);
        helpItem("Find user ID");

        PluginTestSupport.await(() -> PluginTestSupport.find(root, EligibilityView.class) != null);
        EligibilityView eligibility = PluginTestSupport.find(root, EligibilityView.class);
        type(eligibility, R.id.cardNumberInput, "6019000099990000");
        type(eligibility, R.id.zipcodeInput, "10001");
        PluginTestSupport.await(() -> eligibility.findViewById(R.id.continueButton).isEnabled());
        tap(eligibility.findViewById(R.id.continueButton));

        PluginTestSupport.await(() -> PluginTestSupport.find(root, CvvVerificationView.class) != null);
        CvvVerificationView cvv = PluginTestSupport.find(root, CvvVerificationView.class);
        type(cvv, R.id.cvvInput, "456");
        PluginTestSupport.await(() -> cvv.findViewById(R.id.continueButton).isEnabled());
        tap(cvv.findViewById(R.id.continueButton));

        // back on the login page, with the user id found filled in
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null
                && PluginTestSupport.text(PluginTestSupport.find(root, LoginView2.class), R.id.usernameField).equals("mlee22"));
    }
}
