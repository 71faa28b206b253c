/*
 * Binds the history list fragment's toolbar, recycler view, progress bar and swipe refresh layout
 * from its layout, and each of them is required. unbind clears them again and throws if it is
 * called a second time. The toolbar id comes from the com.p97.bsmart resource class and the others
 * from com.p97.mfp.
 */
package com.p97.mfp._v4.ui.fragments.history.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class TransactionHistoryListFragment_ViewBinding implements Unbinder {
  private TransactionHistoryListFragment target;

  public TransactionHistoryListFragment_ViewBinding(TransactionHistoryListFragment target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressbar = Utils.findRequiredView(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TransactionHistoryListFragment target = this.target;
    // Nulling target first is what lets a repeated unbind be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerview = null;
    target.progressbar = null;
    target.swipeRefreshLayout = null;
  }
}
