/*
 * Tests RegisterStep1Fragment on its own inside a bare FragmentActivity, added to a FrameLayout
 * whose id is R.id.container. type and pickBirthday fill single fields, and fillValidForm gives a
 * valid form that each rejection test then breaks in one field. A rejection must put an error on
 * that field and keep RegisterStep2Fragment from being shown, while the valid form must pass its
 * details to step two.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.opensourcesdk.network.requests.loyalty.SecurityData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Loyalty registration, step one: the form's rules, and what step two receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class RegisterStep1FragmentTest {

    private FragmentActivity activity;

    @Before
    public void showStepOne() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, RegisterStep1Fragment.newInstance(), RegisterStep1Fragment.TAG).commitNow();
        AppScreenTestSupport.idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void pickBirthday(int year, int month, int day) {
        tap(activity.findViewById(R.id.birthday));
        AppScreenTestSupport.idle();
        // The picker opened by tapping the birthday field is taken from ShadowDialog as the latest
        // dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero.
        dialog.updateDate(year, month, day);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppScreenTestSupport.idle();
    }

    private void fillValidForm() {
        type(R.id.first_name, "Alex");
        type(R.id.last_name, "Driver");
        type(R.id.mobile_phone, "415-555-0123");
        type(R.id.email, "alex@example.com");
        // Month 4 is May in the picker, so step two receives month 5.
        pickBirthday(1990, 4, 12);
    }

    @Test
    public void validFormOpensStepTwoWithTheEnteredDetails() {
        fillValidForm();
        tap(activity.findViewById(R.id.button_next));

        RegisterStep2Fragment stepTwo = (RegisterStep2Fragment) AppScreenTestSupport.shown(activity, RegisterStep2Fragment.TAG);
        assertNotNull(stepTwo);
        // Step two receives the form's details as a Parcelable under "data_key".
        SecurityData data = stepTwo.getArguments().getParcelable("data_key");
        assertEquals("Alex", data.firstName);
        assertEquals("alex@example.com", data.email);
        assertEquals(Integer.valueOf(1990), data.yearOfBirth);
        // The picked month 4 arrives as 5, shifted from the picker's zero-based month.
        assertEquals(Integer.valueOf(5), data.monthOfBirth);
        assertEquals(Integer.valueOf(12), data.dayOfBirth);
    }

    @Test
    public void nameWithoutLettersIsRejected() {
        fillValidForm();
        // Only the first name is broken, so its error is the reason the form is refused.
        type(R.id.first_name, "1234");
        tap(activity.findViewById(R.id.button_next));

        assertNotNull(((EditText) activity.findViewById(R.id.first_name)).getError());
        assertNull(AppScreenTestSupport.shown(activity, RegisterStep2Fragment.TAG));
    }

    @Test
    public void malformedEmailIsRejected() {
        fillValidForm();
        // An at sign with nothing after it is refused.
        type(R.id.email, "alex@");
        tap(activity.findViewById(R.id.button_next));

        assertNotNull(((EditText) activity.findViewById(R.id.email)).getError());
        assertNull(AppScreenTestSupport.shown(activity, RegisterStep2Fragment.TAG));
    }

    @Test
    public void missingBirthdayIsRejected() {
        // Every field but the birthday is filled; the date picker is never opened.
        type(R.id.first_name, "Alex");
        type(R.id.last_name, "Driver");
        type(R.id.mobile_phone, "415-555-0123");
        type(R.id.email, "alex@example.com");
        tap(activity.findViewById(R.id.button_next));

        // The error sits on the birthday TextView itself.
        assertNotNull(((android.widget.TextView) activity.findViewById(R.id.birthday)).getError());
        assertNull(AppScreenTestSupport.shown(activity, RegisterStep2Fragment.TAG));
    }
}
