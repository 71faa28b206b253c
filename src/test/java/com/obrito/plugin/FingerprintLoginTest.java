package com.obrito.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import androidkeystore.AndroidKeyStoreProvider;

public class FingerprintLoginTest extends PluginTestSupport {

    private ShadowFingerprintManager sensor;
    /** The fingerprint prompt last touched. */
    private Fragment prompt;

    /** The device has an enrolled fingerprint sensor, a secure lock screen and its key store before the plug-in starts. */
    @Override
    public void showPlugInOnStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidKeyStoreProvider.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        super.showPlugInOnStandIn();
    }

    @Override
    public void closePlugIn() {
        AndroidKeyStoreProvider.uninstall();
        super.closePlugIn();
    }

    @Test
    public void fingerprintEnrolledAtLoginLogsTheUserInAgainWithATouch() throws Exception {
        // A large saved pmdata goes with each login.
        JsonObject pmdata = new JsonObject();
        for (int i = 0; i < 20000; i++) pmdata.addProperty("k" + i, i);
        PrefsStore.edit().putString("PmData", pmdata.toString()).commit();
        LoginView2 page = loginPage(root);
        ((CompoundButton) page.findViewById(R.id.rememberCheckbox)).setChecked(true);
        ((CompoundButton) page.findViewById(R.id.fpCheckBox)).setChecked(true);
        signIn(page, "jsmith", "Orange2024");
        // Enrolment: the password login runs after a scan.
        touchSensor();
        passcode(root, backend);
        pickFirstCard();
        // The enrolment prompt closes itself a moment after the touch; a user logs out once it is gone.
        await(() -> !prompt.isAdded());
        SynchronyPlugIn.getInstance().logout();
        // The login page opens again by itself and asks for the fingerprint.
        touchSensor();
        pickFirstCard();
        // One login each time, the fingerprint's with the profile id.
        JsonArray logins = get(backend, "/obrito/logins");
        assertTrue(logins.size() == 2 && logins.get(1).getAsJsonObject().has("gps_syf_profileid"));
    }

    @Test
    public void fingerprintDeclinedAtLoginStaysUncheckedOnTheNextLoginPage() throws Exception {
        LoginView2 page = loginPage(root);
        // Checked until the user has answered it once; the user unchecks it and signs in with the password.
        assertTrue(((CompoundButton) page.findViewById(R.id.fpCheckBox)).isChecked());
        tap(page.findViewById(R.id.fpCheckBox));
        signIn(page, "mlee22", "Lemon2025x");
        await(() -> find(root, AccountSummaryView.class) != null || find(root, RewardsView.class) != null);
        SynchronyPlugIn.getInstance().logout();
        assertFalse(((CompoundButton) loginPage(root).findViewById(R.id.fpCheckBox)).isChecked());
    }

    private void touchSensor() throws Exception {
        // The scan starts when a new prompt resumes.
        await(() -> {
            Fragment shown = SynchronyPlugInFragment.getCurrent().getParentFragmentManager().findFragmentByTag("fingerPrintScan");
            return shown != null && shown.isResumed() && shown != prompt;
        });
        Fragment next = SynchronyPlugInFragment.getCurrent().getParentFragmentManager().findFragmentByTag("fingerPrintScan");
        // The first prompt says what to do, and Cancel carries its word.
        if (prompt == null) assertTrue(text(next.getView(), R.id.fingerprintStatus).equals("Touch the fingerprint sensor")
                && text(next.getView(), R.id.btnCancel).equals("Cancel"));
        prompt = next;
        sensor.authenticationSucceeds();
    }

    private void pickFirstCard() throws Exception {
        ListView cards = awaitFind(root, MultiAccountSelectView.class).findViewById(R.id.cardList);
        tapRow(cards, 0);
        await(() -> find(root, AccountSummaryView.class) != null || find(root, RewardsView.class) != null);
    }
}
