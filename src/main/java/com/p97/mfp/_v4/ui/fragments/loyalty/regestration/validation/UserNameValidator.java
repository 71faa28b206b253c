/*
 * Validates a user name EditText, allowing 1 to 40 characters of any kind, and returns a localized
 * message for the first rule broken, or null.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.p97.mfp.Application;

public class UserNameValidator extends FieldValidator {
    public static final int MAX_LENGTH = 40;
    public static final int MIN_LENGTH = 1;

    public UserNameValidator(EditText editText) {
        super(editText);
    }

    @Override
    public String getError() {
        TextView textView = (TextView) getSubject();
        String value = textView.getText().toString();

        // Emptiness is tested first and uses the shared empty-field message.
        if(TextUtils.isEmpty(value)) {
            return Application.getLocalizedString("v4_common_field_is_empty");
        } else if(value.length() > MAX_LENGTH) {
            // Only length is checked here: a 40-character name passes and a 41-character name
            // fails.
            return Application.getLocalizedString("v4_username_max_length");
        } else if (value.length() < MIN_LENGTH) {
            return Application.getLocalizedString("v4_username_min_length");
        }

        return null;
    }
}
