/*
 * Checks the phone field in a bare activity under Robolectric. With the Australian region chosen,
 * a short entry is invalid and a spaced national number with its leading 0 is valid. For the valid
 * number the field reports the dialling code and the full number.
 */
package com.p97.gelsdk.widget.formfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The phone field gives the full number of what is typed, and says whether it is valid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormFieldPhoneTest {

    @Test
    public void typedNumberBecomesTheFullInternationalNumber() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormFieldPhone field = new FormFieldPhone(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(field);
        // The region is set before any text, so each later entry is parsed against it.
        field.setSelectedCountryCode("AU");

        field.getEditTextGetCarrierNumber().setText("412");
        assertFalse(field.isValidNumber());

        field.getEditTextGetCarrierNumber().setText("0412 345 678");
        assertTrue(field.isValidNumber());
        assertEquals("61", field.getCountryCode());
        // Spaces and the leading 0 are dropped from the result, so "61" followed by "412345678"
        // gives 61412345678.
        assertEquals("61412345678", field.getPhoneNumber());
    }
}
