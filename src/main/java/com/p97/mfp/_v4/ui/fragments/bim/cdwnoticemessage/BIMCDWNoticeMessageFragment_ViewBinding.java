/*
 * Connects the notice fragment's continue button to onContinue on construction and disconnects it
 * on unbind, after the base binding has handled the shared views. The target field also marks
 * whether the binding is live, so a second unbind throws.
 */
package com.p97.mfp._v4.ui.fragments.bim.cdwnoticemessage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMCDWNoticeMessageFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMCDWNoticeMessageFragment target;

  private View buttonBimContinue;

  public BIMCDWNoticeMessageFragment_ViewBinding(final BIMCDWNoticeMessageFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_bim_continue, "method 'onContinue'");
    buttonBimContinue = view;
    // The debouncing listener drops rapid repeat taps, so one press calls onContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener releases the anonymous class's reference to the fragment.
    buttonBimContinue.setOnClickListener(null);
    buttonBimContinue = null;

    super.unbind();
  }
}
