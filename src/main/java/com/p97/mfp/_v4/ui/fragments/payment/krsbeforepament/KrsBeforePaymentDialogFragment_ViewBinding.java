/*
 * Wires the dialog's views to its fields and click handlers, and undoes that wiring on unbind. The
 * constructor looks up three required views in the inflated source. Container and button_close are
 * also stored on the fragment; the register button is kept only here, for its listener. Each
 * listener debounces clicks and forwards them to the matching fragment method. unbind may run
 * once: it clears the target first, so a second call throws IllegalStateException.
 */
package com.p97.mfp._v4.ui.fragments.payment.krsbeforepament;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class KrsBeforePaymentDialogFragment_ViewBinding implements Unbinder {
  private KrsBeforePaymentDialogFragment target;

  private View viewContainer;

  private View viewButtonClose;

  private View viewBtnRegisterKrs;

  public KrsBeforePaymentDialogFragment_ViewBinding(final KrsBeforePaymentDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    // castView fails with the given description if the container view is not a ConstraintLayout.
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "field 'button_close' and method 'onButtonCloseClicked'");
    target.button_close = view;
    viewButtonClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCloseClicked();
      }
    });
    // No field takes this view, so unbind removes its listener only through viewBtnRegisterKrs.
    view = Utils.findRequiredView(source, R.id.btnRegisterKrs, "method 'onBtnRegisterKrsClicked'");
    viewBtnRegisterKrs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnRegisterKrsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KrsBeforePaymentDialogFragment target = this.target;
    // A null target means unbind already ran, and calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.button_close = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewButtonClose.setOnClickListener(null);
    viewButtonClose = null;
    viewBtnRegisterKrs.setOnClickListener(null);
    viewBtnRegisterKrs = null;
  }
}
