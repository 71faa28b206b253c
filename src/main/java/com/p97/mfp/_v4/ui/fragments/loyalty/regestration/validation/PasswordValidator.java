/*
 * Validates a password field against length, character rules and the user ID field's text,
 * returning the localized message for the first broken rule or null.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.widget.EditText;
import android.widget.TextView;

import com.p97.mfp.Application;

import java.util.regex.Pattern;

public class PasswordValidator extends FieldValidator {

    public static final int MAX_LENGTH = 20;
    public static final int MIN_LENGTH = 8;
    /**
     * Needs one lowercase letter, one uppercase letter and one digit, and allows only ASCII
     * letters and digits, so "Passw0rd" passes and "Passw0rd!" fails.
     */
    public static final Pattern PASSWORD_VALIDATION_REGEX =
            Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,20}$");

    private EditText userId;

    public PasswordValidator(EditText userId, EditText passwordView) {
        super(passwordView);
        this.userId = userId;
    }

    @Override
    public String getError() {
        TextView passwordView = (TextView) getSubject();
        String value = passwordView.getText().toString();

        // Length runs first so out-of-range input gets a length message, even though the pattern
        // also bounds length to 8 to 20.
        if (value.length() > MAX_LENGTH) {
            return Application.getLocalizedString("v4_password_max_length");
        } else if (value.length() < MIN_LENGTH) {
            return Application.getLocalizedString("v4_password_min_length");
        } else if (!PASSWORD_VALIDATION_REGEX.matcher(value).find()) {
            return Application.getLocalizedString("v4_password_include");
        } else if (value.equals(userId.getText().toString())) {
            return Application.getLocalizedString("v4_password_not_match_userid");
        }

        return null;
    }
}
