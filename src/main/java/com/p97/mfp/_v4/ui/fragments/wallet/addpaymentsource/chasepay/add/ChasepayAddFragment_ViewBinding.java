/*
 * Connects ChasepayAddFragment's two views to their layout ids and wires their clicks to the
 * fragment's handlers. unbind undoes this once.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.add;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class ChasepayAddFragment_ViewBinding implements Unbinder {
  private ChasepayAddFragment target;

  private View containerView;

  private View buttonCloseView;

  /**
   * Each view is looked up with findRequiredView, which throws if the id is absent, and the error
   * message names the field and method. The views are kept so unbind can detach their listeners.
   * DebouncingOnClickListener collapses rapid repeat taps into one call.
   */
  public ChasepayAddFragment_ViewBinding(final ChasepayAddFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    // castView checks that the container really is a ConstraintLayout. button_close below is a
    // plain View, so it needs no cast.
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "field 'button_close' and method 'onButtonCloseClicked'");
    target.button_close = view;
    buttonCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChasepayAddFragment target = this.target;
    // A second unbind throws, because the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.button_close = null;

    containerView.setOnClickListener(null);
    containerView = null;
    buttonCloseView.setOnClickListener(null);
    buttonCloseView = null;
  }
}
