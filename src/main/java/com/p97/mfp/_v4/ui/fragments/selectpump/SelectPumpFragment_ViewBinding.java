/*
 * Binds SelectPumpFragment's linearlayout field and routes clicks on the back image to
 * onBackClicked, and unbind undoes both.
 */
package com.p97.mfp._v4.ui.fragments.selectpump;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class SelectPumpFragment_ViewBinding implements Unbinder {
  private SelectPumpFragment target;

  private View backButtonView;

  public SelectPumpFragment_ViewBinding(final SelectPumpFragment target, View source) {
    this.target = target;

    View view;
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    // The back view is kept in a field only so unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.imageview_back, "method 'onBackClicked'");
    backButtonView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onBackClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectPumpFragment target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearlayout = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
