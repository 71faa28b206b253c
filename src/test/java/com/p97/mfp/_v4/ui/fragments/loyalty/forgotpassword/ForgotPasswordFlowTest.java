/*
 * Tests of the loyalty forgot-password and forgot-user-id flows, each starting on
 * ForgotPassEnterIdFragment over the signed-in main from the SignedIn base. submit fills one form
 * field, taps Next and settles; answerScreen uses it to pass the id screen and return the security
 * question screen. The temporary password is not hard-coded: mailedTemporaryPassword reads it from
 * the outbox of the loyalty e-mail. Each test ends by checking which screen is shown and which is
 * not.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.changepasssuccess.ChangePassSuccessFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.createnewpassword.ForgotPassCreatePasswordFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.entertemppassword.ForgotPassEnterTempPassFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid.ForgotIdSuccessFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid.ForgotUserIdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** Forgotten loyalty password (user id, security answer, the e-mailed temporary password, a new password) and user id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class ForgotPasswordFlowTest extends AppScreenTestSupport.SignedIn {

    /**
     * Typed into the id screen's e-mail field and expected in the mailed user-id reminder.
     */
    private static final String LOYALTY_USER = "alexfuel";
    /**
     * The outbox that both the temporary password and the user id reminder are read from.
     */
    private static final String LOYALTY_EMAIL = "driver@example.com";

    @Before
    public void launch() {
        // main is inherited from the SignedIn base.
        main.showFragment(ForgotPassEnterIdFragment.newInstance(), ForgotPassEnterIdFragment.TAG);
        settle(main);
    }

    private void submit(Fragment screen, int field, String text) {
        ((FormFieldMedium) view(screen, field)).setText(text);
        tap(view(screen, R.id.nextButton));
        // Settling after the tap lets the next screen be added before shown looks it up.
        settle(main);
    }

    private Fragment answerScreen() {
        // The id screen's e-mail field takes the loyalty user id here.
        submit(shown(main, ForgotPassEnterIdFragment.TAG), R.id.form_field_email, LOYALTY_USER);
        Fragment answer = shown(main, ForgotPassAnswerQuestionFragment.TAG);
        assertNotNull(answer);
        return answer;
    }

    /** The last temporary password the e-mail provider delivered. */
    private String mailedTemporaryPassword() {
        String password = null;
        // The outbox is parsed as a JSON array of mails; each one with the temporary-password
        // subject overwrites the last, so the latest wins and null means none arrived.
        for (JsonElement e : JsonParser.parseString(AppScreenTestSupport.outbox(LOYALTY_EMAIL)).getAsJsonArray()) {
            JsonObject mail = e.getAsJsonObject();
            if ("Temporary password".equals(mail.get("subject").getAsString())) password = mail.get("text").getAsString();
        }
        return password;
    }

    @Test
    public void theRightAnswerLeadsThroughTheTemporaryPasswordToANewPassword() {
        // "Smith" passes here and "smith" passes in the empty-password test, while "jones" fails.
        submit(answerScreen(), R.id.form_field_answer, "Smith");

        Fragment temporary = shown(main, ForgotPassEnterTempPassFragment.TAG);
        assertNotNull(temporary);
        String mailed = mailedTemporaryPassword();
        assertNotNull(mailed);
        submit(temporary, R.id.form_field_password, mailed);

        Fragment create = shown(main, ForgotPassCreatePasswordFragment.TAG);
        assertNotNull(create);
        ((FormFieldMedium) view(create, R.id.form_field_confirm)).setText("fresh-points-1");
        submit(create, R.id.form_field_password, "fresh-points-1");

        assertNotNull(shown(main, ChangePassSuccessFragment.TAG));
    }

    @Test
    public void aForgottenUserIdIsMailed() {
        tap(view(shown(main, ForgotPassEnterIdFragment.TAG), R.id.forgot_user_id_button));
        submit(shown(main, ForgotUserIdFragment.TAG), R.id.form_field_email, LOYALTY_EMAIL);

        assertNotNull(shown(main, ForgotIdSuccessFragment.TAG));
        // The reminder mail must contain the user id itself.
        assertTrue(AppScreenTestSupport.outbox(LOYALTY_EMAIL).contains(LOYALTY_USER));
    }

    @Test
    public void aWrongAnswerStaysOnTheQuestion() {
        submit(answerScreen(), R.id.form_field_answer, "jones");

        assertNotNull(shown(main, ForgotPassAnswerQuestionFragment.TAG));
        // A wrong answer must not move on to the temporary password screen.
        assertNull(shown(main, ForgotPassEnterTempPassFragment.TAG));
    }

    @Test
    public void anEmptyTemporaryPasswordIsNotSent() {
        submit(answerScreen(), R.id.form_field_answer, "smith");
        Fragment temporary = shown(main, ForgotPassEnterTempPassFragment.TAG);
        // Empty text is submitted on purpose; the screen must stay and the new-password screen
        // must not appear.
        submit(temporary, R.id.form_field_password, "");

        assertNotNull(shown(main, ForgotPassEnterTempPassFragment.TAG));
        assertNull(shown(main, ForgotPassCreatePasswordFragment.TAG));
    }
}
