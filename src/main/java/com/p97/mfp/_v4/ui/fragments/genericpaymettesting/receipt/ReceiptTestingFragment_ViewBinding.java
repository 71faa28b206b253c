/*
 * Connects ReceiptTestingFragment's view fields to views found under the given root and sends
 * refresh-button clicks to onRefreshClicked through a debouncing listener. unbind undoes this
 * once: it nulls the fragment's fields and detaches the listener, and a second call throws.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.receipt;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;

public class ReceiptTestingFragment_ViewBinding implements Unbinder {
  private ReceiptTestingFragment target;

  /**
   * Kept so that unbind can remove the click listener even after the fragment's refreshBtn field
   * has been cleared.
   */
  private View refreshBtnView;

  public ReceiptTestingFragment_ViewBinding(final ReceiptTestingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
    // name goes into the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredView(source, com.p97.mfp.R.id.progress, "field 'progress'");
    target.receipt = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.receipt, "field 'receipt'", TextView.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.refresh_btn, "field 'refreshBtn' and method 'onRefreshClicked'");
    target.refreshBtn = Utils.castView(view, com.p97.mfp.R.id.refresh_btn, "field 'refreshBtn'", Button.class);
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReceiptTestingFragment target = this.target;
    // target doubles as the bound flag, and null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progress = null;
    target.receipt = null;
    target.refreshBtn = null;

    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
  }
}
