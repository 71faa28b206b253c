/*
 * Binds a RemoveLoyaltyCardConfirmationFragment to its layout with ButterKnife. The constructor
 * finds the container, toolbar and both buttons, stores the first two on the fragment, and wires
 * clicks to its handler methods. unbind reverses this by clearing those fields and every listener,
 * and it may run only once per binding.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class RemoveLoyaltyCardConfirmationFragment_ViewBinding implements Unbinder {
  private RemoveLoyaltyCardConfirmationFragment target;

  private View containerView;

  private View buttonYesView;

  private View buttonNoView;

  @UiThread
  public RemoveLoyaltyCardConfirmationFragment_ViewBinding(final RemoveLoyaltyCardConfirmationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and this text names the field and method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerView = view;
    // DebouncingOnClickListener ignores clicks that come before the previous one has reset, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
    // The toolbar id comes from the com.p97.bsmart R class, not this app's R.
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.button_yes, "method 'onButtonYesClicked'");
    buttonYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_no, "method 'onButtonNoClicked'");
    buttonNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveLoyaltyCardConfirmationFragment target = this.target;
    // A second call throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;

    containerView.setOnClickListener(null);
    containerView = null;
    buttonYesView.setOnClickListener(null);
    buttonYesView = null;
    buttonNoView.setOnClickListener(null);
    buttonNoView = null;
  }
}
