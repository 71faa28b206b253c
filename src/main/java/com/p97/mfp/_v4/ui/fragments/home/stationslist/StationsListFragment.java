/*
 * Shows station cluster items in a list inside a bottom sheet on the home screen, and moves that
 * sheet between peek heights as the map shutter opens and closes. initView builds the adapter,
 * whose click handlers hand the store id or item to the main view or activity, and fills the list
 * with a "no stations" placeholder. showStationsList and showStatinsListLoading then swap between
 * the results and the loading views. bottomSheetBehavior is set in initView, so the shutter
 * callbacks and hide need initView to have run first; isShutterOpen decides which peek height the
 * next onShutterOpened applies.
 */
package com.p97.mfp._v4.ui.fragments.home.stationslist;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.StationClusterItemAdapter;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.home.map.OnShutterListener;
import com.p97.mfp._v4.ui.widgets.cluster.StationClusterItem;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.StationsFilterPreferences_;
import com.p97.mfp.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class StationsListFragment extends PresenterFragment<StationsListPresenter> implements StationsListMVPView, OnShutterListener {
    public static final String TAG = StationsListFragment.class.getSimpleName();
    /**
     * The layout is picked once, when the class loads: the static block below replaces it with the
     * alternate layout when either home-screen feature flag is on, so flag changes after that
     * point do not switch layouts.
     */
    static int _v4_fragment_stations_list = R.layout._v4_fragment_stations_list;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerview;
    @BindView(R.id.container)
    protected ConstraintLayout container;
    @BindView(R.id.framelayout)
    protected FrameLayout framelayout;

    @BindView(R.id.progressbar)
    LoadingIndicator progressbar;

    @BindView(R.id.listitem_loading_station_details)
    View listitem_loading_station_details;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Becomes true once setInitialListHeight has applied the maximum peek, and false again in
     * onShutterClosed; onShutterOpened reads it to choose the minimum or the maximum peek.
     */
    private boolean isShutterOpen;

    private BottomSheetBehavior bottomSheetBehavior;

    static {
        if (Application.FEATURE_GULF_HOMESCREEN())
            _v4_fragment_stations_list = R.layout.gulf_fragment_stations_list;

        if (Application.FEATURE_ALTERNATE_HOMESCREEN())
            _v4_fragment_stations_list = R.layout.gulf_fragment_stations_list;

    }

    @Override
    protected int getLayoutRes() {
        return _v4_fragment_stations_list;
    }

    @Override
    protected StationsListPresenter generatePresenter() {
        return new StationsListPresenter();
    }

    protected StationClusterItemAdapter mClusterItemAdapter;
    private StationsFilterPreferences_ stationsFilterPreferences;
    private String preferredFuel;

    @Override
    protected void initView() {

        // Stays hidden until showStatinsListLoading makes it visible.
        framelayout.setVisibility(View.GONE);
        stationsFilterPreferences = new StationsFilterPreferences_(getContext());
        // Must be read before the adapter is built, because the adapter takes it as a constructor
        // argument.
        preferredFuel = getLowestPreferredFuel();

        mClusterItemAdapter = new StationClusterItemAdapter(new StationClusterItemAdapter.OnGasStationClickListener() {

            @Override
            public void onGasStationInfoClicked(StationClusterItem clusterItem) {

                Application.logFireBaseButtonClick(getActivity(), "StationDetailsButtonInfo");
                // Resets isShutterOpen and collapses the sheet before the station data is
                // requested, so the next shutter opening starts again from the maximum peek.
                onShutterClosed();
                getMainView().loadStationData(clusterItem.getStoreId());

            }

            @Override
            public void onGasStationClicked(StationClusterItem clusterItem) {
                Application.logFireBaseButtonClick(getActivity(), "StationDetailsItem");
                getMainView().showStationDetails(clusterItem.getStoreId());
            }

            @Override
            public void onGasStationLongClicked(StationClusterItem clusterItem) {
                Application.logFireBaseButtonClick(getActivity(), "StationDetailsItemLong");
                // Drops the sheet to the minimum peek before the map info window for this item is
                // shown.
                collapseList();
                getMainActivity().showInfoWindow(clusterItem);
            }

        }, new ArrayList<String>(), preferredFuel, new FeaturePreferences_(getContext()).featureHoursOfOperation().get());
        List<StationClusterItem> clusterItems = new ArrayList<>();
        // The list shows a single placeholder row until the first results reach showStationsList.
        clusterItems.add(StationClusterItem.generateNoStationsFoundItem());
        mClusterItemAdapter.updateDataSet(clusterItems);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(mClusterItemAdapter);

        // BottomSheetBehavior.from throws if framelayout's layout params carry no
        // BottomSheetBehavior, so each layout variant must declare one.
        bottomSheetBehavior = BottomSheetBehavior.from(framelayout);

    }

    /**
     * Filters are checked in a fixed order (regular, mid, premium, diesel, both hydrogen grades,
     * then the two V-Power ones), and the first enabled one wins. For example, with mid and diesel
     * both on, mid is returned. With no filter on, the result falls back to regular.
     */
    protected String getLowestPreferredFuel() {
        if (stationsFilterPreferences.filterRegular().get()) {
            return Application.getInstance().getString(R.string.name_fuel_regular);
        } else if (stationsFilterPreferences.filterMid().get()) {
            return Application.getInstance().getString(R.string.name_fuel_mid);
        } else if (stationsFilterPreferences.filterPremium().get()) {
            return Application.getInstance().getString(R.string.name_fuel_premium);
        } else if (stationsFilterPreferences.filterDiesel().get()) {
            return Application.getInstance().getString(R.string.name_fuel_diesel);
        } else if (stationsFilterPreferences.filterHydrogen35().get()) {
            return Application.getLocalizedString("v4_hydrogen35");
        } else if (stationsFilterPreferences.filterHydrogen70().get()) {
            return Application.getLocalizedString("v4_hydrogen70");
        } else if (stationsFilterPreferences.filterBsmVPower().get()) {
            return Application.getLocalizedString("v4_fuel_type_vpower");
        } else if (stationsFilterPreferences.filterBsmVPowerDiesel().get()) {
            return Application.getLocalizedString("v4_fuel_type_vpower");
        }
        return Application.getInstance().getString(R.string.name_fuel_regular);
    }


    /**
     * null and empty lists are handled the same way. Without a filter they show the "no stations"
     * placeholder, and with a filter they show the "no stations for this filter" placeholder. Any
     * other list replaces the data as given.
     */
    public void showStationsList(List<StationClusterItem> stationClusterItems, boolean filterApplied) {
        bottomSheetBehavior = BottomSheetBehavior.from(framelayout);

        recyclerview.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.INVISIBLE);
        listitem_loading_station_details.setVisibility(View.INVISIBLE);

        // A fresh manager is stored on each call, so onShutterOpened always scrolls the one now
        // attached.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(mClusterItemAdapter);

        mClusterItemAdapter.clearDataSet();
        // Read again on each call, so filter changes made since initView reach the adapter.
        preferredFuel = getLowestPreferredFuel();
        mClusterItemAdapter.setPreferredFuel(preferredFuel);

        boolean itemsListEmpty = stationClusterItems == null || stationClusterItems.isEmpty();
        if (!filterApplied && (stationClusterItems == null || itemsListEmpty)) {
            List<StationClusterItem> clusterItems = new ArrayList<>();
            clusterItems.add(StationClusterItem.generateNoStationsFoundItem());
            mClusterItemAdapter.updateDataSet(clusterItems);
        } else if (filterApplied && (stationClusterItems == null || itemsListEmpty)) {
            List<StationClusterItem> clusterItems = new ArrayList<>();
            clusterItems.add(StationClusterItem.generateNoStationsFilterFoundItem());
            mClusterItemAdapter.updateDataSet(clusterItems);
        } else {
            mClusterItemAdapter.updateDataSet(stationClusterItems);
        }

    }

    /**
     * Unlike showStationsList, this also makes framelayout visible, which initView hid.
     */
    public void showStatinsListLoading() {
        recyclerview.setVisibility(View.INVISIBLE);
        framelayout.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        listitem_loading_station_details.setVisibility(View.VISIBLE);
    }


    public void show() {
    }

    /**
     * Hiding only collapses the sheet to the minimum peek; it does not hide it.
     */
    public void hide() {
        collapseList();
    }


    /**
     * The first opening after a close uses the maximum peek and sets isShutterOpen. A later
     * opening while it is still true drops to the minimum peek. The list is scrolled to the top
     * whenever a layout manager exists.
     */
    @Override
    public void onShutterOpened() {

        if(linearLayoutManager != null) {
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.scrollToPosition(0);
        }

        // A new callback replaces the previous one on each opening. When neither home-screen flag
        // is on and the station details fragment is on screen, dragging or expanding the sheet
        // forces it back to collapsed.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int state) {
                if (!Application.FEATURE_GULF_HOMESCREEN())
                    if (!Application.FEATURE_ALTERNATE_HOMESCREEN())
                        if (state == BottomSheetBehavior.STATE_DRAGGING && getMainActivity().getStationDetailsFragment().isVisibleOnScreen()) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }

                if (!Application.FEATURE_GULF_HOMESCREEN())
                    if (!Application.FEATURE_ALTERNATE_HOMESCREEN())
                        if (state == BottomSheetBehavior.STATE_EXPANDED && getMainActivity().getStationDetailsFragment().isVisibleOnScreen()) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }

            }

            @Override
            public void onSlide(@NonNull View view, float v) {


                // The slide offset (-1 to 1) is compared with a dimension of 0, so a slide at or
                // below the collapsed height collapses the list and a slide up does not.
                if(v <= getResources().getDimension(R.dimen._v4_bottom_sheet_minimum_offset)) {
                    // Hideable is turned off before collapsing, so the sheet settles at its peek
                    // height instead of being hidden.
                    bottomSheetBehavior.setHideable(false);
                    collapseList();
                }


            }
        });

        if (this.isShutterOpen) {


            // Hideable is turned on here, and onSlide turns it off again once the sheet slides to
            // its collapsed height.
            bottomSheetBehavior.setHideable(true);

            // The integer resource holds a dp value, which is converted to pixels because
            // setPeekHeight takes pixels.
            bottomSheetBehavior.setPeekHeight(UIUtils.dpToPx(getResources().getInteger(R.integer._v4_bottom_sheet_minimum_peek)));

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            setInitialListHeight();
        }
    }

    /**
     * Acts only while isShutterOpen is false. Because it sets the flag at the end, repeated calls
     * do nothing until onShutterClosed resets it.
     */
    public void setInitialListHeight() {
        if (!this.isShutterOpen) {
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setPeekHeight(UIUtils.dpToPx(getResources().getInteger(R.integer._v4_bottom_sheet_maximum_peek)));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            isShutterOpen = true;
        }
    }

    @Override
    public void onShutterClosed() {
        // Clearing the flag makes the next onShutterOpened apply the maximum peek again.
        isShutterOpen = false;
        collapseList();
    }

    /**
     * Sets the minimum peek and the collapsed state, each only if it differs from the current
     * value, so repeated calls leave an already collapsed sheet untouched.
     */
    private void collapseList() {

        if (bottomSheetBehavior.getPeekHeight() != UIUtils.dpToPx(getResources().getInteger(R.integer._v4_bottom_sheet_minimum_peek))) {
            bottomSheetBehavior.setPeekHeight(UIUtils.dpToPx(getResources().getInteger(R.integer._v4_bottom_sheet_minimum_peek)));
        }

        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }


}
