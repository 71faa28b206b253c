/*
 * Connects the transaction details fragment to its layout: the constructor finds each required
 * view in the source view, assigns it to the fragment's field, and wires the share button to call
 * onShareBtnClicked. unbind undoes this by clearing every field and the click listener, and it may
 * run once per binding. The toolbar id comes from the com.p97.bsmart resource class, while every
 * other id comes from com.p97.mfp.
 */
package com.p97.mfp._v4.ui.fragments.history.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.gelsdk.widget.Toolbar;

public class TransactionDetailsFragment_ViewBinding implements Unbinder {
  private TransactionDetailsFragment target;

  /**
   * Kept only so that unbind can remove the listener set on the share button.
   */
  private View shareButtonView;

  public TransactionDetailsFragment_ViewBinding(final TransactionDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nsvTransactionDetails = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.nsvTransactionDetails, "field 'nsvTransactionDetails'", NestedScrollView.class);
    // The button is looked up once as a plain View so the same reference can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.btnShare, "field 'btnShare' and method 'onShareBtnClicked'");
    target.btnShare = Utils.castView(view, com.p97.mfp.R.id.btnShare, "field 'btnShare'", FilledActionButton.class);
    shareButtonView = view;
    // Butterknife's DebouncingOnClickListener ignores clicks that arrive before it has re-armed on
    // the main thread, so a fast double tap calls onShareBtnClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareBtnClicked();
      }
    });
    target.verticalContainer = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.verticalContainer, "field 'verticalContainer'", LinearLayout.class);
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tvPriceGrandTotal, "field 'tvPriceTotal'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, com.p97.mfp.R.id.progressbar, "field 'progressBar'");
    target.ivIcon = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.icon, "field 'ivIcon'", ImageView.class);
    target.totalContainer = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.totalContainer, "field 'totalContainer'", LinearLayout.class);
    target.section = Utils.findRequiredView(source, com.p97.mfp.R.id.section, "field 'section'");
    target.tvGasName = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tvGasName, "field 'tvGasName'", TextView.class);
    target.tvGasAddress = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tvGasAddress, "field 'tvGasAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionDetailsFragment target = this.target;
    // Nulling target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nsvTransactionDetails = null;
    target.btnShare = null;
    target.verticalContainer = null;
    target.tvPriceTotal = null;
    target.progressBar = null;
    target.ivIcon = null;
    target.totalContainer = null;
    target.section = null;
    target.tvGasName = null;
    target.tvGasAddress = null;

    // Removing the listener drops its captured reference to the fragment.
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
