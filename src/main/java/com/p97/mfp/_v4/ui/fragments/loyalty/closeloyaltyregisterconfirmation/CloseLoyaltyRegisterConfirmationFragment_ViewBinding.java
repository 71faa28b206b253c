/*
 * Butter Knife binding for the exit confirmation. It fills the container and toolbar fields and
 * attaches debouncing click listeners that call the fragment's handlers. The leave and stay
 * buttons get only listeners, because the fragment keeps no fields for them. unbind nulls the
 * fields, detaches every listener, and throws if called twice.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.closeloyaltyregisterconfirmation;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class CloseLoyaltyRegisterConfirmationFragment_ViewBinding implements Unbinder {
  private CloseLoyaltyRegisterConfirmationFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View containerClickTarget;

  private View leaveClickTarget;

  private View stayClickTarget;

  public CloseLoyaltyRegisterConfirmationFragment_ViewBinding(
      final CloseLoyaltyRegisterConfirmationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
    // The toolbar gets no listener here; its navigation click is set in the fragment's initView.
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // No field matches this button, so only the view lookup and the listener are done.
    view = Utils.findRequiredView(source, R.id.button_leave, "method 'onButtonYesClicked'");
    leaveClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_stay, "method 'onButtonNoClicked'");
    stayClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CloseLoyaltyRegisterConfirmationFragment target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;

    // Detaching the listeners stops the views from calling into the fragment after unbind.
    containerClickTarget.setOnClickListener(null);
    containerClickTarget = null;
    leaveClickTarget.setOnClickListener(null);
    leaveClickTarget = null;
    stayClickTarget.setOnClickListener(null);
    stayClickTarget = null;
  }
}
