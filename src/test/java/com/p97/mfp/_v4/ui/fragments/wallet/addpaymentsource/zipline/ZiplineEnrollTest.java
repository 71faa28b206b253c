/*
 * Walks a driver who has no payments account from sign-in into the enrolment screen. The path is
 * the no-account answer on the payments-account question, then the rewards password prompt. The
 * test then reads the HTML that screen loaded into its WebView: a form whose action is the
 * backend's enrolment path, with fields filled from the rewards account and the tenant's features.
 * serverFeature is called before launchMain so that the app started after it sees the feature.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin.ExpiredLoyaltyLoginFragment;
import com.p97.mfp._v4.ui.fragments.payment.checkpaymentsaccountexist.CheckPaymentsAccountExistFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineEnrollFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** No payments account yet: after the rewards sign-in, the enrolment form posts the rewards account to the tenant's enrolment page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class ZiplineEnrollTest extends AppScreenTestSupport.SignsOut {

    @Test
    public void theEnrolmentFormPostsTheRewardsAccount() {
        AppScreenTestSupport.signIn("enroldriver@example.com", "Enrol-2026!");
        // The app loads the tenant's features (the enrolment page and code among them), as its start-up job does.
        AppScreenTestSupport.serverFeature("FEATURE_PAY_INSIDE", true);
        MainActivity main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.showHomeStation(main, false);
        // QUESTION_FLOW with a null second argument opens the question of whether the driver
        // already has a payments account; btnNoAccount answers no.
        main.showFragment(CheckPaymentsAccountExistFragment.newInstance(CheckPaymentsAccountExistFragment.QUESTION_FLOW, null),
                CheckPaymentsAccountExistFragment.TAG);
        tap(view(shown(main, CheckPaymentsAccountExistFragment.TAG), R.id.btnNoAccount));
        // The rewards sign-in screen appears only after a request, so the test polls for it.
        waitFor(main, () -> shown(main, ExpiredLoyaltyLoginFragment.TAG) != null);
        Fragment login = shown(main, ExpiredLoyaltyLoginFragment.TAG);
        ((FormFieldMedium) view(login, R.id.form_field_password)).setText("Enrol-pass1");
        // nextButton submits the password; the enrolment screen appears after the rewards account
        // is loaded, hence the second wait.
        tap(view(login, R.id.nextButton));
        waitFor(main, () -> shown(main, ZiplineEnrollFragment.TAG) != null);

        // getLastLoadData returns what the WebView was last given through loadData, so the page is
        // checked as the app built it, without any fetch.
        String page = shadowOf((WebView) view(shown(main, ZiplineEnrollFragment.TAG), R.id.webView)).getLastLoadData().data;
        // The expected action is rebuilt from the backend's own base URL, which the concatenation
        // takes to end with a slash. The page itself is the failure message.
        assertTrue(page, page.contains("action=\"" + AppScreenTestSupport.backend().baseUrl() + "stub/zipline/enroll\""));
        // Each entry is a field name's closing quote followed by its value attribute, so a match
        // shows that exact value sits on that field. The entry is also the failure message.
        for (String field : new String[] {"CardNumber\" value=\"8100000000000028", "FirstName\" value=\"Casey", "Email\" value=\"enroldriver@example.com",
                "Phone\" value=\"0412555666", "Birthdate\" value=\"03/07/1990", "EMC\" value=\"EMC-AU-2026"}) {
            assertTrue(field, page.contains(field));
        }
    }
}
