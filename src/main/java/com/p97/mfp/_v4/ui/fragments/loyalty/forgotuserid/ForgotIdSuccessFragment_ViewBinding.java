/*
 * Connects ForgotIdSuccessFragment to its inflated layout. The constructor finds the toolbar and
 * the OK button in the source view, assigns the toolbar to the fragment and sends OK taps to
 * okClicked. unbind undoes this and can run only once.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class ForgotIdSuccessFragment_ViewBinding implements Unbinder {
  private ForgotIdSuccessFragment target;

  /**
   * Kept so that unbind can remove the OK button's listener.
   */
  private View view2131362131;

  public ForgotIdSuccessFragment_ViewBinding(final ForgotIdSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.button_ok, "method 'okClicked'");
    view2131362131 = view;
    // A debouncing listener drops a repeat tap that arrives before the first one is handled, so a
    // double tap calls okClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotIdSuccessFragment target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    view2131362131.setOnClickListener(null);
    view2131362131 = null;
  }
}
