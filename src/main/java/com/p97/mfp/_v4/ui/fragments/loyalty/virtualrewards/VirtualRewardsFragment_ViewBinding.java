/*
 * Wires the add-payment button in a VirtualRewardsFragment's view to onAddPaymentClick through a
 * debouncing listener, so rapid repeat taps are dropped. unbind removes that listener and drops
 * both references. It may run only once; a second call throws IllegalStateException.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.virtualrewards;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class VirtualRewardsFragment_ViewBinding implements Unbinder {
  private VirtualRewardsFragment target;

  private View bAddPaymentView;

  public VirtualRewardsFragment_ViewBinding(final VirtualRewardsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no bAddPayment view; the description string only feeds that error
    // message.
    view = Utils.findRequiredView(source, R.id.bAddPayment, "method 'onAddPaymentClick'");
    bAddPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddPaymentClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bAddPaymentView.setOnClickListener(null);
    bAddPaymentView = null;
  }
}
