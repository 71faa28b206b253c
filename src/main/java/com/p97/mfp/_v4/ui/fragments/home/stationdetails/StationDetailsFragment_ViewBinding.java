/*
 * Connects a StationDetailsFragment's view fields to views found in an inflated layout, and later
 * releases them. The constructor fills each field from the source view and wires the get-fuel
 * button to the fragment's onGetFuelClick. unbind clears those fields and removes that listener,
 * so it must come after construction and may run only once.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.mfp.R;

public final class StationDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private StationDetailsFragment target;

  /**
   * Kept apart from the fragment's own field so that unbind can still detach the click listener
   * after the fragment's fields have been nulled.
   */
  private View filledactionbutton_get_fuel_view;

  public StationDetailsFragment_ViewBinding(final StationDetailsFragment target, View source) {
    this.target = target;

    // Optional lookups return null when the id is absent from this layout instead of throwing, so
    // the fragment has to null-check these fields; the description string is used only in error
    // messages.
    target.container = Utils.findOptionalViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    // A plain findViewById also yields null when the id is missing, with no type check on the
    // result.
    target.view_fade = source.findViewById(R.id.view_fade);
    target.textview_home_station_empty_title = Utils.findOptionalViewAsType(source, R.id.textview_home_station_empty_title, "field 'textview_home_station_empty_title'", TextView.class);
    target.textview_station_title = Utils.findOptionalViewAsType(source, R.id.textview_station_title, "field 'textview_station_title'", TextView.class);
    target.textview_address = Utils.findOptionalViewAsType(source, R.id.textview_address, "field 'textview_address'", TextView.class);
    target.textview_distance = Utils.findOptionalViewAsType(source, R.id.textview_distance, "field 'textview_distance'", TextView.class);
    target.imageview_home_station_arrow = Utils.findOptionalViewAsType(source, R.id.imageview_home_station_arrow, "field 'imageview_home_station_arrow'", ImageView.class);
    target.imageview_mobile_payment = Utils.findOptionalViewAsType(source, R.id.imageview_mobile_payment, "field 'imageview_mobile_payment'", ImageView.class);
    target.constraintlayout_home_station = source.findViewById(R.id.constraintlayout_home_station);
    target.recyclerview_station_details = Utils.findOptionalViewAsType(source, R.id.recyclerview_station_details, "field 'recyclerview_station_details'", RecyclerView.class);
    target.constraintlayout_buttons_panel = source.findViewById(R.id.constraintlayout_buttons_panel);
    target.filledactionbutton_deals = source.findViewById(R.id.filledactionbutton_deals);
    // Unlike the other lookups, this one is required: if the layout lacks the get-fuel id, binding
    // fails with an exception that names the onGetFuelClick method.
    View view = Utils.findRequiredView(source, R.id.filledactionbutton_get_fuel, "method 'onGetFuelClick'");
    target.filledactionbutton_get_fuel = view;
    filledactionbutton_get_fuel_view = view;
    // The debouncing listener ignores a click that follows the previous one too quickly, so a
    // double tap does not start onGetFuelClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetFuelClick();
      }
    });
    target.filledactionbutton_history = source.findViewById(R.id.filledactionbutton_history);
    target.progressbar = Utils.findOptionalViewAsType(source, R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
    target.stationDetailsCoordinatorlayout = source.findViewById(R.id.coordinatorlayout);
    target.hydrogen_status = Utils.findOptionalViewAsType(source, R.id.hydrogen_status, "field 'hydrogen_status'", LinearLayout.class);
    target.hydrogen_status_Image = Utils.findOptionalViewAsType(source, R.id.status_imageview, "field 'hydrogen_status_Image'", ImageView.class);
    target.activeOrderWidget = source.findViewById(R.id.constraintlayout_active_pick_up_order);
    target.activeOrderStatus = Utils.findOptionalViewAsType(source, R.id.active_order_status, "field 'activeOrderStatus'", TextView.class);
    target.hydrogen_status_text = Utils.findOptionalViewAsType(source, R.id.availabilty_textview, "field 'hydrogen_status_text'", TextView.class);
  }

  @Override
  public void unbind() {
    StationDetailsFragment target = this.target;
    // Guards against a double release; a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.view_fade = null;
    target.textview_home_station_empty_title = null;
    target.textview_station_title = null;
    target.textview_address = null;
    target.textview_distance = null;
    target.imageview_home_station_arrow = null;
    target.imageview_mobile_payment = null;
    target.constraintlayout_home_station = null;
    target.recyclerview_station_details = null;
    target.constraintlayout_buttons_panel = null;
    target.filledactionbutton_deals = null;
    target.filledactionbutton_get_fuel = null;
    target.filledactionbutton_history = null;
    target.progressbar = null;
    target.stationDetailsCoordinatorlayout = null;
    target.hydrogen_status = null;
    target.hydrogen_status_Image = null;
    target.activeOrderWidget = null;
    target.activeOrderStatus = null;
    target.hydrogen_status_text = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps the fragment reachable.
    filledactionbutton_get_fuel_view.setOnClickListener(null);
    filledactionbutton_get_fuel_view = null;
  }
}
