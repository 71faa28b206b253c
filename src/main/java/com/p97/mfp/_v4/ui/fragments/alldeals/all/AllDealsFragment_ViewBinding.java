/*
 * Binds AllDealsFragment's recyclerview field to the R.id.recyclerview view under a given root
 * view through Butter Knife, and clears the field again in unbind.
 */
package com.p97.mfp._v4.ui.fragments.alldeals.all;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class AllDealsFragment_ViewBinding implements Unbinder {
  private AllDealsFragment target;

  public AllDealsFragment_ViewBinding(AllDealsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not a RecyclerView.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllDealsFragment target = this.target;
    // The target is nulled before the field is cleared, so a second unbind throws instead of
    // acting on an already unbound fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
