/*
 * Checks that the confirmation field's text exactly equals the text in the given password field.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.widget.EditText;
import android.widget.TextView;

import com.p97.mfp.Application;

public class PasswordConfirmValidator extends FieldValidator {

    private EditText password;

    /**
     * Argument order matters: the first EditText is the password to match, and the second is the
     * field being validated.
     */
    public PasswordConfirmValidator(EditText password, EditText textView) {
        super(textView);
        this.password = password;
    }

    @Override
    public String getError() {
        TextView passwordView = (TextView) getSubject();
        String value = passwordView.getText().toString();

        if (!value.equals(password.getText().toString())) {
            return Application.getLocalizedString("v4_password_not_equal");
        }

        return null;
    }
}
