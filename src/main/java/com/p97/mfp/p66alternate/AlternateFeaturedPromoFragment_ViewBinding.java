/*
 * Binds the views of an AlternateFeaturedPromoFragment layout into the fragment's fields, attaches
 * its click handlers, and can later undo both. The constructor looks up each view by resource id
 * under the given root. Optional lookups leave a field null when the id is absent, while the six
 * clickable views are required and make construction fail if they are missing. Each clickable view
 * is also kept in a private field so that unbind() can detach its listener after nulling every
 * fragment field. The constructor runs once per inflated view tree, and unbind() runs exactly once
 * afterwards.
 */
package com.p97.mfp.p66alternate;

import android.view.View;
import android.widget.Button;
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

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.homeheader.HomeScreenHeader;
import com.p97.mfp.R;

public final class AlternateFeaturedPromoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind() sets it to null, and that is how a second
   * unbind() is detected.
   */
  private AlternateFeaturedPromoFragment target;

  /**
   * The six *ClickView fields hold the views that received listeners and are kept only so unbind()
   * can remove those listeners.
   */
  private View mapforegroundClickView;

  private View payInStoreClickView;

  private View payAtPumpClickView;

  private View orderAheadClickView;

  private View rewardsClickView;

  private View activeOrderClickView;

  /**
   * source is the root of the inflated layout, and every lookup below searches beneath it.
   */
  public AlternateFeaturedPromoFragment_ViewBinding(AlternateFeaturedPromoFragment target,
      View source) {
    this.target = target;

    View view;
    // Optional lookup: if the id is not found under source the field becomes null, but if it is
    // found and is not an ImageButton the library throws instead.
    target.ibLeftIcon = Utils.findOptionalViewAsType(source, R.id.ibLeftIcon, "field 'ibLeftIcon'", ImageButton.class);
    // Plain findViewById with no type check, so this field gets whatever view carries the id, or
    // null.
    target.constraintlayout_buttons_panel = source.findViewById(R.id.constraintlayout_buttons_panel);
    target.home_header = Utils.findOptionalViewAsType(source, R.id.home_header, "field 'home_header'", HomeScreenHeader.class);
    target.seekbar = Utils.findOptionalViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.textview_home_station_empty_title = Utils.findOptionalViewAsType(source, R.id.textview_home_station_empty_title, "field 'textview_home_station_empty_title'", TextView.class);
    target.textview_station_title = Utils.findOptionalViewAsType(source, R.id.textview_station_title, "field 'textview_station_title'", TextView.class);
    target.textview_distance = Utils.findOptionalViewAsType(source, R.id.textview_distance, "field 'textview_distance'", TextView.class);
    target.imageview_mobile_payment = Utils.findOptionalViewAsType(source, R.id.imageview_mobile_payment, "field 'imageview_mobile_payment'", ImageView.class);
    target.imageview_home_station_arrow = Utils.findOptionalViewAsType(source, R.id.imageview_home_station_arrow, "field 'imageview_home_station_arrow'", ImageView.class);
    target.constraintlayout_home_station = source.findViewById(R.id.constraintlayout_home_station);
    target.textview_address = Utils.findOptionalViewAsType(source, R.id.textview_address, "field 'textview_address'", TextView.class);
    // Required lookup: a missing mapforeground view throws IllegalStateException here, naming
    // onMapforegroundClick in the message, and binding stops.
    view = Utils.findRequiredView(source, R.id.mapforeground, "method 'onMapforegroundClick'");
    target.mapforeground = view;
    mapforegroundClickView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapforegroundClick();
      }
    });
    target.framelayout = source.findViewById(R.id.framelayout);
    target.empty_layout = source.findViewById(R.id.empty_layout);
    // Each required button is found once, cast to Button for the field, and then given the
    // listener; a view of another type makes castView throw.
    view = Utils.findRequiredView(source, R.id.btnPayInStore, "method 'onGetFuelClick'");
    target.btnPayInStore = Utils.castView(view, R.id.btnPayInStore, "field 'btnPayInStore'", Button.class);
    payInStoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three fuel buttons share onGetFuelClick and pass the tapped view, which is what lets
        // the handler tell them apart.
        target.onGetFuelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPayAtPump, "method 'onGetFuelClick'");
    target.btnPayAtPump = Utils.castView(view, R.id.btnPayAtPump, "field 'btnPayAtPump'", Button.class);
    payAtPumpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetFuelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOrderAhead, "method 'onGetFuelClick'");
    target.btnOrderAhead = Utils.castView(view, R.id.btnOrderAhead, "field 'btnOrderAhead'", Button.class);
    orderAheadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetFuelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRewards, "method 'btnRewardsClicked'");
    target.btnRewards = Utils.castView(view, R.id.btnRewards, "field 'btnRewards'", Button.class);
    rewardsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRewardsClicked();
      }
    });
    // The remaining plain views are optional, so layouts without a loading indicator, swipe hint,
    // list or welcome banner still bind and leave those fields null.
    target.loadingIndicator = Utils.findOptionalViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", LoadingIndicator.class);
    target.tvSwipeUp = Utils.findOptionalViewAsType(source, R.id.tvSwipeUp, "field 'tvSwipeUp'", TextView.class);
    target.container = Utils.findOptionalViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.recyclerview = Utils.findOptionalViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.coordinatorlayout = Utils.findOptionalViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
    // The active pick-up order container is required and is stored in activeOrderWidget, whose
    // name differs from its resource id.
    view = Utils.findRequiredView(source, R.id.constraintlayout_active_pick_up_order, "method 'activePickUpOrderClicked'");
    target.activeOrderWidget = view;
    activeOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activePickUpOrderClicked();
      }
    });
    target.activeOrderStatus = Utils.findOptionalViewAsType(source, R.id.active_order_status, "field 'activeOrderStatus'", TextView.class);
    target.constraintlayout_welcome_banner = Utils.findOptionalViewAsType(source, R.id.constraintlayout_welcome_banner, "field 'constraintlayout_welcome_banner'", ConstraintLayout.class);
    target.textview_welcome = Utils.findOptionalViewAsType(source, R.id.textview_welcome, "field 'textview_welcome'", TextView.class);
  }

  @Override
  public void unbind() {
    AlternateFeaturedPromoFragment target = this.target;
    // Calling unbind() a second time throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the discarded view tree be released while the fragment object
    // lives on; code that reads these fields afterwards sees null.
    target.ibLeftIcon = null;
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
    target.btnPayInStore = null;
    target.btnPayAtPump = null;
    target.btnOrderAhead = null;
    target.btnRewards = null;
    target.loadingIndicator = null;
    target.tvSwipeUp = null;
    target.container = null;
    target.recyclerview = null;
    target.coordinatorlayout = null;
    target.activeOrderWidget = null;
    target.activeOrderStatus = null;
    target.constraintlayout_welcome_banner = null;
    target.textview_welcome = null;

    // Removing the listeners drops the anonymous handlers, each of which holds the fragment
    // captured in the constructor; the view references are then cleared.
    mapforegroundClickView.setOnClickListener(null);
    mapforegroundClickView = null;
    payInStoreClickView.setOnClickListener(null);
    payInStoreClickView = null;
    payAtPumpClickView.setOnClickListener(null);
    payAtPumpClickView = null;
    orderAheadClickView.setOnClickListener(null);
    orderAheadClickView = null;
    rewardsClickView.setOnClickListener(null);
    rewardsClickView = null;
    activeOrderClickView.setOnClickListener(null);
    activeOrderClickView = null;
  }
}
