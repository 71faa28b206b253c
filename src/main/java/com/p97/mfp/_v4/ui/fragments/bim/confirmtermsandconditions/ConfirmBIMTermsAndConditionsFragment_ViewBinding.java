/*
 * Wires the agree button of the terms screen to onTermsConfirmed, on top of the base terms
 * binding. The button is not stored in the fragment; this binding keeps only its view so that
 * unbind can remove the listener.
 */
package com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.base.baseterms.BaseTermsAndConditionsFragment_ViewBinding;

public class ConfirmBIMTermsAndConditionsFragment_ViewBinding extends BaseTermsAndConditionsFragment_ViewBinding {
  private ConfirmBIMTermsAndConditionsFragment target;

  private View confirmTermsView;

  public ConfirmBIMTermsAndConditionsFragment_ViewBinding(final ConfirmBIMTermsAndConditionsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The button is required: a layout without button_confirm_terms makes this lookup throw.
    view = Utils.findRequiredView(source, R.id.button_confirm_terms, "method 'onTermsConfirmed'");
    confirmTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTermsConfirmed();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws before any cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmTermsView.setOnClickListener(null);
    confirmTermsView = null;

    super.unbind();
  }
}
