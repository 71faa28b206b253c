/*
 * Fails a CheckBox that is not ticked, reusing the common empty-field message, while a ticked box
 * yields null.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.widget.CheckBox;

import com.p97.mfp.Application;

public class TermsValidator extends FieldValidator {

    public TermsValidator(CheckBox checkBox) {
        super(checkBox);
    }

    @Override
    public String getError() {
        CheckBox checkBox = (CheckBox) getSubject();

        if(!checkBox.isChecked()) {
            return Application.getLocalizedString("v4_common_field_is_empty");
        }

        return null;
    }
}
