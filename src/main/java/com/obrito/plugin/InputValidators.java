/*
 * Checks the text of Material TextInputLayout fields against a regex, and that a confirmation
 * field matches a main field. Each check returns whether the input is valid and sets or clears the
 * layout's error text to match.
 */
package com.obrito.plugin;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidators {
    public static boolean validateField(TextInputLayout owner, Pattern pattern, String errorText, String helperText) {
        // With no EditText in the layout, the text stays empty, so validation fails.
        String text = "";
        EditText editText = owner.getEditText();
        if (editText != null) {
            text = editText.getText().toString();
        }

        return validateText(text, owner, pattern, errorText, helperText);
    }

    public static boolean validateText(String text, TextInputLayout owner, Pattern pattern, String errorText, String helperText) {
        boolean valid = true;
        // Empty text is invalid, but the layout's error and helper text are left unchanged.
        if (TextUtils.isEmpty(text)) {
            valid = false;
        } else {
            Matcher matcher = pattern.matcher(text);
            if (!matcher.matches()) {
                valid = false;
                owner.setError(errorText);
            } else {
                // On a match, the error is cleared only when no helper text is given; the helper
                // text is always set.
                if (TextUtils.isEmpty(helperText)) {
                    owner.setError(null);
                }
                owner.setHelperText(helperText);
            }
        }

        return valid;
    }

    public static boolean validateConfirmation(TextInputLayout mainContainer, TextInputLayout confirmationContainer, String errorMsg) {
        boolean valid = false;
        EditText base = mainContainer.getEditText();
        EditText confirmation = confirmationContainer.getEditText();
        if (base != null && confirmation != null) {
            // An empty confirmation, or a missing EditText, returns false without touching the
            // error text.
            if (!TextUtils.isEmpty(confirmation.getText())) {

                valid = TextUtils.equals(base.getText(), confirmation.getText());
                if (!valid) {
                    confirmationContainer.setError(errorMsg);
                } else {
                    confirmationContainer.setError(null);
                }
            }
        }

        return valid;
    }
}
