/*
 * Validates a birth date shown as text in a TextView. It parses the text with the default-locale
 * date format and rejects empty, unparseable, future or over-135-year-old dates.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.text.TextUtils;
import android.widget.TextView;

import com.p97.mfp.Application;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayValidator extends FieldValidator {

    /**
     * Shared by every instance, so the field's text must be written in this format for parsing to
     * succeed.
     */
    public static DateFormat BIRTHDAY_FORMAT = SimpleDateFormat.getDateInstance();

    public BirthdayValidator(TextView textView) {
        super(textView);
    }

    @Override
    public String getError() {
        TextView textView = (TextView) getSubject();
        String value = textView.getText().toString();

        if (TextUtils.isEmpty(value)) {
            return Application.getLocalizedString("v4_select_birth_date");
        } else {
            try {
                Date date = BIRTHDAY_FORMAT.parse(value);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Compares against the current moment, so a date-only value for today is not
                // treated as future.
                if (calendar.after(Calendar.getInstance())) {
                    return Application.getLocalizedString("v4_birth_date_future");
                }
                Calendar maxAge = Calendar.getInstance();
                // If today is day D of year Y, the cutoff is day D of year Y-135, and any earlier
                // birth date is rejected.
                maxAge.add(Calendar.YEAR, -135);
                if (calendar.before(maxAge)) {
                    return Application.getLocalizedString("v4_birth_date_max");
                }
            } catch (ParseException e) {
                // Unparseable text gets the same prompt as an empty field.
                return Application.getLocalizedString("v4_select_birth_date");
            }
        }


        return null;
    }
}
