/*
 * Binds FilterFragment's views. It looks up the recycler and two buttons in the source view,
 * stores the recycler on the fragment, and sends clicks on the back and clear buttons to
 * onBackClick and onClearFilter. unbind undoes all of this.
 */
package com.p97.mfp._v4.ui.fragments.home.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  private View backButtonView;

  private View clearFilterView;

  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backButtonView = view;
    // DebouncingOnClickListener filters out quick repeated clicks, so a double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_filter_clear, "method 'onClearFilter'");
    clearFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearFilter();
      }
    });
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // Calling unbind a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;

    // The listeners are removed so the views no longer hold on to the fragment.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    clearFilterView.setOnClickListener(null);
    clearFilterView = null;
  }
}
