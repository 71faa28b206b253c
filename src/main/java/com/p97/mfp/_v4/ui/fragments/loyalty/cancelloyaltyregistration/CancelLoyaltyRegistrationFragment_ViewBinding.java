/*
 * Butter Knife binding for the cancel overlay. The constructor finds each required view in source,
 * casts it into the fragment field, and attaches debouncing click listeners that call the
 * fragment's handlers. unbind reverses this by nulling the fields and detaching the listeners, and
 * it may run only once per binding.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.cancelloyaltyregistration;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class CancelLoyaltyRegistrationFragment_ViewBinding implements Unbinder {
  private CancelLoyaltyRegistrationFragment target;

  /**
   * The clicked views are kept so unbind can detach their listeners after the fragment fields are
   * cleared.
   */
  private View containerClickTarget;

  private View yesClickTarget;

  private View noClickTarget;

  public CancelLoyaltyRegistrationFragment_ViewBinding(final CancelLoyaltyRegistrationFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the failure raised when the view is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerClickTarget = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
    // The headers need only a type-checked lookup; they have no click handler.
    target.header1 = Utils.findRequiredViewAsType(source, R.id.textview_header, "field 'header1'", TextView.class);
    target.header2 = Utils.findRequiredViewAsType(source, R.id.textview_subheader, "field 'header2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_yes, "field 'btnStay' and method 'onButtonYesClicked'");
    target.btnStay = Utils.castView(view, R.id.button_yes, "field 'btnStay'", Button.class);
    yesClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_no, "field 'btnLeave' and method 'onButtonNoClicked'");
    target.btnLeave = Utils.castView(view, R.id.button_no, "field 'btnLeave'", Button.class);
    noClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CancelLoyaltyRegistrationFragment target = this.target;
    // A second unbind throws instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.container = null;
    target.header1 = null;
    target.header2 = null;
    target.btnStay = null;
    target.btnLeave = null;

    // Removing the listeners stops these views from calling back into the fragment after
    // unbinding.
    containerClickTarget.setOnClickListener(null);
    containerClickTarget = null;
    yesClickTarget.setOnClickListener(null);
    yesClickTarget = null;
    noClickTarget.setOnClickListener(null);
    noClickTarget = null;
  }
}
