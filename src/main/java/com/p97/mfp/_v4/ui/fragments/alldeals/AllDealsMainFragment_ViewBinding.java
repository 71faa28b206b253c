/*
 * Binds AllDealsMainFragment's view fields by id and routes clicks on the overlay, the filter icon
 * and the Done button to the fragment's handlers. The constructor needs the inflated layout: each
 * lookup is required and fails if the view is missing or has the wrong type. unbind nulls the
 * fragment's view fields and detaches the three click listeners, and may be called only once.
 */
package com.p97.mfp._v4.ui.fragments.alldeals;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class AllDealsMainFragment_ViewBinding implements Unbinder {
  private AllDealsMainFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View coordinatorlayoutView;

  private View offersFilterView;

  private View bFilterDoneView;

  public AllDealsMainFragment_ViewBinding(final AllDealsMainFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview_filter_categories_list = Utils.findRequiredViewAsType(source, R.id.recyclerview_filter_categories_list, "field 'recyclerview_filter_categories_list'", RecyclerView.class);
    // The description names both the field and the handler, so a failed lookup reports everything
    // that needs this view.
    view = Utils.findRequiredView(source, R.id.coordinatorlayout, "field 'coordinatorlayout' and method 'onFilterOutsideClick'");
    target.coordinatorlayout = Utils.castView(view, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
    coordinatorlayoutView = view;
    // ButterKnife's debouncing listener turns rapid repeated taps into a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterOutsideClick();
      }
    });
    target.clFilterContainer = Utils.findRequiredViewAsType(source, R.id.clFilterContainer, "field 'clFilterContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.offers_filter, "field 'offers_filter' and method 'onFilterClick'");
    target.offers_filter = Utils.castView(view, R.id.offers_filter, "field 'offers_filter'", ImageView.class);
    offersFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bFilterDone, "field 'bFilterDone' and method 'onFilterDoneClick'");
    target.bFilterDone = view;
    bFilterDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    AllDealsMainFragment target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.recyclerview_filter_categories_list = null;
    target.coordinatorlayout = null;
    target.clFilterContainer = null;
    target.offers_filter = null;
    target.bFilterDone = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding.
    coordinatorlayoutView.setOnClickListener(null);
    coordinatorlayoutView = null;
    offersFilterView.setOnClickListener(null);
    offersFilterView = null;
    bFilterDoneView.setOnClickListener(null);
    bFilterDoneView = null;
  }
}
