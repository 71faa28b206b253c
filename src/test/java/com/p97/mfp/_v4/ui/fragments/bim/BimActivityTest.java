package com.p97.mfp._v4.ui.fragments.bim;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp._v4.ui.fragments.bim.bankaccountslist.BIMBankAccountsListFragment;
import com.p97.mfp._v4.ui.fragments.bim.banks.BIMBanksFragment;
import com.p97.mfp._v4.ui.fragments.bim.bankscreen.BIMBankScreenFragment;
import com.p97.mfp._v4.ui.fragments.bim.cdwnotice.BIMCDWNoticeFragment;
import com.p97.mfp._v4.ui.fragments.bim.cdwnoticemessage.BIMCDWNoticeMessageFragment;
import com.p97.mfp._v4.ui.fragments.bim.checkquestions.BIMCheckQuestionsFragment;
import com.p97.mfp._v4.ui.fragments.bim.complete.BIMCompleteFragment;
import com.p97.mfp._v4.ui.fragments.bim.matchenroll.BimMatchEnrollFragment;
import com.p97.mfp._v4.ui.fragments.bim.startenroll.BIMStartEnrollFragment;
import com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions.ConfirmBIMTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.bim.errormessage.BIMErrorMessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

/** Bank-account enrolment (BIM) as BimActivity runs it against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensBTestSupport.App.class)
public class BimActivityTest {

    private StubBackend backend;

    @Before
    public void start() {
        backend = ScreensBTestSupport.startBackend();
    }

    @After
    public void stop() {
        ScreensBTestSupport.stop(backend);
    }

    @Test
    public void newDriverAcceptsTheTermsAndEnrolmentStartsAgain() {
        ScreensBTestSupport.signIn(backend);
        BimActivity activity = ScreensBTestSupport.launch(false).get();

        // the authentication answers that the contract is not accepted yet: the terms are shown
        assertNotNull(ScreensATestSupport.shown(activity, ConfirmBIMTermsAndConditionsFragment.TAG));

        tap(activity.findViewById(R.id.button_confirm_terms));
        ScreensATestSupport.idle();

        // accepted: the enrolment starts over in a new BimActivity, which answers this one's
        // caller (the wallet reloads on its 102), and this one closes
        Intent next = ScreensBTestSupport.nextBimActivity(activity);
        assertNotNull(next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinIsAskedFirstAndAWrongPinEndsTheEnrolment() {
        BimActivity activity = ScreensBTestSupport.launch(true).get();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pin = shadow.getNextStartedActivityForResult();
        assertEquals(PinActivity.class.getName(), pin.intent.getComponent().getClassName());

        Intent wrong = new Intent().putExtra("isWrongPin", true);
        shadow.receiveResult(pin.intent, Activity.RESULT_CANCELED, wrong);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isWrongPin", false));
    }

}
