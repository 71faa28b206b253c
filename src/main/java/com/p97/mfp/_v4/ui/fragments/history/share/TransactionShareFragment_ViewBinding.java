/*
 * Binds the five annotated view fields of TransactionShareFragment from a root view and sets them
 * to null on unbind. The toolbar id is read from com.p97.bsmart.R and the others from
 * com.p97.mfp.R, the same classes the fragment's annotations use.
 */
package com.p97.mfp._v4.ui.fragments.history.share;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;

public class TransactionShareFragment_ViewBinding implements Unbinder {
  private TransactionShareFragment target;

  public TransactionShareFragment_ViewBinding(TransactionShareFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
    // Bound as a plain View with no type check, but the view must still exist under that id.
    target.listitem_loading_station_details = Utils.findRequiredView(source, com.p97.mfp.R.id.listitem_loading_station_details, "field 'listitem_loading_station_details'");
    target.framelayout = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.framelayout, "field 'framelayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TransactionShareFragment target = this.target;
    // A second unbind fails, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerview = null;
    target.progressbar = null;
    target.listitem_loading_station_details = null;
    target.framelayout = null;
  }
}
