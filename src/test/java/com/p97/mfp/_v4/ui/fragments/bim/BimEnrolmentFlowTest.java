/*
 * Drives BimActivity through bank-account enrolment under Robolectric, with each screen reached by
 * its fragment tag through screen(), which waits until that fragment is added. Every test signs a
 * driver in, launches BimActivity and moves on by filling form fields and tapping buttons.
 * Robolectric records the activities the app starts but does not run them, so the test builds each
 * one itself from the recorded intent and hands results back with receiveResult. The backend and
 * its in-place schedulers are set up before every test, and the driver is signed out after it, so
 * no session carries over into the next test.
 */
package com.p97.mfp._v4.ui.fragments.bim;

import static com.p97.mfp._v4.ui.fragments.bim.BimActivityTestSupport.screen;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;
import java.util.List;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp._v4.ui.fragments.bim.bankaccountslist.BIMBankAccountsListFragment;
import com.p97.mfp._v4.ui.fragments.bim.banks.BIMBanksFragment;
import com.p97.mfp._v4.ui.fragments.bim.bankscreen.BIMBankScreenFragment;
import com.p97.mfp._v4.ui.fragments.bim.callsupportscreen.BIMCallSupportFragment;
import com.p97.mfp._v4.ui.fragments.bim.cdwnotice.BIMCDWNoticeFragment;
import com.p97.mfp._v4.ui.fragments.bim.cdwnoticemessage.BIMCDWNoticeMessageFragment;
import com.p97.mfp._v4.ui.fragments.bim.checkquestions.BIMCheckQuestionsFragment;
import com.p97.mfp._v4.ui.fragments.bim.complete.BIMCompleteFragment;
import com.p97.mfp._v4.ui.fragments.bim.matchenroll.BimMatchEnrollFragment;
import com.p97.mfp._v4.ui.fragments.bim.startenroll.BIMStartEnrollFragment;
import com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions.ConfirmBIMTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.bim.errormessage.BIMErrorMessageFragment;
import com.p97.mfp._v4.ui.fragments.bim.webflow.BIMWebFlowFragment;
import com.p97.mfp._v4.ui.fragments.forgotpinconfirm.ForgotPinConfirmFragment;
import com.wuman.android.auth.DialogFragmentController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

