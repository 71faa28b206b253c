/*
 * Checks a list of input layouts against their validators and updates each layout's error display,
 * returning whether every field passed. For each field the validators run until one fails; that
 * failure marks the field invalid. It also shows a message when the user clicked or the layout
 * already has errors enabled. Password policy failures get a message assembled from the policy's
 * rules and text templates; other validators use the message mapped to them. Every field is
 * visited even after a failure, so each one's error state is refreshed on each call.
 */
package com.sylatix.mp.checkout;

import android.widget.EditText;

import java.util.List;

final class FieldValidator {
    /**
     * Each holder pairs an input layout with a map from validator to its error message.
     */
    List<FieldErrorHolder> fields;

    FieldValidator(List<FieldErrorHolder> fields) {
        this.fields = fields;
    }

    final boolean validateAll(boolean clicked) {
        boolean isValid = true;
        for (FieldErrorHolder field : this.fields) {
            EditText editText = field.layout.getEditText();
            boolean shouldShowError = field.layout.isErrorEnabled();
            boolean isError = false;
            // A layout without an EditText runs no validators and is treated as passing.
            if (editText != null) {
                // Validators run in the key set's iteration order; each passing one clears the
                // error before the next is tried.
                for (InputValidator validator : field.validators.keySet()) {
                    if (!validator.validate(String.valueOf(editText.getText().toString()))) {
                        // A failing field that is empty still counts as invalid, but its error is
                        // cleared rather than shown.
                        if (((clicked || shouldShowError) && !String.valueOf(editText.getText().toString()).isEmpty())) {
                            String message;
                            if (validator instanceof PasswordPolicyValidator) {
                                PasswordPolicyValidator policyValidator = (PasswordPolicyValidator) validator;
                                String value = editText.getText().toString();
                                // Built up front for the branches that mention repetition: the
                                // "%s" in the template is replaced by the limit, so a limit of 3
                                // puts "3" in the text.
                                String maxRepeatedChars = policyValidator.policyParams.get("ERROR_MESSAGE_MAX_REPEATED_CHARACTER").replace("%s", policyValidator.policy.maxRepeatedCharacters + "");
                                StringBuffer stringBuffer = new StringBuffer();
                                String space = "";
                                // Spaces are checked first: a value containing a space under a
                                // no-spaces policy gets only the space message, with no generic
                                // prefix.
                                if (policyValidator.policy.spacesAllowed || !value.contains(" ")) {
                                    // Length problems come next and also replace the whole
                                    // message; a maximum of 0 means no upper limit is checked.
                                    if (value.length() < policyValidator.policy.minimumPasswordLength) {
                                        space = policyValidator.policyParams.get("ERROR_MESSAGE_MIN_LENGTH").replace("%s", policyValidator.policy.minimumPasswordLength + "");
                                    } else if (value.length() > policyValidator.policy.maximumPasswordLength && policyValidator.policy.maximumPasswordLength > 0) {
                                        space = policyValidator.policyParams.get("ERROR_MESSAGE_MAX_LENGTH").replace("%s", policyValidator.policy.maximumPasswordLength + "");
                                    } else if (policyValidator.policy.requireSymbols && policyValidator.policy.requireNumbers && policyValidator.policy.maxRepeatedCharacters > 0) {
                                        space = policyValidator.policyParams.get("ERROR_MESSAGE_SPECIAL_CHARACTER") + ", " + policyValidator.policyParams.get("ERROR_MESSAGE_ALPHA_NUMERIC") + " " + policyValidator.policyParams.get("AND") + " " + maxRepeatedChars;
                                        stringBuffer.append(policyValidator.policyParams.get("ERROR_MESSAGE_GENERIC"));
                                        stringBuffer.append(" ");
                                    } else if (!policyValidator.policy.requireSymbols && policyValidator.policy.requireNumbers && policyValidator.policy.maxRepeatedCharacters > 0) {
                                        space = policyValidator.policyParams.get("ERROR_MESSAGE_ALPHA_NUMERIC") + " " + policyValidator.policyParams.get("AND") + " " + maxRepeatedChars;
                                        stringBuffer.append(policyValidator.policyParams.get("ERROR_MESSAGE_GENERIC"));
                                        stringBuffer.append(" ");
                                    } else if (!policyValidator.policy.requireSymbols || policyValidator.policy.requireNumbers || policyValidator.policy.maxRepeatedCharacters <= 0) {
                                        // Symbols and numbers with a repeat limit of 0 go to the
                                        // else, which joins the special and alpha-numeric texts
                                        // with AND.
                                        if (!policyValidator.policy.requireSymbols || !policyValidator.policy.requireNumbers || policyValidator.policy.maxRepeatedCharacters != 0) {
                                            // Combinations matched by none of these, such as no
                                            // symbols, no numbers and a limit of 0, or any
                                            // negative limit, leave both parts empty, so the
                                            // message is an empty string.
                                            if (!policyValidator.policy.requireSymbols && !policyValidator.policy.requireNumbers && policyValidator.policy.maxRepeatedCharacters > 0) {
                                                space = maxRepeatedChars;
                                                stringBuffer.append(policyValidator.policyParams.get("ERROR_MESSAGE_GENERIC"));
                                                stringBuffer.append(" ");
                                            } else if (!policyValidator.policy.requireSymbols && policyValidator.policy.requireNumbers && policyValidator.policy.maxRepeatedCharacters == 0) {
                                                space = policyValidator.policyParams.get("ERROR_MESSAGE_ALPHA_NUMERIC");
                                                stringBuffer.append(policyValidator.policyParams.get("ERROR_MESSAGE_GENERIC"));
                                                stringBuffer.append(" ");
                                            } else if (policyValidator.policy.requireSymbols && !policyValidator.policy.requireNumbers && policyValidator.policy.maxRepeatedCharacters == 0) {
                                                space = policyValidator.policyParams.get("ERROR_MESSAGE_SPECIAL_CHARACTER");
                                                stringBuffer.append(policyValidator.policyParams.get("ERROR_MESSAGE_GENERIC"));
                                                stringBuffer.append(" ");
                                            }
                                        } else {
                                            space = policyValidator.policyParams.get("ERROR_MESSAGE_SPECIAL_CHARACTER") + " " + policyValidator.policyParams.get("AND") + " " + policyValidator.policyParams.get("ERROR_MESSAGE_ALPHA_NUMERIC");
                                            stringBuffer.append(policyValidator.policyParams.get("ERROR_MESSAGE_GENERIC"));
                                            stringBuffer.append(" ");
                                        }
                                    } else {
                                        space = policyValidator.policyParams.get("ERROR_MESSAGE_SPECIAL_CHARACTER") + " " + policyValidator.policyParams.get("AND") + " " + maxRepeatedChars;
                                        stringBuffer.append(policyValidator.policyParams.get("ERROR_MESSAGE_GENERIC"));
                                        stringBuffer.append(" ");
                                    }
                                } else {
                                    space = policyValidator.policyParams.get("ERROR_MESSAGE_SPACE");
                                }
                                // space holds the rule text; the buffer holds the generic prefix
                                // only for the policy branches that added it.
                                stringBuffer.append(space);
                                message = stringBuffer.toString();
                            } else {
                                // Other validators show the message stored for them in the field's
                                // map.
                                message = field.validators.get(validator);
                            }
                            field.showError(message);
                        } else {
                            field.clearError();
                        }
                        // Set whether the error was shown or cleared, so a failing empty field
                        // still makes the result false.
                        isError = true;
                        // the first failing validator decides the field's state
                        break;
                    } else {
                        field.clearError();
                    }
                }
            }
            // Passing fields, including those without an EditText, have error display switched
            // off.
            if (!isError) {
                field.layout.setErrorEnabled(false);
            } else {
                isValid = false;
            }
        }
        // False if any field failed; true for an empty field list.
        return isValid;
    }
}
