/*
 * Binds ForgotUserIdFragment's toolbar, progress indicator and email form field from the inflated
 * layout, and sends taps on the next button to okClicked. The toolbar id comes from the bsmart
 * resource class and the others from the mfp one. unbind clears every field and the listener, and
 * it throws if called twice.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;

public class ForgotUserIdFragment_ViewBinding implements Unbinder {
  private ForgotUserIdFragment target;

  /**
   * Holds the next button so that unbind can remove its click listener.
   */
  private View view2131362901;

  public ForgotUserIdFragment_ViewBinding(final ForgotUserIdFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout has no view with that id or if the view is of
    // another type. The quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressbar = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
    target.form_field_email = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.form_field_email, "field 'form_field_email'", FormFieldMedium.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.nextButton, "method 'okClicked'");
    view2131362901 = view;
    // Debouncing drops a repeat tap that arrives before the first one is handled, so a double tap
    // sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotUserIdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressbar = null;
    target.form_field_email = null;

    // Removing the listener stops a late tap from calling into a fragment whose views are now
    // null.
    view2131362901.setOnClickListener(null);
    view2131362901 = null;
  }
}
