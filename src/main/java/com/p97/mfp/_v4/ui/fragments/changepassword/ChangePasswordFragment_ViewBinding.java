/*
 * Binds the toolbar, the form field and the icPinCorrect view from the source view into the
 * fragment, and routes icPinCorrect clicks to clickChangePass. unbind nulls those fields and
 * removes the click listener, and it may run only once. The toolbar id comes from
 * com.p97.bsmart.R, while the other ids come from com.p97.mfp.R.
 */
package com.p97.mfp._v4.ui.fragments.changepassword;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * A separate reference is kept so unbind can still detach the click listener after the
   * fragment's fields are nulled.
   */
  private View icPinCorrectView;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.formFieldMedium = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.formFieldMedium, "field 'formFieldMedium'", FormFieldMedium.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.icPinCorrect, "field 'icPinCorrect' and method 'clickChangePass'");
    target.icPinCorrect = view;
    icPinCorrectView = view;
    // A DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens the reset screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangePass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.formFieldMedium = null;
    target.icPinCorrect = null;

    // Removing the listener drops the anonymous listener, which captures target, from the view.
    icPinCorrectView.setOnClickListener(null);
    icPinCorrectView = null;
  }
}
