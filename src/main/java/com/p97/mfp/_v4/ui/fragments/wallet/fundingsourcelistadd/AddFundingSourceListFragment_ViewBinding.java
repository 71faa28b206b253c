/*
 * Binds the fragment's four view fields to views found by ID under the given root and clears them
 * again on unbind. Each lookup throws if the ID is missing or the view has another type, so the
 * layout must provide all four.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistadd;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class AddFundingSourceListFragment_ViewBinding implements Unbinder {
  private AddFundingSourceListFragment target;

  public AddFundingSourceListFragment_ViewBinding(AddFundingSourceListFragment target,
      View source) {
    this.target = target;

    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", ConstraintLayout.class);
    target.list_container = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'list_container'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The toolbar ID comes from com.p97.bsmart.R, not from the app's R like the other three.
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AddFundingSourceListFragment target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_layout = null;
    target.list_container = null;
    target.recyclerview = null;
    target.toolbar = null;
  }
}
