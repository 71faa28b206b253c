/*
 * Links PreorderTestingFragment's view fields to the views in an inflated layout and routes clicks
 * on the authorize button to the fragment's authorize method. Every lookup is required, so a
 * missing id or a wrong view type throws in the constructor instead of leaving a null field.
 * unbind undoes all of this and may succeed only once.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.auth;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;

public class PreorderTestingFragment_ViewBinding implements Unbinder {
  private PreorderTestingFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove the click listener after
   * nulling the target.
   */
  private View viewAuthorizeBtn;

  public PreorderTestingFragment_ViewBinding(final PreorderTestingFragment target, View source) {
    this.target = target;

    View view;
    // This id resolves through the imported com.p97.bsmart.R. The others are written with
    // com.p97.mfp.R, and both must exist in the inflated layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.storeName = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.store_name, "field 'storeName'", TextView.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.authorize_btn, "field 'authoriseBtn' and method 'authorize'");
    target.authoriseBtn = view;
    viewAuthorizeBtn = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not start
    // authorization twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.authorize();
      }
    });
    target.progress = Utils.findRequiredView(source, com.p97.mfp.R.id.progress, "field 'progress'");
    target.pumpSpinner = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.pump_spinner, "field 'pumpSpinner'", AppCompatSpinner.class);
    target.paymentSpinner = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.payment_spinner, "field 'paymentSpinner'", AppCompatSpinner.class);
    target.amountSpinner = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.amount_spinner, "field 'amountSpinner'", AppCompatSpinner.class);
    target.snickersSpinner = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.snickers_spinner, "field 'snickersSpinner'", AppCompatSpinner.class);
    target.transactionOriginSpinner = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.transaction_origin_spinner, "field 'transactionOriginSpinner'", AppCompatSpinner.class);
    target.emptyAuthSpinner = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.empty_auth_spinner, "field 'emptyAuthSpinner'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    PreorderTestingFragment target = this.target;
    // A second call finds target already null and throws, making double unbinding an error rather
    // than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.storeName = null;
    target.authoriseBtn = null;
    target.progress = null;
    target.pumpSpinner = null;
    target.paymentSpinner = null;
    target.amountSpinner = null;
    target.snickersSpinner = null;
    target.transactionOriginSpinner = null;
    target.emptyAuthSpinner = null;

    // Removing the listener drops the view's reference back to the fragment, which the anonymous
    // click handler holds.
    viewAuthorizeBtn.setOnClickListener(null);
    viewAuthorizeBtn = null;
  }
}
