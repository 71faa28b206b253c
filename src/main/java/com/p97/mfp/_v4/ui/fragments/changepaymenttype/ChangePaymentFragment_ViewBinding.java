/*
 * Fills the fragment's four bound view fields from a root view and clears them again on unbind.
 * Each lookup is required, so a layout missing one of these ids makes the constructor throw rather
 * than leave a field null. unbind drops its target first, so a second call throws
 * IllegalStateException.
 */
package com.p97.mfp._v4.ui.fragments.changepaymenttype;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class ChangePaymentFragment_ViewBinding implements Unbinder {
  private ChangePaymentFragment target;

  public ChangePaymentFragment_ViewBinding(ChangePaymentFragment target, View source) {
    this.target = target;

    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", ConstraintLayout.class);
    target.framelayout = Utils.findRequiredView(source, R.id.framelayout, "field 'framelayout'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ChangePaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_layout = null;
    target.framelayout = null;
    target.recyclerview = null;
    target.toolbar = null;
  }
}
