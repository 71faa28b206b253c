/*
 * Connects CheckRewardsAccountExistFragment to its inflated layout. The constructor looks up the
 * progress container, toolbar and subtitle and stores them in the fragment's fields, then attaches
 * click listeners that forward the yes and no buttons to the fragment's handlers. unbind reverses
 * all of this and may run only once; a second call throws because target has already been cleared.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.checkrewardsaccountexist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class CheckRewardsAccountExistFragment_ViewBinding implements Unbinder {
  private CheckRewardsAccountExistFragment target;

  private View view2131362086;

  private View view2131362067;

  public CheckRewardsAccountExistFragment_ViewBinding(final CheckRewardsAccountExistFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the given description if the layout lacks the view, so a layout
    // missing any of these IDs cannot be bound.
    target.loadingContainer = Utils.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnYesAccount, "method 'onYesAccountClicked'");
    view2131362086 = view;
    // The debouncing listener ignores a repeat click until the current one has been handled, so a
    // quick double tap sends a single program request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNoAccount, "method 'onNoAccountClicked'");
    view2131362067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoAccountClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CheckRewardsAccountExistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingContainer = null;
    target.toolbar = null;
    target.tvSubtitle = null;

    view2131362086.setOnClickListener(null);
    view2131362086 = null;
    view2131362067.setOnClickListener(null);
    view2131362067 = null;
  }
}
