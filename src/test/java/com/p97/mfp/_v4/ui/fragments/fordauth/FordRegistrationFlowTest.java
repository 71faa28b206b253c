/*
 * Drives the Ford sign-up activity through its steps under Robolectric and checks, after each tap,
 * which fragment fills the registration container. launch builds a fresh activity for each test.
 * current() drains the main looper and commits pending fragment transactions before every lookup.
 * enterEmail walks from the login step to the e-mail step and submits an address. The tests then
 * check the phone step's save, the bad-user screen, or the reset page's WebView and how its client
 * routes addresses.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.fordauth.FordRegistrationActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Ford sign-up: the login step leads to the e-mail step, which leads to the phone step or the bad-user screen,
 * or to the reset-credentials web page, which hands links to other pages to the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class FordRegistrationFlowTest {

    private FordRegistrationActivity activity;

    @Before
    public void launch() {
        // The main screen, which the app shows before this one, has taken off the push SDK.
        com.p97.mfp.urbanairship.UrbanAirshipAutopilot.automaticTakeOff(org.robolectric.RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, and the idle that follows
        // lets the first step's fragment commit.
        activity = Robolectric.buildActivity(FordRegistrationActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Idles on every call, so a fragment replaced by the last tap is already gone; callers call
     * this again rather than keep a reference across a tap.
     */
    private Fragment current() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
    }

    /**
     * Needs the login step showing, so it works only straight after launch; it submits without
     * checking where it lands, and each caller asserts that.
     */
    private void enterEmail(String email) {
        assertTrue(current() instanceof FordRegistrationLoginFragment);
        tap(current().getView().findViewById(R.id.btnNext));
        assertTrue(current() instanceof FordRegistrationEmailFragment);
        ((EditText) current().getView().findViewById(R.id.etEmail)).setText(email);
        tap(current().getView().findViewById(R.id.btnNext));
    }

    @Test
    public void thePhoneNumberIsSavedAndTheMainScreenOpens() {
        // The finally block undoes this sign-in, so the Azure session does not stay open for later
        // tests even when an assertion fails.
        AppScreenTestSupport.signIn();
        try {
            enterEmail("driver@example.com");
            ((android.widget.TextView) current().getView().findViewById(R.id.tvPhoneNumber)).setText("2025550123");
            tap(current().getView().findViewById(R.id.btnNext));
            // Saving runs on the app's schedulers, so waitFor settles for up to five seconds until
            // the activity finishes.
            AppScreenTestSupport.waitFor(activity, () -> activity.isFinishing());
            assertEquals(com.p97.mfp._v4.ui.activities.main.MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppScreenTestSupport.signOut();
        }
    }

    @Test
    public void anInvalidEmailLeadsToTheBadUserScreenAndTryAgainGoesBack() {
        enterEmail("not an address");
        assertTrue(current() instanceof FordRegistrationBadUserFragment);
        // On the bad-user screen this button is try-again, and it leads back to the e-mail step,
        // not to login.
        tap(current().getView().findViewById(R.id.btnNext));
        assertTrue(current() instanceof FordRegistrationEmailFragment);
    }

    private static final String RESET = "https://company.example/reset-credentials/";

    private WebView openResetPage() {
        // The reset page's address, as the tenant's features give it.
        Application.getFeaturePreferences().edit().urlResetPassword().put(RESET).apply();
        tap(current().getView().findViewById(R.id.tvResetCredentials));
        assertTrue(current() instanceof FordResetCredentialsFragment);
        return current().getView().findViewById(R.id.webview);
    }

    @Test
    public void resetCredentialsOpensTheTenantsResetPageInTheApp() {
        assertEquals(RESET, shadowOf(openResetPage()).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherPageOpensInTheBrowser() {
        WebView web = openResetPage();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false keeps the reset page itself in the WebView; true for another page means the client
        // handled it by starting an activity, which the lines below check.
        assertFalse(client.shouldOverrideUrlLoading(web, RESET));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://company.example/help/"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://company.example/help/", browser.getDataString());
    }
}
