/*
 * Binds the CDW notice fragment's two amount fields by id and type, and connects the continue
 * button to bimContinueClicked through a debounced listener. unbind clears the fields and the
 * listener once, then hands off to the base binding's cleanup.
 */
package com.p97.mfp._v4.ui.fragments.bim.cdwnotice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMCDWNoticeFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMCDWNoticeFragment target;

  private View continueView;

  public BIMCDWNoticeFragment_ViewBinding(final BIMCDWNoticeFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails at bind time if either id is missing or is not a
    // FormFieldMedium, so the layout must keep both.
    target.edittext_deposit_amount = Utils.findRequiredViewAsType(source, R.id.edittext_deposit_amount, "field 'edittext_deposit_amount'", FormFieldMedium.class);
    target.edittext_withdrawal_amount = Utils.findRequiredViewAsType(source, R.id.edittext_withdrawal_amount, "field 'edittext_withdrawal_amount'", FormFieldMedium.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_bim_continue, "method 'bimContinueClicked'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bimContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BIMCDWNoticeFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edittext_deposit_amount = null;
    target.edittext_withdrawal_amount = null;

    // Removing the click listener means a late tap cannot call into a fragment whose fields are
    // now null.
    continueView.setOnClickListener(null);
    continueView = null;

    super.unbind();
  }
}
