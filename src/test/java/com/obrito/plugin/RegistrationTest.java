package com.obrito.plugin;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class RegistrationTest extends PluginTestSupport {

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    @Test
    public void cardholderRegistersAndLogsInWithTheNewProfile() throws Exception {
        PluginTestSupport.await(() -> root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown());
        root.findViewById(R.id.loginLink).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null);
        PluginTestSupport.find(root, LoginView2.class).findViewById(R.id.registerButton).performClick();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, RegistrationEligibilityView.class) != null);
        RegistrationEligibilityView eligibility = PluginTestSupport.find(root, RegistrationEligibilityView.class);
        type(eligibility, R.id.cardNumberInput, "6019000055556666");
        type(eligibility, R.id.zipcodeInput, "60601");
        PluginTestSupport.await(() -> eligibility.findViewById(R.id.continueButton).isEnabled());
        eligibility.findViewById(R.id.continueButton).performClick();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, CvvSsnVerifyView.class) != null);
        CvvSsnVerifyView cvv = PluginTestSupport.find(root, CvvSsnVerifyView.class);
        type(cvv, R.id.dataInput, "321");
        PluginTestSupport.await(() -> cvv.findViewById(R.id.continueButton).isEnabled());
        cvv.findViewById(R.id.continueButton).performClick();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, CreateProfileView.class) != null);
        CreateProfileView profile = PluginTestSupport.find(root, CreateProfileView.class);
        type(profile, R.id.usernameField, "pat_new1");
        type(profile, R.id.passwordInput, "Plum2026ok");
        type(profile, R.id.rePasswordInput, "Plum2026ok");
        type(profile, R.id.emailInput, "pat@example.com");
        PluginTestSupport.await(() -> profile.findViewById(R.id.registerButton).isEnabled());
        profile.findViewById(R.id.registerButton).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("profile has been created"));
        PluginTestSupport.confirmDialog();

        // the new profile logs in
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "pat_new1", "Plum2026ok", 0);
        assertTrue(PluginTestSupport.dump(summary).contains("6666"));
    }

    @Test
    public void passwordResetLetsTheUserLogInWithTheNewPassword() throws Exception {
        PluginTestSupport.await(() -> root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown());
        root.findViewById(R.id.loginLink).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null);
        // the login page's help menu entry "reset password"
        SynchronyCore.getInstance().getNavigation().getStateHandler().showPasswordResetPage();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, EligibilityView2.class) != null);
        EligibilityView2 eligibility = PluginTestSupport.find(root, EligibilityView2.class);
        type(eligibility, R.id.userIdInput, "mlee22");
        type(eligibility, R.id.zipcodeInput, "10001");
        PluginTestSupport.await(() -> eligibility.findViewById(R.id.continueButton).isEnabled());
        eligibility.findViewById(R.id.continueButton).performClick();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, CvvVerificationView2.class) != null);
        CvvVerificationView2 cvv = PluginTestSupport.find(root, CvvVerificationView2.class);
        type(cvv, R.id.cvvInput, "456");
        PluginTestSupport.await(() -> cvv.findViewById(R.id.continueButton).isEnabled());
        cvv.findViewById(R.id.continueButton).performClick();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, PasswordResetView.class) != null);
        PasswordResetView reset = PluginTestSupport.find(root, PasswordResetView.class);
        type(reset, R.id.passwordInput, "Melon2027x");
        type(reset, R.id.reenterPasswordInput, "Melon2027x");
        PluginTestSupport.await(() -> reset.findViewById(R.id.continueButton).isEnabled());
        reset.findViewById(R.id.continueButton).performClick();

        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().length() > 0
                || PluginTestSupport.find(root, LoginView2.class) != null);
        if (PluginTestSupport.dialogMessage().length() > 0) PluginTestSupport.confirmDialog();
        PluginTestSupport.login(root, backend, "mlee22", "Melon2027x", 0);
    }

    @Test
    public void userIdLookupFindsTheCardholdersId() throws Exception {
        PluginTestSupport.await(() -> root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown());
        root.findViewById(R.id.loginLink).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null);
        // the login page's help menu entry "look up user ID"
        SynchronyCore.getInstance().getNavigation().getStateHandler().openUserIdLookup();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, EligibilityView.class) != null);
        EligibilityView eligibility = PluginTestSupport.find(root, EligibilityView.class);
        type(eligibility, R.id.cardNumberInput, "6019000099990000");
        type(eligibility, R.id.zipcodeInput, "10001");
        PluginTestSupport.await(() -> eligibility.findViewById(R.id.continueButton).isEnabled());
        eligibility.findViewById(R.id.continueButton).performClick();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, CvvVerificationView.class) != null);
        CvvVerificationView cvv = PluginTestSupport.find(root, CvvVerificationView.class);
        type(cvv, R.id.cvvInput, "456");
        PluginTestSupport.await(() -> cvv.findViewById(R.id.continueButton).isEnabled());
        cvv.findViewById(R.id.continueButton).performClick();

        // back on the login page, with the user id found filled in
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null
                && PluginTestSupport.text(PluginTestSupport.find(root, LoginView2.class), R.id.usernameField).equals("mlee22"));
    }
}