/** A bank account enrolled through BimActivity, screen by screen, against the backend stand-in; the PIN asked first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class, shadows = com.p97.mfp.ShadowGoogleApiAvailability.class)
public class BimEnrolmentFlowTest {

    private StubBackend backend;

    @Before
    public void start() {
        // The io and main-thread schedulers are pointed at the trampoline before any activity is
        // built, so a request started by a tap has finished, and its screen has changed, by the
        // time the tap returns.
        backend = BimActivityTestSupport.startBackend();
    }

    @After
    public void stop() {
        // Signing out here means the next test's signIn starts with no session.
        BimActivityTestSupport.stop(backend);
    }

    /** The form fields on a screen, in the order they are shown. */
    private static List<FormFieldMedium> fields(View root, List<FormFieldMedium> found) {
        // Pre-order, depth-first walk: a FormFieldMedium is collected and its own children are not
        // searched, and other ViewGroups are searched child by child in index order, which gives
        // the fields in the order they are laid out.
        if (root instanceof FormFieldMedium) found.add((FormFieldMedium) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) fields(((ViewGroup) root).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Sets the first texts.length fields in layout order and then taps Continue; for example,
     * fill(screen, "900", "50") fills fields 0 and 1 and leaves the rest as they are. If the
     * screen has fewer fields than texts, found.get throws IndexOutOfBoundsException.
     */
    private static void fill(View screen, String... texts) {
        List<FormFieldMedium> found = fields(screen, new ArrayList<>());
        for (int i = 0; i < texts.length; i++) found.get(i).setText(texts[i]);
        tap(screen.findViewById(R.id.button_bim_continue));
    }

    /** The error screen shows the key's text; its close returns to the screen under it. */
    private static void closeError(BimActivity activity, String key) {
        // screen() waits until the error fragment is there, so reaching the next line also shows
        // that the submission was refused.
        View error = screen(activity, BIMErrorMessageFragment.TAG);
        // The expected text is resolved from the key at run time, so the check follows whatever
        // localized string the app resources hold.
        assertEquals(Application.getLocalizedString(key), ((android.widget.TextView) error.findViewById(R.id.textview_subheader)).getText().toString());
        tap(error.findViewById(R.id.button_close));
        // This waits until the error fragment has gone, so the next screen() or fill works on the
        // screen beneath it and not on the error that is closing.
        AppScreenTestSupport.waitFor(activity, () -> activity.getSupportFragmentManager().findFragmentByTag(BIMErrorMessageFragment.TAG) == null);
    }

    @Test
    public void aBankAccountIsEnrolledFromPersonalInfoToComplete() {
        AppScreenTestSupport.signIn("bankdriver@example.com", "Bank-2026!");
        // Launched with pinRequired false, so no PinActivity is asked for and the terms screen
        // comes up directly.
        BimActivity terms = BimActivityTestSupport.launch(false).get();
        tap(screen(terms, ConfirmBIMTermsAndConditionsFragment.TAG).findViewById(R.id.button_confirm_terms));
        // Running the looper lets the acceptance start the next BimActivity and finish this one
        // before the started intent is read.
        AppScreenTestSupport.idle();
        // Accepted: the enrolment starts over in a new BimActivity, which answers this one's
        // caller (the wallet reloads on its 102), and this one closes.
        Intent next = BimActivityTestSupport.nextBimActivity(terms);
        // With FLAG_ACTIVITY_FORWARD_RESULT, the new activity's result goes to this activity's
        // caller and not back to this one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(terms.isFinishing());
        // Since Robolectric does not run the intent that was started, the test builds the
        // restarted BimActivity from it.
        BimActivity activity = Robolectric.buildActivity(BimActivity.class, next).setup().get();
        // The restarted enrolment asks for the PIN first; the right one carries it on.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // PinActivity is built from the exact intent that was requested, so its result can be
        // handed back to the same request below.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, request.intent).setup().get();
        // Typing "2580" on the PIN keyboard is what makes PinActivity finish, and the wait below
        // depends on that.
        AppScreenTestSupport.typeDigits(pin.findViewById(R.id.gelKeyboard), "2580");
        waitFor(pin, pin::isFinishing);
        // This hands PinActivity's result code and data to the waiting BimActivity, as the system
        // would deliver them to onActivityResult.
        shadowOf(activity).receiveResult(request.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());

        // Terms accepted: the authentication's "register" operation opens the personal-info form.
        View form = screen(activity, BIMStartEnrollFragment.TAG);
        View dateOfBirth = form.findViewById(R.id.date_of_birth);
        // Scrolled to, as a user scrolls the form to its field below the screen.
        AppScreenTestSupport.scrollAndTap(dateOfBirth);
        // The latest dialog is the date picker that the tap on the date-of-birth field has just
        // opened.
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1985, 6, 14);
        AppScreenTestSupport.idle();
        // The looper is idled before and after OK so the picker's listener has written the chosen
        // date into the form before the other fields are filled.
        tap(dob.getButton(DialogInterface.BUTTON_POSITIVE));
        AppScreenTestSupport.idle();
        ((FormFieldMedium) form.findViewById(R.id.formfieldmedium_first_name)).setText("Robin");
        ((FormFieldMedium) form.findViewById(R.id.formfieldmedium_last_name)).setText("Bank");
        ((FormFieldMedium) form.findViewById(R.id.formfieldmedium_mobilephone)).setText("2055550100");
        ((FormFieldMedium) form.findViewById(R.id.formfieldmedium_address)).setText("1 Main St");
        ((FormFieldMedium) form.findViewById(R.id.formfieldmedium_city)).setText("Mobile");
        ((FormFieldMedium) form.findViewById(R.id.formfieldmedium_zipcode)).setText("36602");
        ((FormFieldMedium) form.findViewById(R.id.formfieldmedium_drivers_license_number)).setText("D1234567");
        // Continue submits the personal info; the deposit-notice message screen comes next.
        tap(form.findViewById(R.id.button_bim_continue));

        // The deposit notice ends this visit; back later, the deposit amounts are asked.
        tap(screen(activity, BIMCDWNoticeMessageFragment.TAG).findViewById(R.id.button_bim_continue));
        // The notice's Continue finishes this BimActivity, so the rest of the flow needs a new
        // launch.
        assertTrue(activity.isFinishing());
        // A fresh launch, as the driver coming back later; this time the backend resumes the
        // enrolment at the deposit-amount screen.
        activity = BimActivityTestSupport.launch(false).get();
        // An amount over the deposit limit is refused on the error screen, then the right ones go through.
        fill(screen(activity, BIMCDWNoticeFragment.TAG), "900", "50");
        // The first refused attempt is expected to show the first-attempt error text.
        closeError(activity, "v4_bim_invalid_cdw_first_attempt");
        // Wrong again: the support line is offered and the visit ends; the check stays open.
        fill(screen(activity, BIMCDWNoticeFragment.TAG), "900", "50");
        // A second refusal goes to the call-support screen and not to the error screen.
        View support = screen(activity, BIMCallSupportFragment.TAG);
        tap(support.findViewById(R.id.button_support_phone));
        // The phone button starts a dial intent whose data is "tel:" followed by the localized
        // help phone number.
        assertEquals("tel:" + Application.getLocalizedString("v4_help_about_phone_number"), shadowOf(activity).getNextStartedActivity().getData().toString());
        AppScreenTestSupport.idle();
        tap(support.findViewById(R.id.button_bim_continue));
        assertTrue(activity.isFinishing());
        // Relaunched after support ended the visit, the enrolment opens at the deposit amounts
        // again.
        activity = BimActivityTestSupport.launch(false).get();
        fill(screen(activity, BIMCDWNoticeFragment.TAG), "100", "50");
        // ScreenText.tap finds the visible text and taps its nearest clickable ancestor, scrolling
        // to it first.
        ScreenText.tap(screen(activity, BIMBanksFragment.TAG), "Sample Bank");
        // A wrong bank password, then a wrong answer: each error is shown over its screen, which stays.
        fill(screen(activity, BIMBankScreenFragment.TAG), "alexd", "wrongpass");
        closeError(activity, "v4_bim_invalid_iav_error_state");
        // The same username with the right password moves on to the check-questions screen.
        fill(screen(activity, BIMBankScreenFragment.TAG), "alexd", "bankpass");
        fill(screen(activity, BIMCheckQuestionsFragment.TAG), "Civic");
        closeError(activity, "v4_bim_invalid_iav");
        fill(screen(activity, BIMCheckQuestionsFragment.TAG), "Corolla");
        ScreenText.tap(screen(activity, BIMBankAccountsListFragment.TAG), "Everyday");
        // The match form's two fields are filled in layout order, and Continue then leads to the
        // complete screen.
        fill(screen(activity, BimMatchEnrollFragment.TAG), "062000", "123456789");

        // OK on the complete screen sets the activity result and finishes the activity.
        tap(screen(activity, BIMCompleteFragment.TAG).findViewById(R.id.button_ok));
        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBankWithAWebFormIsEnrolledThroughThePageAndItsExitMessage() throws Exception {
        // This driver's bank list holds the bank whose enrolment runs in a web page and not in
        // native forms.
        AppScreenTestSupport.signIn("webbankdriver@example.com", "Web-2026!");
        BimActivity activity = BimActivityTestSupport.launch(false).get();
        ScreenText.tap(screen(activity, BIMBanksFragment.TAG), "Web Bank");
        // The web flow is shown under the personal-info screen's tag.
        AppScreenTestSupport.waitFor(activity, () -> activity.getSupportFragmentManager().findFragmentByTag(BIMStartEnrollFragment.TAG) instanceof BIMWebFlowFragment);
        android.webkit.WebView web = screen(activity, BIMStartEnrollFragment.TAG).findViewById(R.id.webview);
        // The driver signs in on the bank's page, whose answer posts "Exit" to the app.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(AppScreenTestSupport.read(url + "/done?username=sam&password=pw").contains("Android.postMessage(\"Exit\")"));
        // Robolectric does not run page JavaScript, so the test calls the registered "Android"
        // interface's postMessage by reflection, as the page script would.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "Exit");
        // The "Exit" message leads to the complete screen, and OK closes it.
        tap(screen(activity, BIMCompleteFragment.TAG).findViewById(R.id.button_ok));
    }

    @Test
    public void pinIsAskedFirstAndAWrongPinEndsTheEnrolment() throws InterruptedException {
        AppScreenTestSupport.signIn("bankdriver@example.com", "Bank-2026!");
        // Launched with pinRequired true, so BimActivity asks for PinActivity for a result at
        // once.
        BimActivity activity = BimActivityTestSupport.launch(true).get();
        // Forgot PIN locks it: the home signs the driver in again once and asks a new PIN once.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(PinActivity.class.getName(), request.intent.getComponent().getClassName());
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, request.intent).setup().get();
        tap(pin.findViewById(R.id.forgot_btn));
        tap(AppScreenTestSupport.shown(pin, ForgotPinConfirmFragment.TAG).getView().findViewById(R.id.forgot_confirm));
        waitFor(pin, pin::isFinishing);
        // The cancelled PIN result is handed back, and it is this result that makes BimActivity
        // finish with the wrong-PIN extra.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(pin).getResultIntent());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isWrongPin", false));
        // These are the credentials the sign-in dialog enters when the re-sign-in asks for them.
        DialogFragmentController.enterCredentials("bankdriver@example.com", "Bank-2026!");
        AppScreenTestSupport.settle(activity);
        // The activity that BimActivity's side started is passed to the home as a new intent, so
        // MainActivity handles the re-sign-in.
        home.newIntent(shadow.getNextStartedActivity());
        // This drives the home through the sign-in again and sets "2580" as the new PIN.
        AppScreenTestSupport.signInAgainWithANewPin(home, "2580");
    }
}
