/*
 * Connects the yes, close and no views of the bank-account dialog to their handlers through
 * debouncing listeners and has no bound fields. unbind removes the listeners and drops every
 * reference, and it may run only once.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class FordUseBankAccountConfirmationFragment_ViewBinding implements Unbinder {
  private FordUseBankAccountConfirmationFragment target;

  private View btnYesView;
  private View ivCloseView;
  private View btnNoView;

  public FordUseBankAccountConfirmationFragment_ViewBinding(
      final FordUseBankAccountConfirmationFragment target, View source) {
    this.target = target;

    View view;
    // Throws while binding if the layout has no btnYes view, and the message names
    // onBtnYesClicked.
    view = Utils.findRequiredView(source, R.id.btnYes, "method 'onBtnYesClicked'");
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onBtnClose'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNo, "method 'onBtnNoClicked'");
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call fails fast because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its reference is dropped, so no view keeps calling into the
    // fragment.
    btnYesView.setOnClickListener(null);
    btnYesView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnNoView.setOnClickListener(null);
    btnNoView = null;
  }
}
