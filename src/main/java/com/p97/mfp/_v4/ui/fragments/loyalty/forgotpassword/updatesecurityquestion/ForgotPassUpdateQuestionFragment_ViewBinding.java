/*
 * Sets ForgotPassUpdateQuestionFragment's toolbar, progress indicator, question spinner and answer
 * field from the views with those ids under the given root, and each lookup also checks the view's
 * type. Next is wired to okClicked through a DebouncingOnClickListener, so a rapid second tap is
 * dropped. unbind reverses this: it nulls the four fields and the listener, and a repeated call
 * throws IllegalStateException.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.updatesecurityquestion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;

public class ForgotPassUpdateQuestionFragment_ViewBinding implements Unbinder {
    private ForgotPassUpdateQuestionFragment target;

    private View nextView;

    public ForgotPassUpdateQuestionFragment_ViewBinding(final ForgotPassUpdateQuestionFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
        // The field is named questions, but it binds the view with id question.
        target.questions = Utils.findRequiredViewAsType(source, R.id.question, "field 'questions'", Spinner.class);
        target.form_field_answer = Utils.findRequiredViewAsType(source, R.id.form_field_answer, "field 'form_field_answer'", FormFieldMedium.class);
        // Next has no field on the fragment; only this binding holds it, so its listener can be
        // removed.
        View view = Utils.findRequiredView(source, R.id.nextButton, "method 'okClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPassUpdateQuestionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressbar = null;
        target.questions = null;
        target.form_field_answer = null;

        // Removing the listener keeps a late click from calling okClicked on a fragment whose view
        // fields are now null.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
