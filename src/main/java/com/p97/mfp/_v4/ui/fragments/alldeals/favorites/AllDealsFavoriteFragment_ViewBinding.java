/*
 * Binds AllDealsFavoriteFragment's recyclerview and loadingIndicator fields to their views under a
 * given root view through Butter Knife, and nulls both in unbind.
 */
package com.p97.mfp._v4.ui.fragments.alldeals.favorites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.mfp.R;

public class AllDealsFavoriteFragment_ViewBinding implements Unbinder {
  private AllDealsFavoriteFragment target;

  public AllDealsFavoriteFragment_ViewBinding(AllDealsFavoriteFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // Like the list above, this throws if R.id.loadingIndicator is absent or is not a
    // LoadingIndicator, so the shared layout must contain it.
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", LoadingIndicator.class);
  }

  @Override
  public void unbind() {
    AllDealsFavoriteFragment target = this.target;
    // The target is cleared before the fields are nulled, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.loadingIndicator = null;
  }
}
