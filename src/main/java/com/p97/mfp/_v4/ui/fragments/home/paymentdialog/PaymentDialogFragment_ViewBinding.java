/*
 * Butter Knife binder for PaymentDialogFragment. The constructor looks up each view by id in the
 * inflated source, assigns it to the fragment's field, and attaches debouncing click listeners
 * that forward to the fragment's handlers. unbind reverses this: it clears the fragment's fields,
 * detaches the six listeners and forbids a second call. Because every lookup is required, each id
 * below must exist in whichever layout getLayoutRes returns, including both the gulf and the
 * geofence variants.
 */
package com.p97.mfp._v4.ui.fragments.home.paymentdialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.mfp.R;

public class PaymentDialogFragment_ViewBinding implements Unbinder {
  private PaymentDialogFragment target;

  /**
   * Clicked views are kept only so unbind can detach their listeners.
   */
  private View containerClick;
  private View orderAheadClick;
  private View payInStoreClick;
  private View payAtPumpClick;
  private View closeClick;
  private View softGeofenceClick;

  public PaymentDialogFragment_ViewBinding(PaymentDialogFragment target, View source) {
    this.target = target;

    // All three sections are bound up front, so the geofence views already exist before
    // showHardGeofence or showSoftGeofenceDialog run.
    target._v4_layout_payment = Utils.findRequiredView(source, R.id._v4_layout_payment, "field '_v4_layout_payment'");
    target._v4_layout_payment_hard_geofence = Utils.findRequiredView(source, R.id._v4_layout_payment_hard_geofence, "field '_v4_layout_payment_hard_geofence'");
    target._v4_layout_payment_soft_geofence = Utils.findRequiredView(source, R.id._v4_layout_payment_soft_geofence, "field '_v4_layout_payment_soft_geofence'");

    View view;
    // One lookup serves both the field and the click handler; the message names both for the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    // castView checks the view is a ConstraintLayout before assigning it.
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerClick = view;
    // DebouncingOnClickListener drops a rapid second tap, which keeps the handlers from running
    // twice, for example calling closeFragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });

    target.orderAhead = Utils.findRequiredView(source, R.id.order_ahead, "field 'orderAhead'");

    view = Utils.findRequiredView(source, R.id.button_order_ahead, "field 'button_order_ahead' and method 'onButtonOrderAheadClicked'");
    target.button_order_ahead = Utils.castView(view, R.id.button_order_ahead, "field 'button_order_ahead'", FilledActionButton.class);
    orderAheadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOrderAheadClicked();
      }
    });

    target.textview_order_ahead = Utils.findRequiredViewAsType(source, R.id.textview_order_ahead, "field 'textview_order_ahead'", TextView.class);

    view = Utils.findRequiredView(source, R.id.button_pay_in_store, "field 'button_pay_in_store' and method 'onButtonPayInStoreClicked'");
    target.button_pay_in_store = Utils.castView(view, R.id.button_pay_in_store, "field 'button_pay_in_store'", FilledActionButton.class);
    payInStoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPayInStoreClicked();
      }
    });

    target.textview_pay_in_store = Utils.findRequiredViewAsType(source, R.id.textview_pay_in_store, "field 'textview_pay_in_store'", TextView.class);

    view = Utils.findRequiredView(source, R.id.button_pay_at_pump, "field 'button_pay_at_pump' and method 'onButtonPayAtPumpClicked'");
    target.button_pay_at_pump = Utils.castView(view, R.id.button_pay_at_pump, "field 'button_pay_at_pump'", FilledActionButton.class);
    payAtPumpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPayAtPumpClicked();
      }
    });

    target.textview_pay_at_pump = Utils.findRequiredViewAsType(source, R.id.textview_pay_at_pump, "field 'textview_pay_at_pump'", TextView.class);

    // Field names differ from the ids here, for example pump_not_available fills
    // button_pay_at_pump_not_available.
    target.order_ahead_not_available =
        Utils.findRequiredViewAsType(source, R.id.order_ahead_not_available, "field 'order_ahead_not_available'", ImageButton.class);
    target.button_pay_at_pump_not_available =
        Utils.findRequiredViewAsType(source, R.id.pump_not_available, "field 'button_pay_at_pump_not_available'", ImageButton.class);
    target.button_pay_in_store_not_available =
        Utils.findRequiredViewAsType(source, R.id.instore_not_available, "field 'button_pay_in_store_not_available'", ImageButton.class);
    target.textview_soft_geofence_subheader =
        Utils.findRequiredViewAsType(source, R.id.textview_soft_geofence_subheader, "field 'textview_soft_geofence_subheader'", TextView.class);

    view = Utils.findRequiredView(source, R.id.button_close, "field 'button_close' and method 'onButtonCloseClicked'");
    target.button_close = view;
    closeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });

    // Bound only for its click, with no fragment field. The view is still required, so the soft
    // geofence button must be present in the layout from the start.
    view = Utils.findRequiredView(source, R.id.button_soft_geofence, "method 'onButtonSoftGeofenceClicked'");
    softGeofenceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSoftGeofenceClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentDialogFragment target = this.target;
    // The target is nulled first, so a second unbind fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._v4_layout_payment = null;
    target._v4_layout_payment_hard_geofence = null;
    target._v4_layout_payment_soft_geofence = null;
    target.container = null;
    target.orderAhead = null;
    target.button_order_ahead = null;
    target.textview_order_ahead = null;
    target.button_pay_in_store = null;
    target.textview_pay_in_store = null;
    target.button_pay_at_pump = null;
    target.textview_pay_at_pump = null;
    target.order_ahead_not_available = null;
    target.button_pay_at_pump_not_available = null;
    target.button_pay_in_store_not_available = null;
    target.textview_soft_geofence_subheader = null;
    target.button_close = null;

    // Detaching each listener stops the views from keeping the fragment reachable after unbind.
    containerClick.setOnClickListener(null);
    containerClick = null;
    orderAheadClick.setOnClickListener(null);
    orderAheadClick = null;
    payInStoreClick.setOnClickListener(null);
    payInStoreClick = null;
    payAtPumpClick.setOnClickListener(null);
    payAtPumpClick = null;
    closeClick.setOnClickListener(null);
    closeClick = null;
    softGeofenceClick.setOnClickListener(null);
    softGeofenceClick = null;
  }
}
