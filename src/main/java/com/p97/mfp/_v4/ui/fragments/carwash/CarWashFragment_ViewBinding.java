/*
 * Finds the fragment's list and toolbar in the inflated source view and assigns them to its
 * fields, and nulls them again on unbind. A missing or mistyped id makes the lookup fail at bind
 * time.
 */
package com.p97.mfp._v4.ui.fragments.carwash;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class CarWashFragment_ViewBinding implements Unbinder {
  private CarWashFragment target;

  @UiThread
  public CarWashFragment_ViewBinding(CarWashFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarWashFragment target = this.target;
    // The target is cleared on the first unbind, so a second call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.toolbar = null;
  }
}
