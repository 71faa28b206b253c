/*
 * Connects SwitchKrsEnrollTypeFragment's container, header and two buttons to views in its layout.
 * Clicks on the container and on each button are routed to the matching fragment methods through
 * debouncing listeners. The three clicked views are kept in fields so that unbind can remove their
 * listeners after clearing the fragment's fields. Each lookup throws if the id is missing or the
 * view has the wrong type. unbind works once; a second call throws IllegalStateException.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class SwitchKrsEnrollTypeFragment_ViewBinding implements Unbinder {
  private SwitchKrsEnrollTypeFragment target;

  private View containerView;

  private View cardNumberButtonView;

  private View phoneNumberButtonView;

  public SwitchKrsEnrollTypeFragment_ViewBinding(final SwitchKrsEnrollTypeFragment target,
      View source) {
    this.target = target;

    View view;
    // For views that are both fields and click targets, the view is found once and then cast, so
    // one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
    target.header1 = Utils.findRequiredViewAsType(source, R.id.textview_header, "field 'header1'", TextView.class);
    // The card-number button fills the btnStay field and triggers onEnrollByCardNumberClicked.
    view = Utils.findRequiredView(source, R.id.btnCardNumber, "field 'btnStay' and method 'onEnrollByCardNumberClicked'");
    target.btnStay = Utils.castView(view, R.id.btnCardNumber, "field 'btnStay'", Button.class);
    cardNumberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnrollByCardNumberClicked();
      }
    });
    // The phone-number button fills the btnLeave field and triggers onEnrollByPhoneNumberClicked.
    view = Utils.findRequiredView(source, R.id.btnPhoneNumber, "field 'btnLeave' and method 'onEnrollByPhoneNumberClicked'");
    target.btnLeave = Utils.castView(view, R.id.btnPhoneNumber, "field 'btnLeave'", Button.class);
    phoneNumberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnrollByPhoneNumberClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SwitchKrsEnrollTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.header1 = null;
    target.btnStay = null;
    target.btnLeave = null;

    // Listeners are removed through the kept views because the fragment's own fields are already
    // null.
    containerView.setOnClickListener(null);
    containerView = null;
    cardNumberButtonView.setOnClickListener(null);
    cardNumberButtonView = null;
    phoneNumberButtonView.setOnClickListener(null);
    phoneNumberButtonView = null;
  }
}
