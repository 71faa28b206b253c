/*
 * Connects a BasePaymentFragment to the views of its layout. The constructor looks up each view by
 * id, stores it in the fragment's fields with a checked cast and attaches debouncing click
 * listeners that call the fragment's handlers. Views that receive a listener are also kept in this
 * binding's own fields so unbind can detach them later. unbind nulls the 27 fragment fields the
 * constructor set and removes the 8 listeners. It must be called only once per binding.
 */
package com.p97.mfp._v4.ui.fragments.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class BasePaymentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private BasePaymentFragment target;

  /**
   * These click-bound views are held here because the wallet view has no fragment field, and
   * unbind still needs a reference to remove each listener.
   */
  private View textviewConfirmBimView;

  private View textviewEnterZipLinePinView;

  private View textviewProceedpaymentView;

  private View driverIdContainerView;

  private View vehicleNumberContainerView;

  private View driverNumberContainerView;

  private View odometerContainerView;

  private View walletView;

  /**
   * source must be the inflated layout root. Each findRequired call throws if its id is missing,
   * and the AsType and castView forms also throw if the view is of the wrong class. A layout
   * change that drops or retypes one of these views therefore fails here at bind time, not later
   * at use. The description strings only feed those error messages.
   */
  public BasePaymentFragment_ViewBinding(final BasePaymentFragment target, View source) {
    this.target = target;

    View view;
    // Only the toolbar id is taken from the imported R; every other id comes from com.p97.mfp.R.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvstationName = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tvstationName, "field 'tvstationName'", TextView.class);
    target.tvstationAddress = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tvstationAddress, "field 'tvstationAddress'", TextView.class);
    // The view is found once as a plain View and then cast, so the same instance backs both the
    // field and the listener.
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.textview_confirm_bim_termns_and_conditions, "field 'textview_confirm_bim_termns_and_conditions' and method 'onConfirmBimTermnsAndConditionsClicked'");
    target.textview_confirm_bim_termns_and_conditions = Utils.castView(view, com.p97.mfp.R.id.textview_confirm_bim_termns_and_conditions, "field 'textview_confirm_bim_termns_and_conditions'", TextView.class);
    textviewConfirmBimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmBimTermnsAndConditionsClicked();
      }
    });
    // One tap runs two handlers in order, onZipPinCodeClick and then enterZipline, from a single
    // debounced listener, so a fast double tap does not run the pair twice.
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.textview_enter_zip_line_pin, "field 'textview_enter_zip_line_pin', method 'onZipPinCodeClick', and method 'enterZipline'");
    target.textview_enter_zip_line_pin = Utils.castView(view, com.p97.mfp.R.id.textview_enter_zip_line_pin, "field 'textview_enter_zip_line_pin'", TextView.class);
    textviewEnterZipLinePinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onZipPinCodeClick();
        target.enterZipline();
      }
    });
    // The field receives the view with id imageview_wallet_empty_deny_error and is stored untyped,
    // so any view class is accepted there.
    target.imageview_error = Utils.findRequiredView(source, com.p97.mfp.R.id.imageview_wallet_empty_deny_error, "field 'imageview_error'");
    target.textview_wallet_maindisplaytext = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_wallet_maindisplaytext, "field 'textview_wallet_maindisplaytext'", TextView.class);
    // Like imageview_error, this field is an untyped View; only the click handler depends on it.
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.textview_proceedpayment, "field 'textview_proceedpayment' and method 'onProceedPaymentClicked'");
    target.textview_proceedpayment = view;
    textviewProceedpaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onProceedPaymentClicked();
      }
    });
    target.titleContainer = Utils.findRequiredView(source, com.p97.mfp.R.id.titleContainer, "field 'titleContainer'");
    target.testingContainer = Utils.findRequiredView(source, com.p97.mfp.R.id.testingContainer, "field 'testingContainer'");
    // Each of these rows must be a ConstraintLayout, and a tap anywhere on the row calls its
    // handler; the value text views inside are bound separately.
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.driver_id_container, "field 'driverIdContainer' and method 'OnDriverIdClicked'");
    target.driverIdContainer = Utils.castView(view, com.p97.mfp.R.id.driver_id_container, "field 'driverIdContainer'", ConstraintLayout.class);
    driverIdContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnDriverIdClicked();
      }
    });
    target.tvDriverIdValue = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tv_driver_id_value, "field 'tvDriverIdValue'", TextView.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.vehicle_number_container, "field 'vehicleNumberContainer' and method 'OnVehicleIdClicked'");
    target.vehicleNumberContainer = Utils.castView(view, com.p97.mfp.R.id.vehicle_number_container, "field 'vehicleNumberContainer'", ConstraintLayout.class);
    vehicleNumberContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnVehicleIdClicked();
      }
    });
    target.tvVehicleNumberValue = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tv_vehicle_number_value, "field 'tvVehicleNumberValue'", TextView.class);
    // Taps on the driver number row go to onIdClicked, not to a handler named after the row.
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.driver_number_container, "field 'driverNumberContainer' and method 'onIdClicked'");
    target.driverNumberContainer = Utils.castView(view, com.p97.mfp.R.id.driver_number_container, "field 'driverNumberContainer'", ConstraintLayout.class);
    driverNumberContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIdClicked();
      }
    });
    target.tvDriverNumberValue = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tv_driver_number_value, "field 'tvDriverNumberValue'", TextView.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.odometer_container, "field 'odometerContainer' and method 'OnOdometerClicked'");
    target.odometerContainer = Utils.castView(view, com.p97.mfp.R.id.odometer_container, "field 'odometerContainer'", ConstraintLayout.class);
    odometerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnOdometerClicked();
      }
    });
    target.tvOdometerValue = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tv_odometer_value, "field 'tvOdometerValue'", TextView.class);
    target.loadingIndicator = Utils.findRequiredView(source, com.p97.mfp.R.id.loadingIndicator, "field 'loadingIndicator'");
    target.tvPaymentLable = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tvPaymentLabel, "field 'tvPaymentLable'", TextView.class);
    // The payment title and icon are bound to the generic ids textview_1, imageview and
    // imageview_long, so renaming those ids in the layout breaks this lookup.
    target.tvPaymentTitle = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_1, "field 'tvPaymentTitle'", TextView.class);
    target.ivPayment = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.imageview, "field 'ivPayment'", ImageView.class);
    target.ivPaymentLong = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.imageview_long, "field 'ivPaymentLong'", ImageView.class);
    // The culture value must be a Spinner, unlike the neighbouring loyalty values, which are
    // TextViews.
    target.cultureSpinner = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tv_loyalty_culture_value, "field 'cultureSpinner'", Spinner.class);
    target.tvLoyaltyPan = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tv_loyalty_pan_value, "field 'tvLoyaltyPan'", TextView.class);
    target.tvLoyaltyRedemption = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tv_loyalty_redemption_value, "field 'tvLoyaltyRedemption'", TextView.class);
    // This is the only optional lookup, so the field is null when the layout lacks this id, and
    // code reading it must check for null.
    target.wallet_support_error_msg = Utils.findOptionalViewAsType(source, com.p97.mfp.R.id.wallet_support_error_msg, "field 'wallet_support_error_msg'", TextView.class);
    // The wallet view gets a click handler but no fragment field, so walletView is the only
    // reference to it.
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.wallet, "method 'onWalletClicked'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWalletClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BasePaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvstationName = null;
    target.tvstationAddress = null;
    target.textview_confirm_bim_termns_and_conditions = null;
    target.textview_enter_zip_line_pin = null;
    target.imageview_error = null;
    target.textview_wallet_maindisplaytext = null;
    target.textview_proceedpayment = null;
    target.titleContainer = null;
    target.testingContainer = null;
    target.driverIdContainer = null;
    target.tvDriverIdValue = null;
    target.vehicleNumberContainer = null;
    target.tvVehicleNumberValue = null;
    target.driverNumberContainer = null;
    target.tvDriverNumberValue = null;
    target.odometerContainer = null;
    target.tvOdometerValue = null;
    target.loadingIndicator = null;
    target.tvPaymentLable = null;
    target.tvPaymentTitle = null;
    target.ivPayment = null;
    target.ivPaymentLong = null;
    target.cultureSpinner = null;
    target.tvLoyaltyPan = null;
    target.tvLoyaltyRedemption = null;
    target.wallet_support_error_msg = null;

    // The listeners are removed because each anonymous listener captures target and would keep the
    // fragment reachable from the view tree.
    textviewConfirmBimView.setOnClickListener(null);
    textviewConfirmBimView = null;
    textviewEnterZipLinePinView.setOnClickListener(null);
    textviewEnterZipLinePinView = null;
    textviewProceedpaymentView.setOnClickListener(null);
    textviewProceedpaymentView = null;
    driverIdContainerView.setOnClickListener(null);
    driverIdContainerView = null;
    vehicleNumberContainerView.setOnClickListener(null);
    vehicleNumberContainerView = null;
    driverNumberContainerView.setOnClickListener(null);
    driverNumberContainerView = null;
    odometerContainerView.setOnClickListener(null);
    odometerContainerView = null;
    walletView.setOnClickListener(null);
    walletView = null;
  }
}
