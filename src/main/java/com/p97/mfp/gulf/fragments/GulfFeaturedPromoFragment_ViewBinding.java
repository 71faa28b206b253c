/*
 * Wires the promo fragment's views and click handlers from an inflated layout, then detaches them
 * again. The constructor finds each view under the root `source` and stores it in the fragment's
 * fields. Three views are required and get click listeners that forward to fragment methods: the
 * active pick-up order widget, the get-fuel button and the map foreground. All other views are
 * optional and may be left null. `unbind` reverses this: it nulls every field and removes the
 * three listeners, and it may run only once per binding.
 */
package com.p97.mfp.gulf.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.homeheader.HomeScreenHeader;
import com.p97.mfp.R;

public final class GulfFeaturedPromoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by `unbind`, so a null value means the bindings are already
   * gone. A second `unbind` call throws because of this.
   */
  private GulfFeaturedPromoFragment target;

  /**
   * Each of the three listener views is held here only so `unbind` can remove its click listener
   * after the fragment's fields have been cleared.
   */
  private View pickUpOrderListenerView;

  private View getFuelListenerView;

  private View mapForegroundListenerView;

  public GulfFeaturedPromoFragment_ViewBinding(final GulfFeaturedPromoFragment target,
      View source) {
    this.target = target;

    View pickUpOrderView;
    // `findRequiredView` fails when the id is absent from `source`. The description string names
    // the handler that needs the view, so the failure says which binding broke.
    pickUpOrderView = Utils.findRequiredView(source, R.id.constraintlayout_active_pick_up_order, "method 'activePickUpOrderClicked'");
    target.activeOrderWidget = pickUpOrderView;
    pickUpOrderListenerView = pickUpOrderView;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls
    // `activePickUpOrderClicked` once rather than twice.
    pickUpOrderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activePickUpOrderClicked();
      }
    });
    target.activeOrderStatus = Utils.findOptionalViewAsType(source, R.id.active_order_status, "field 'activeOrderStatus'", TextView.class);
    target.ibLeftIcon = Utils.findOptionalViewAsType(source, R.id.ibLeftIcon, "field 'ibLeftIcon'", ImageButton.class);
    // A plain `findViewById` returns null when the id is missing, so these fields are optional in
    // the same way as those bound through `findOptionalViewAsType`. Code that uses them must allow
    // for null.
    target.filledactionbutton_deals = source.findViewById(R.id.filledactionbutton_deals);
    target.filledactionbutton_wallet = source.findViewById(R.id.filledactionbutton_wallet);
    View getFuelView;
    // The get-fuel button is required because a click handler is attached to it. The other action
    // buttons are bound only as optional fields.
    getFuelView = Utils.findRequiredView(source, R.id.filledactionbutton_get_fuel, "method 'onGetFuelClick'");
    target.filledactionbutton_get_fuel = getFuelView;
    getFuelListenerView = getFuelView;
    getFuelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetFuelClick();
      }
    });
    target.filledactionbutton_history = source.findViewById(R.id.filledactionbutton_history);
    target.filledactionbutton_settings = source.findViewById(R.id.filledactionbutton_settings);
    target.constraintlayout_buttons_panel = source.findViewById(R.id.constraintlayout_buttons_panel);
    // The header, seek bar and home-station texts are optional. A layout variant without them
    // still binds, and those fields stay null.
    target.home_header = Utils.findOptionalViewAsType(source, R.id.home_header, "field 'home_header'", HomeScreenHeader.class);
    target.seekbar = Utils.findOptionalViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.textview_home_station_empty_title = Utils.findOptionalViewAsType(source, R.id.textview_home_station_empty_title, "field 'textview_home_station_empty_title'", TextView.class);
    target.textview_station_title = Utils.findOptionalViewAsType(source, R.id.textview_station_title, "field 'textview_station_title'", TextView.class);
    target.textview_distance = Utils.findOptionalViewAsType(source, R.id.textview_distance, "field 'textview_distance'", TextView.class);
    target.imageview_mobile_payment = Utils.findOptionalViewAsType(source, R.id.imageview_mobile_payment, "field 'imageview_mobile_payment'", ImageView.class);
    target.imageview_home_station_arrow = Utils.findOptionalViewAsType(source, R.id.imageview_home_station_arrow, "field 'imageview_home_station_arrow'", ImageView.class);
    target.constraintlayout_home_station = source.findViewById(R.id.constraintlayout_home_station);
    target.textview_address = Utils.findOptionalViewAsType(source, R.id.textview_address, "field 'textview_address'", TextView.class);
    View mapForegroundView;
    // The map foreground is the third required view. Its clicks go to `onMapforegroundClick`
    // through the same debouncing listener.
    mapForegroundView = Utils.findRequiredView(source, R.id.mapforeground, "method 'onMapforegroundClick'");
    target.mapforeground = mapForegroundView;
    mapForegroundListenerView = mapForegroundView;
    mapForegroundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapforegroundClick();
      }
    });
    target.framelayout = source.findViewById(R.id.framelayout);
    target.empty_layout = source.findViewById(R.id.empty_layout);
    target.container = Utils.findOptionalViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.recyclerview = Utils.findOptionalViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.coordinatorlayout = Utils.findOptionalViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
    target.constraintlayout_welcome_banner = Utils.findOptionalViewAsType(source, R.id.constraintlayout_welcome_banner, "field 'constraintlayout_welcome_banner'", ConstraintLayout.class);
    target.textview_welcome = Utils.findOptionalViewAsType(source, R.id.textview_welcome, "field 'textview_welcome'", TextView.class);
  }

  @Override
  public void unbind() {
    GulfFeaturedPromoFragment target = this.target;
    // The target is copied to a local and the field cleared before any work is done, so the
    // binding is marked used even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the fragment's references to the view hierarchy once that
    // hierarchy is torn down.
    target.activeOrderWidget = null;
    target.activeOrderStatus = null;
    target.ibLeftIcon = null;
    target.filledactionbutton_deals = null;
    target.filledactionbutton_wallet = null;
    target.filledactionbutton_get_fuel = null;
    target.filledactionbutton_history = null;
    target.filledactionbutton_settings = null;
    target.constraintlayout_buttons_panel = null;
    target.home_header = null;
    target.seekbar = null;
    target.textview_home_station_empty_title = null;
    target.textview_station_title = null;
    target.textview_distance = null;
    target.imageview_mobile_payment = null;
    target.imageview_home_station_arrow = null;
    target.constraintlayout_home_station = null;
    target.textview_address = null;
    target.mapforeground = null;
    target.framelayout = null;
    target.empty_layout = null;
    target.container = null;
    target.recyclerview = null;
    target.coordinatorlayout = null;
    target.constraintlayout_welcome_banner = null;
    target.textview_welcome = null;

    // The listeners are removed before the saved views are dropped. These views were found as
    // required, so they are never null at this point.
    pickUpOrderListenerView.setOnClickListener(null);
    pickUpOrderListenerView = null;
    getFuelListenerView.setOnClickListener(null);
    getFuelListenerView = null;
    mapForegroundListenerView.setOnClickListener(null);
    mapForegroundListenerView = null;
  }
}
