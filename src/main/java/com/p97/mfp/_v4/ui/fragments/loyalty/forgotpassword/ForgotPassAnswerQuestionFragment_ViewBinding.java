/*
 * Looks up the answer screen's toolbar, loading indicator, question field and answer field by id
 * and assigns them to the fragment. It also routes the next button to okClicked through a
 * debouncing listener. unbind nulls those fields and detaches the button listener. It works once;
 * a second call throws IllegalStateException because target is already null.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;

public class ForgotPassAnswerQuestionFragment_ViewBinding implements Unbinder {
  private ForgotPassAnswerQuestionFragment target;

  private View nextButtonView;

  public ForgotPassAnswerQuestionFragment_ViewBinding(
      final ForgotPassAnswerQuestionFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each findRequiredViewAsType throws an exception naming the field when the id is absent or
    // the view has another type.
    target.progressbar = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
    target.form_field_question = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.form_field_question, "field 'form_field_question'", FormFieldMedium.class);
    target.form_field_answer = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.form_field_answer, "field 'form_field_answer'", FormFieldMedium.class);
    View view;
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.nextButton, "method 'okClicked'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.okClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPassAnswerQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressbar = null;
    target.form_field_question = null;
    target.form_field_answer = null;

    // The listener is removed through the button reference held here, because the fragment has no
    // field for that button.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
