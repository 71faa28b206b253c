/*
 * Binds the card screen's views from an inflated layout into the fragment's fields and routes
 * clicks on the two status buttons to its handlers. The constructor does all lookups and listener
 * wiring, and unbind reverses them once. Required-view lookups fail at bind time if the layout
 * lacks an id, so the layout and the fragment's annotations must stay in step.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class LoyaltyKRSCardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoyaltyKRSCardFragment target;

  /**
   * Kept apart from target.btnGameStatus so the listener can still be detached after the target's
   * fields are cleared.
   */
  private View viewBtnGameStatus;

  private View viewBtnClubStatus;

  public LoyaltyKRSCardFragment_ViewBinding(final LoyaltyKRSCardFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar id comes from com.p97.bsmart.R, matching the fragment's annotation, while the
    // other ids below use com.p97.mfp.R.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.dotIndicator = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.dotindicator_view, "field 'dotIndicator'", DotIndicator.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.btnGameStatus, "field 'btnGameStatus' and method 'onClickBtnGameStatus'");
    target.btnGameStatus = view;
    viewBtnGameStatus = view;
    // The debouncing listener ignores a further click until the main thread has handled the
    // previous one, so a double tap opens the browser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnGameStatus();
      }
    });
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.btnClubStatus, "field 'btnClubStatus' and method 'onClickBtnClubStatus'");
    target.btnClubStatus = view;
    viewBtnClubStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnClubStatus();
      }
    });
    target.separator = Utils.findRequiredView(source, com.p97.mfp.R.id.separator, "field 'separator'");
  }

  @Override
  public void unbind() {
    LoyaltyKRSCardFragment target = this.target;
    // A second unbind throws here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.dotIndicator = null;
    target.btnGameStatus = null;
    target.btnClubStatus = null;
    target.separator = null;

    // Listeners are removed through the saved references because the target's button fields were
    // nulled just above.
    viewBtnGameStatus.setOnClickListener(null);
    viewBtnGameStatus = null;
    viewBtnClubStatus.setOnClickListener(null);
    viewBtnClubStatus = null;
  }
}
