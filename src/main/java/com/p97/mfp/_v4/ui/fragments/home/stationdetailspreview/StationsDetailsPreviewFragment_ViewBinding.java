/*
 * Looks up each bound view in the given root by its id and assigns it to the matching fragment
 * field, failing if a view is missing or has the wrong type. unbind clears those fields, so the
 * fragment no longer holds the views. The constructor must run before any fragment method touches
 * these views.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetailspreview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.mfp.R;

public class StationsDetailsPreviewFragment_ViewBinding implements Unbinder {
  private StationsDetailsPreviewFragment target;

  public StationsDetailsPreviewFragment_ViewBinding(StationsDetailsPreviewFragment target,
      View source) {
    this.target = target;

    target.button_container = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'button_container'", ConstraintLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.textview_select_store = Utils.findRequiredViewAsType(source, R.id.textview_select_store, "field 'textview_select_store'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
    // This view is bound as a plain View, with no type check.
    target.listitem_loading_station_details = Utils.findRequiredView(source, R.id.listitem_loading_station_details, "field 'listitem_loading_station_details'");
  }

  @Override
  public void unbind() {
    StationsDetailsPreviewFragment target = this.target;
    // Calling unbind a second time throws, because the target was already cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_container = null;
    target.recyclerview = null;
    target.textview_select_store = null;
    target.container = null;
    target.framelayout = null;
    target.progressbar = null;
    target.listitem_loading_station_details = null;
  }
}
