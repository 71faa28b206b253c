/*
 * Validates a phone number typed as hyphen-separated digit groups of 3, 3 and 4. It returns a
 * localized message for empty, too long or badly formatted text.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.text.TextUtils;
import android.widget.TextView;

import com.p97.mfp.Application;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneValidator extends FieldValidator {
    public static final int MAX_LENGHT = 12;
    public static final Pattern VALID_PHONE_REGEX =
            Pattern.compile("\\d{3}\\-\\d{3}\\-\\d{4}", Pattern.CASE_INSENSITIVE);

    public PhoneValidator(TextView textView) {
        super(textView);
    }

    @Override
    public String getError() {
        TextView textView = (TextView) getSubject();
        String value = textView.getText().toString();

        if(TextUtils.isEmpty(value)) {
            return Application.getLocalizedString("v4_common_field_is_empty");
        } else if(value.length() > MAX_LENGHT) {
            return Application.getLocalizedString("v4_phone_max_length");
        } else {
            // The pattern is unanchored but matches exactly 12 characters, and longer text was
            // rejected above. So a match means the whole value fits the form, as in
            // "555-123-4567".
            Matcher inputStr = VALID_PHONE_REGEX.matcher(value);
            if(!inputStr.find()) {
                return Application.getLocalizedString("v4_phone_format");
            }
        }

        return null;
    }
}
