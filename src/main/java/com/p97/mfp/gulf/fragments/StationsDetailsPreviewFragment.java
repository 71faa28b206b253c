/*
 * A station preview screen that subclasses the shared preview fragment with its own layout,
 * toolbar and way of taking input. The three factories accept coordinates, a station id with
 * coordinates, or a home-info response. `initView` then picks one of three paths: show the station
 * details already in hand, load by station id, or load by coordinates. Closing the screen pops the
 * activity's back stack.
 */
package com.p97.mfp.gulf.fragments;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;

public class StationsDetailsPreviewFragment extends com.p97.mfp._v4.ui.fragments.home.stationdetailspreview.StationsDetailsPreviewFragment {

    public static final String TAG = StationsDetailsPreviewFragment.class.getName();

    /**
     * These are the keys for the arguments bundle. `initView` reads the same keys, so a factory
     * and `initView` must agree on each key and value type.
     */
    private static final String ARG_STATION_ID = "station_id";
    private static final String ARG_LATITUDE = "latitude";
    private static final String ARG_LONGITUDE = "longitude";
    private static final String ARG_HOME_INFO = "home_info";

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.container)
    protected ConstraintLayout container;

    protected V4HomeInfoResponse homeInfoResponse;

    protected double latitude;
    protected double longitude;
    protected String stationId;

    /**
     * Only the fields are set here and no arguments bundle is attached. `initView` therefore finds
     * no `ARG_STATION_ID`, and the `stationId` field is null, so this factory leads to the
     * coordinate-only load.
     */
    public static StationsDetailsPreviewFragment newInstance(double latitude, double longitude) {
        StationsDetailsPreviewFragment fragment = new StationsDetailsPreviewFragment();
        fragment.latitude = latitude;
        fragment.longitude = longitude;
        return fragment;
    }

    /**
     * Values go both to the fields and to the arguments. `initView` later reads them back from the
     * bundle, which overwrites the fields with the same values.
     */
    public static StationsDetailsPreviewFragment newInstance(String stationId,
                                                             double latitude,
                                                             double longitude) {
        StationsDetailsPreviewFragment fragment = new StationsDetailsPreviewFragment();
        fragment.latitude = latitude;
        fragment.longitude = longitude;
        fragment.stationId = stationId;
        Bundle args = new Bundle();
        args.putString(ARG_STATION_ID, stationId);
        args.putDouble(ARG_LATITUDE, latitude);
        args.putDouble(ARG_LONGITUDE, longitude);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The response is stored as a parcelable argument. It is shown directly only if its
     * `stationDetails` is non-null.
     */
    public static StationsDetailsPreviewFragment newInstance(V4HomeInfoResponse homeInfoResponse) {
        StationsDetailsPreviewFragment fragment = new StationsDetailsPreviewFragment();
        fragment.homeInfoResponse = homeInfoResponse;
        Bundle args = new Bundle();
        args.putParcelable(ARG_HOME_INFO, homeInfoResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.gulf_fragment_stationdetailspreview_2;
    }

    @Override
    protected void initView() {
        // The toolbar's navigation button closes the preview through `hide`.
        toolbar.setNavigationClickListener(v -> hide());
        Bundle args = getArguments();
        // The presence of the station-id key is the signal that coordinates were also stored.
        // Latitude and longitude are read only in that case.
        if (args != null && args.containsKey(ARG_STATION_ID)) {
            stationId = args.getString(ARG_STATION_ID);
            latitude = args.getDouble(ARG_LATITUDE);
            longitude = args.getDouble(ARG_LONGITUDE);
        }
        if (args != null && args.containsKey(ARG_HOME_INFO)) {
            homeInfoResponse = args.getParcelable(ARG_HOME_INFO);
        }
        // The order of precedence is: home info with station details, then a station id, then bare
        // coordinates. For example, a fragment built by `newInstance("42", 1.0, 2.0)` has no home
        // info, so it calls `loadStationData("42", 1.0, 2.0)`.
        if (homeInfoResponse != null && homeInfoResponse.stationDetails != null) {
            fillStationDetails(homeInfoResponse.stationDetails);
        } else {
            if (stationId == null) {
                loadStationData(latitude, longitude);
            } else {
                loadStationData(stationId, latitude, longitude);
            }
        }
    }

    @Override
    public void loadStationData(double lat, double lon) {
        getPresenter().loadStationData(lat, lon);

    }

    @Override
    public void loadStationData(String stationId, double lat, double lon) {
        getPresenter().loadStationData(stationId, lat, lon);
    }


    @Override
    public void hide() {
        // Closing pops the top entry from the activity's fragment back stack rather than changing
        // visibility.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void show() {
    }
}
