/*
 * Binds the confirm dialog's views to the fragment and wires its three click targets, then clears
 * both on unbind. Confirm and cancel become fragment fields as well as click targets. The
 * background layout only gets a listener, which calls the same onCancelled as the cancel button.
 * Every lookup requires its id to exist in the layout, so a missing one fails at bind time.
 */
package com.p97.mfp._v4.ui.fragments.forgotpinconfirm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class ForgotPinConfirmFragment_ViewBinding implements Unbinder {
  private ForgotPinConfirmFragment target;

  private View confirmClickView;

  private View cancelClickView;

  private View layoutClickView;

  public ForgotPinConfirmFragment_ViewBinding(final ForgotPinConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.progressbar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    view = Utils.findRequiredView(source, R.id.forgot_confirm, "field 'forgotConfirm' and method 'confirm'");
    target.forgotConfirm = view;
    confirmClickView = view;
    // Debounced, so a rapid double tap does not start two lock requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_cancel, "field 'forgotCancel' and method 'onCancelled'");
    target.forgotCancel = view;
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelled();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_layout, "method 'onCancelled'");
    layoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelled();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPinConfirmFragment target = this.target;
    // A second unbind throws. The fragment fields and all three listeners are then released so the
    // views stop calling back into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.forgotConfirm = null;
    target.forgotCancel = null;

    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    layoutClickView.setOnClickListener(null);
    layoutClickView = null;
  }
}
