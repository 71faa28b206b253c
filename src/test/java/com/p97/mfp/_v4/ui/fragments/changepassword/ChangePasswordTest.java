/*
 * Tests the security settings screen shown in MainActivity. Its toolbar back button closes it, and
 * its password row sends the driver through the sign-in service's reset page, after which the new
 * password signs them in. Each test signs in itself before launching MainActivity.
 */
package com.p97.mfp._v4.ui.fragments.changepassword;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.settings.security.SecurityFragment;
import com.wuman.android.auth.DialogFragmentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The password row of the security settings: the sign-in service's reset page sets a new password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class ChangePasswordTest extends AppScreenTestSupport.SignsOut {

    /**
     * One account is used for both the old and the new password, so the final sign-in tests the
     * password the reset set.
     */
    private static final String EMAIL = "passworddriver@example.com";

    @Test
    public void theToolbarsBackButtonLeavesTheSecuritySettings() {
        AppScreenTestSupport.signIn("driver@example.com", "Fuel-2026!");
        MainActivity main = AppScreenTestSupport.launchMain();
        main.showSecurity();
        android.view.ViewGroup toolbar = (android.view.ViewGroup) AppScreenTestSupport.view(shown(main, SecurityFragment.TAG), R.id.toolbar);
        // The toolbar's child at index 0 is tapped as its back button.
        tap(toolbar.getChildAt(0));
        // shown returning null means the security screen is no longer shown.
        assertNull(shown(main, SecurityFragment.TAG));
    }

    @Test
    public void theNewPasswordFromTheResetPageSignsTheDriverIn() {
        AppScreenTestSupport.signIn(EMAIL, "Change-2026!");
        MainActivity main = AppScreenTestSupport.launchMain();
        main.showSecurity();
        // What the driver types on the reset page.
        DialogFragmentController.enterCredentials(EMAIL, "Renewed-2027!");
        // The row at adapter position 1 is the password row.
        tap(list(shown(main, SecurityFragment.TAG), R.id.recyclerview).findViewHolderForAdapterPosition(1).itemView);
        // The app restarts its main screen from the sign-in service's answer.
        waitFor(main, main::isFinishing);
        android.content.Intent restart;
        // Started activities that are not MainActivity are passed over; if none is left,
        // getNextStartedActivity returns null and restart.getComponent() throws.
        do {
            restart = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        } while (!MainActivity.class.getName().equals(restart.getComponent().getClassName()));
        assertEquals("com.p97.ACTION_AZURE_SIGN_IN", restart.getAction());

        // Signing out and then in with the new password shows that the reset changed the account's
        // password.
        AppScreenTestSupport.signOut();
        AppScreenTestSupport.signIn(EMAIL, "Renewed-2027!");
    }
}
