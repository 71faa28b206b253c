/*
 * Validates an email address in a TextView by checking emptiness, then length, then format, and
 * returns the first localized error or null.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.text.TextUtils;
import android.widget.TextView;

import com.p97.mfp.Application;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailValidator extends FieldValidator {
    public static final int MAX_LENGTH = 80;
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    public EmailValidator(TextView textView) {
        super(textView);
    }

    @Override
    public String getError() {
        TextView textView = (TextView) getSubject();
        String value = textView.getText().toString();

        if(TextUtils.isEmpty(value)) {
            return Application.getLocalizedString("v4_common_field_is_empty");
        } else if(value.length() > MAX_LENGTH) {
            return Application.getLocalizedString("v4_email_max_length");
        } else {
            Matcher inputStr = VALID_EMAIL_ADDRESS_REGEX.matcher(value);
            if(!inputStr.find()) {
                return Application.getLocalizedString("v4_email_format");
            }
        }

        return null;
    }
}
