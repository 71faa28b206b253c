/*
 * Butter Knife binding that fills the fragment's toolbar, progress bar and number label and hooks
 * its confirm and manual-setup buttons to their handlers, on top of the base fragment's bindings.
 * The constructor runs after the layout exists. unbind reverses every step and may run only once.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class FordExistingBimFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private FordExistingBimFragment target;

  private View btnConfirmView;
  private View btnSetupManuallyView;

  public FordExistingBimFragment_ViewBinding(final FordExistingBimFragment target, View source) {
    // The base bindings are made first, and unbind clears them last, in reverse order.
    super(target, source);

    this.target = target;

    // The toolbar id comes from a different R class than the other ids, so both layouts have to
    // define their ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressbar = Utils.findRequiredView(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'");
    target.tvNumber = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tvNumber, "field 'tvNumber'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.btnConfirm, "method 'onBtnConfirmClicked'");
    btnConfirmView = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.btnSetupManually, "method 'onBtnSetupManuallyClicked'");
    btnSetupManuallyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSetupManuallyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FordExistingBimFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressbar = null;
    target.tvNumber = null;

    // Removing the listeners stops the buttons from keeping a reference to the fragment after
    // unbinding.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnSetupManuallyView.setOnClickListener(null);
    btnSetupManuallyView = null;

    super.unbind();
  }
}
