/*
 * Walks a driver from the wallet's add-payment sheet through the cohort-one bank-account prompts:
 * the use-this-account question, the connect screen, declining the terms, and the manual
 * enrolment, some of which hand over to BimActivity. Every test reaches the first prompt through
 * addBankAccount. The private tap waits for a screen and presses one of its buttons. fordEnrolment
 * goes on past the terms into a BimActivity built from the intent the main activity started.
 * Results are read from the fragments left, the snackbar, started intents, the activity's result
 * code and the session manager's cohort-one flag.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import static com.p97.mfp._v4.ui.fragments.bim.BimActivityTestSupport.screen;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.p97.mfp.AppStart;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.complete.BIMFordCompleteFragment;
import com.p97.mfp._v4.ui.fragments.bim.errormessage.BIMErrorMessageFragment;
import com.p97.mfp._v4.ui.fragments.bim.fordnotadded.BIMNotAddedFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.AddPaymentSheetFlowTest;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.opensourcesdk.ford.FordSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;

/** A Ford cohort-one driver adding a bank account: the Ford bank-account prompts before the enrolment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class FordBankAccountFlowTest extends AppScreenTestSupport.SignsOut {

    /**
     * Set by addBankAccount and read by every helper and test afterwards, so addBankAccount must
     * run first in each test.
     */
    private MainActivity main;

    /** A new process: the Ford session reads this test's preferences, not the last test's cohort. */
    @Before
    public void newProcess() throws Exception {
        // Runs before every test, so isCohortOneEnabled reflects only the current test's sign-in
        // and taps.
        AppStart.endProcess();
    }

    /** Signs in, loads the home data and chooses "Bank account" on the add-payment sheet. */
    private void addBankAccount(String email, String password) {
        AppScreenTestSupport.signIn(email, password);
        main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.showHomeStation(main, false);
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        // settle lets the wallet list finish before tapRow looks for the bank-account row by its
        // localized label.
        settle(main);
        AddPaymentSheetFlowTest.tapRow(main, Application.getLocalizedString("v4_add_payment_bim"));
        // The use-this-account question is where every test starts from.
        waitFor(main, () -> main.findFragmentByTag(FordUseBankAccountConfirmationFragment.TAG) != null);
    }

    private void tap(String tag, int id) {
        // Waits for the fragment and also for its view, since a fragment can be found under its
        // tag before its view exists; findViewById on a null view would throw.
        waitFor(main, () -> main.findFragmentByTag(tag) != null && main.findFragmentByTag(tag).getView() != null);
        AppScreenTestSupport.tap(main.findFragmentByTag(tag).getView().findViewById(id));
        // settle lets the tap's screen change or request finish before the next screen is looked
        // for.
        settle(main);
    }

    @Test
    public void usingTheFordAccountShowsItsTermsAndDecliningThemLeavesCohortOne() {
        addBankAccount(AppScreenTestSupport.EMAIL, AppScreenTestSupport.PASSWORD);
        // Yes, then set up manually, then yes on the decline screen: the path that declines the
        // terms.
        tap(FordUseBankAccountConfirmationFragment.TAG, R.id.btnYes);
        tap(ConnectFordCreditFragment.TAG, R.id.btnSetupManually);
        tap(FordDeclineTermsConditionsFragment.TAG, R.id.btnYes);

        // The decline is recorded: back on the wallet, out of cohort one.
        waitFor(main, () -> main.findFragmentByTag(ConnectFordCreditFragment.TAG) == null);
        assertNotNull(main.findFragmentByTag(FundingSourceListFragment.TAG));
        // The decline clears the cohort-one flag that the session manager keeps.
        assertFalse(FordSessionManager.getInstance().isCohortOneEnabled());
    }

    @Test
    public void aServerTooBusyForTheFordTermsIsToldOnTheConnectScreen() {
        addBankAccount(AppScreenTestSupport.EMAIL, AppScreenTestSupport.PASSWORD);
        tap(FordUseBankAccountConfirmationFragment.TAG, R.id.btnYes);
        waitFor(main, () -> main.findFragmentByTag(ConnectFordCreditFragment.TAG) != null);
        // Registered after the connect screen is up and just before its confirm tap, so the
        // refusal hits the consent request that tap sends.
        AppScreenTestSupport.backend().refuseNext(".*/terms/consent/cohortone");
        // The library tap is called directly, without the settle in the private tap, so the short
        // snackbar can still be caught.
        AppScreenTestSupport.tap(main.findFragmentByTag(ConnectFordCreditFragment.TAG).getView().findViewById(R.id.btnConfirm));

        // The message is a short snackbar: looked for as the answer comes, before it goes.
        AppScreenTestSupport.await(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null,
                12000, () -> "no snackbar");
        // The snackbar shows the localized connection-problem text, and the connect screen stays
        // open for another try.
        assertEquals(Application.getLocalizedString("common_connection_to_server_problem"),
                ((android.widget.TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNotNull(main.findFragmentByTag(ConnectFordCreditFragment.TAG));
    }

    @Test
    public void noToTheFordAccountOffersTheManualEnrolment() {
        addBankAccount("bankdriver@example.com", "Bank-2026!");
        // No to using the account, then yes to manual setup: this path must start BimActivity.
        tap(FordUseBankAccountConfirmationFragment.TAG, R.id.btnNo);
        tap(FordManuallyConfirmationFragment.TAG, R.id.btnYes);

        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it
        // off to read its class.
        waitFor(main, () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(BimActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Accepts the Ford terms; the Ford enrolment starts in BimActivity (its PIN check answered). */
    private BimActivity fordEnrolment(String email, String password) {
        addBankAccount(email, password);
        tap(FordUseBankAccountConfirmationFragment.TAG, R.id.btnYes);
        tap(ConnectFordCreditFragment.TAG, R.id.btnConfirm);
        waitFor(main, () -> shadowOf(main).peekNextStartedActivity() != null);
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        // The extra defaults to false, so an intent without it fails here as well.
        assertEquals(true, intent.getBooleanExtra(BimActivity.EXTRA_FORD_FLOW, false));
        // Robolectric records started intents without running them, so the activity is built by
        // hand from the captured intent.
        BimActivity bim = Robolectric.buildActivity(BimActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult pin = shadowOf(bim).getNextStartedActivityForResult();
        // If BimActivity asked for a result, such as its PIN check, that request is answered with
        // RESULT_OK and an empty intent; if it asked for none, nothing is sent.
        if (pin != null) shadowOf(bim).receiveResult(pin.intent, Activity.RESULT_OK, new android.content.Intent());
        return bim;
    }

    @Test
    public void theExistingFordAccountIsConfirmedAndAdded() {
        BimActivity bim = fordEnrolment("forddriver@example.com", "Ford-2026!");
        // screen returns the view of the fragment with that tag inside bim. Confirm is tapped on
        // the existing-account screen, then ok on the complete screen.
        AppScreenTestSupport.tap(screen(bim, FordExistingBimFragment.TAG).findViewById(R.id.btnConfirm));
        AppScreenTestSupport.tap(screen(bim, BIMFordCompleteFragment.TAG).findViewById(R.id.button_ok));
        // After ok, the activity's result code must be 102.
        assertEquals(102, shadowOf(bim).getResultCode());
    }

    @Test
    public void withoutAFordAccountTheDriverIsToldAndLeavesCohortOne() {
        BimActivity bim = fordEnrolment("cashdriver@example.com", "Cash-2026!");
        // A server too busy for the first tap is told; the driver closes the message and taps again.
        AppScreenTestSupport.backend().refuseNext(".*/ford/user/cohort-zero");
        AppScreenTestSupport.tap(screen(bim, BIMNotAddedFragment.TAG).findViewById(R.id.button_setup_manually));
        android.view.View error = screen(bim, BIMErrorMessageFragment.TAG);
        // The error screen's subheader must be the localized error subtitle.
        assertEquals(Application.getLocalizedString("v4_bim_label_error_subtitle"),
                ((android.widget.TextView) error.findViewById(R.id.textview_subheader)).getText().toString());
        AppScreenTestSupport.tap(error.findViewById(R.id.button_close));
        waitFor(bim, () -> bim.getSupportFragmentManager().findFragmentByTag(BIMErrorMessageFragment.TAG) == null);
        // Closing the message removes the error screen but keeps BimActivity open, so the driver
        // can tap again.
        assertFalse(bim.isFinishing());
        AppScreenTestSupport.tap(screen(bim, BIMNotAddedFragment.TAG).findViewById(R.id.button_setup_manually));
        // The second tap succeeds and finishes the activity, and the cohort-one flag ends up
        // cleared.
        waitFor(bim, bim::isFinishing);
        assertFalse(FordSessionManager.getInstance().isCohortOneEnabled());
    }
}
