/*
 * Extends the base preview binding with this subclass's two fields. It binds the parent's views
 * first and then the required container and toolbar. `unbind` clears its own fields before
 * delegating, and it throws if called twice.
 */
package com.p97.mfp.gulf.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class StationsDetailsPreviewFragment_ViewBinding extends com.p97.mfp._v4.ui.fragments.home.stationdetailspreview.StationsDetailsPreviewFragment_ViewBinding {

  private StationsDetailsPreviewFragment target;

  public StationsDetailsPreviewFragment_ViewBinding(StationsDetailsPreviewFragment target, View source) {
    // The superclass binds its own fields first. It will fail on its own terms before this class
    // reaches its required views.
    super(target, source);

    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    StationsDetailsPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;

    // The parent's bindings are released only after this class's fields are cleared.
    super.unbind();
  }
}
