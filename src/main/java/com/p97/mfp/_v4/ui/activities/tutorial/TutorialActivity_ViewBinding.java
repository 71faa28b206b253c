/*
 * Wires TutorialActivity's view fields and its click handler to views in the layout, and later
 * clears them. The constructor finds each view by id under a root view and fails with a
 * descriptive message if a required view is missing or has the wrong type. The sign-up, login and
 * close views each get a debouncing listener that forwards to onActionClicked. unbind nulls the
 * fields and removes the listeners, and it may run only once.
 */
package com.p97.mfp._v4.ui.activities.tutorial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.onboarding.CircleIndicator;
import com.p97.mfp.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View btnSignUpView;

  private View btnLoginView;

  private View ivCloseView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set.
   */
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description when the id is absent or the view is not of the requested
    // type.
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.llPagerContainer = Utils.findRequiredViewAsType(source, R.id.llPagerContainer, "field 'llPagerContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onActionClicked'");
    target.btnSignUp = view;
    btnSignUpView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onActionClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onActionClicked'");
    target.btnLogin = view;
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    // The close icon has no field on the activity; only its view is kept here, so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onActionClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleIndicator = null;
    target.viewPager = null;
    target.llPagerContainer = null;
    target.btnSignUp = null;
    target.btnLogin = null;
    target.divider = null;
    target.container = null;

    // Removing the listeners stops the views from keeping the activity reachable through these
    // anonymous classes.
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
