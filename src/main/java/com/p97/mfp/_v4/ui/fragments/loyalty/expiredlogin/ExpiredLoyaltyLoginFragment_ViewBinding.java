/*
 * Looks up the login fragment's toolbar, password field and progress view by id, assigns them to
 * the fragment, and wires the next and forgot buttons to the fragment's click methods. unbind
 * undoes all of it. The constructor needs the fragment's view to exist already. unbind works only
 * once: a second call finds target cleared and throws.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;

public class ExpiredLoyaltyLoginFragment_ViewBinding implements Unbinder {
  private ExpiredLoyaltyLoginFragment target;

  private View nextButtonView;

  private View forgotButtonView;

  public ExpiredLoyaltyLoginFragment_ViewBinding(final ExpiredLoyaltyLoginFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, when the id is missing from
    // the layout. The toolbar id comes from a different R class than the other views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.form_field_password = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.form_field_password, "field 'form_field_password'", FormFieldMedium.class);
    target.progressbar = Utils.findRequiredView(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'");
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.nextButton, "method 'onNextButtonClick'");
    nextButtonView = view;
    // The debouncing listener drops a click that follows another one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextButtonClick();
      }
    });
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.forgot_button, "method 'forgotUserPassword'");
    forgotButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forgotUserPassword();
      }
    });
  }

  @Override
  public void unbind() {
    ExpiredLoyaltyLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.form_field_password = null;
    target.progressbar = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    forgotButtonView.setOnClickListener(null);
    forgotButtonView = null;
  }
}
