/*
 * Butterknife view binding for the list fragment. The constructor finds each required view in the
 * root, assigns it to the fragment's fields and routes button_add clicks to addWallet. unbind
 * reverses this and clears the click listener; it works once and throws IllegalStateException if
 * called again.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class FundingSourceListFragment_ViewBinding implements Unbinder {
  private FundingSourceListFragment target;

  private View buttonAddView;

  public FundingSourceListFragment_ViewBinding(FundingSourceListFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview_fundings = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'recyclerview_fundings'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, com.p97.mfp.R.id.loadingView, "field 'loadingView'");
    // The description names both the field and the method, so a missing view reports everything
    // that depends on it.
    View view = Utils.findRequiredView(source, com.p97.mfp.R.id.button_add, "field 'button_add' and method 'addWallet'");
    target.button_add = view;
    buttonAddView = view;
    // The debouncing listener drops clicks that follow in quick succession, so one tap runs
    // addWallet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addWallet();
      }
    });
    target.empty_layout = Utils.findRequiredView(source, com.p97.mfp.R.id.empty_layout, "field 'empty_layout'");
  }

  @Override
  public void unbind() {
    FundingSourceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerview_fundings = null;
    target.loadingView = null;
    target.button_add = null;
    target.empty_layout = null;

    buttonAddView.setOnClickListener(null);
    buttonAddView = null;
  }
}
