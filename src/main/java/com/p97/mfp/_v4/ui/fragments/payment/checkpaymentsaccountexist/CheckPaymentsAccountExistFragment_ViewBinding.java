/*
 * Connects the fragment's annotated view fields and its two click handlers to views looked up by
 * ID in the inflated layout, and unbind reverses all of it. Each lookup is required, so a layout
 * missing any of these IDs fails when binding rather than later with a null field. Both buttons
 * use ButterKnife's debouncing listener, which collapses rapid repeated taps into one handler
 * call.
 */
package com.p97.mfp._v4.ui.fragments.payment.checkpaymentsaccountexist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class CheckPaymentsAccountExistFragment_ViewBinding implements Unbinder {
  private CheckPaymentsAccountExistFragment target;

  /**
   * The button views are kept separately so that unbind can detach their click listeners after the
   * fragment's fields are cleared.
   */
  private View btnYesAccountView;
  private View btnNoAccountView;

  public CheckPaymentsAccountExistFragment_ViewBinding(CheckPaymentsAccountExistFragment target,
      View source) {
    this.target = target;

    View view;
    target.loadingContainer = Utils.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.bottomTitle, "field 'bottomTitle'", TextView.class);
    target.bottomSubtitle = Utils.findRequiredViewAsType(source, R.id.bottomSubtitle, "field 'bottomSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnYesAccount, "field 'btnYesAccount' and method 'onYesAccountClicked'");
    // castView also checks the type, so a non-Button view with this ID fails at bind time.
    target.btnYesAccount = Utils.castView(view, R.id.btnYesAccount, "field 'btnYesAccount'", Button.class);
    btnYesAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNoAccount, "field 'btnNoAccount' and method 'onNoAccountClicked'");
    target.btnNoAccount = Utils.castView(view, R.id.btnNoAccount, "field 'btnNoAccount'", Button.class);
    btnNoAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoAccountClicked();
      }
    });
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    CheckPaymentsAccountExistFragment target = this.target;
    // Unbinding is allowed once; a second call throws because the target reference is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingContainer = null;
    target.toolbar = null;
    target.tvSubtitle = null;
    target.bottomTitle = null;
    target.bottomSubtitle = null;
    target.btnYesAccount = null;
    target.btnNoAccount = null;
    target.loadingView = null;

    // Removing the listeners drops the inner listener objects, which hold references to the
    // fragment.
    btnYesAccountView.setOnClickListener(null);
    btnYesAccountView = null;
    btnNoAccountView.setOnClickListener(null);
    btnNoAccountView = null;
  }
}
