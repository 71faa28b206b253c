/*
 * Base class for field validators. It holds the view to check, and isValid reruns getError on each
 * call against the view's current state.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.view.View;

public abstract class FieldValidator {

    private View subjectView;

    public FieldValidator(View subjectView) {
        this.subjectView = subjectView;
    }

    public abstract String getError();

    public boolean isValid() {
        return getError() == null;
    }

    public View getSubject() {
        return subjectView;
    }
}
