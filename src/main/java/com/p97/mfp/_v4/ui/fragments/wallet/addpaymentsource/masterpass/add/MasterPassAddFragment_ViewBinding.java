/*
 * Connects MasterPassAddFragment's container field to the view with id container and sends clicks
 * on it to onContainerClicked; unbind releases both.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class MasterPassAddFragment_ViewBinding implements Unbinder {
  private MasterPassAddFragment target;

  private View containerView;

  @UiThread
  public MasterPassAddFragment_ViewBinding(final MasterPassAddFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the layout has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls onContainerClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContainerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterPassAddFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
