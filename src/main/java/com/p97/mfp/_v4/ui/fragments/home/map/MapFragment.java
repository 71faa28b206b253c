/*
 * Shows fuel stations on a Google map. Stations are fetched from a network service for the visible
 * region, stored in a local Realm database, and drawn from those stored rows as clustered markers
 * plus a station list. Camera events drive the flow: a gesture marks the camera as moved, camera
 * idle starts the UIUpdater task, and that task or a button calls loadPins, which saves the
 * visible centre, radius and bounds and sends the request on an io thread. The response is written
 * to Realm there, then getDataSetFromRealm posts a bounding-box query to a dedicated looper thread
 * that owns its own Realm instance, async results and change listener. When results arrive, the
 * listener applies the stored filter preferences, turns rows into distance-sorted cluster items
 * and hands them to the UI thread for the cluster manager and list.
 */
package com.p97.mfp._v4.ui.fragments.home.map;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.p97.mfp.Application;
import com.p97.mfp.BuildConfig;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.mfp._v4.ui.utils.UIUpdater;
import com.p97.mfp._v4.ui.widgets.cluster.CustomClusterManager;
import com.p97.mfp._v4.ui.widgets.cluster.CustomInfoWindowAdapter;
import com.p97.mfp._v4.ui.widgets.cluster.GasStationRenderer;
import com.p97.mfp._v4.ui.widgets.cluster.StationClusterItem;
import com.p97.mfp.data.realm.RealmFavoriteStation;
import com.p97.mfp.data.realm.RealmFuelGrade;
import com.p97.mfp.data.realm.RealmOperationTime;
import com.p97.mfp.data.realm.RealmStation;
import com.p97.mfp.data.realm.RealmString;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.StationsFilterPreferences_;
import com.p97.mfp.ui.utils.MapUtils;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.StationsRequestData;
import com.p97.opensourcesdk.network.responses.GasStationsResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.gasstationsresponse.GasStation;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.GeoLocation;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.fuelservice.FuelProduct;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapFragment extends GELMapFragment<MapPresenter>
        implements MapMVPView, GasStationRenderer.OnClustersChangedListener,
        ClusterManager.OnClusterItemClickListener<StationClusterItem>,
        ClusterManager.OnClusterItemInfoWindowClickListener<StationClusterItem> {

    public static final String TAG = MapFragment.class.getSimpleName();

    // Upper bound for the number of stations passed to the stations list
    private static final int MAX_STATIONS_IN_LIST = 5000;
    /**
     * Holds the subscription of the current station request; it is cleared before each new request
     * and in onPause, so a superseded response is no longer delivered.
     */
    private CompositeDisposable mRequestStationsDispose = new CompositeDisposable();
    /**
     * Holds the subscription made by asyncCluster; cleared at the start of every conversion on the
     * looper thread.
     */
    private CompositeDisposable clusterDispose = new CompositeDisposable();
    private CompositeDisposable asyncListDispose = new CompositeDisposable();
    /**
     * Fuel key given to each StationClusterItem; starts as the regular key and is recomputed by
     * getLowestPreferredFuel in onCreate and before every conversion.
     */
    private String preferredFuel = Application.getInstance().getString(R.string.key_fuel_regular);
    /**
     * focusOnPinWithoutMove skips its zoom-to-fit on the first call and clears this flag
     * afterwards.
     */
    private boolean isFirstSelection = true;
    /**
     * Set by the shutter callbacks, but only when neither home-screen flag is on;
     * showRefreshSearchButton reads it to pick the white or the blue style.
     */
    private boolean isShutterOpen = false;
    /**
     * Becomes true on the first loadPins(); it gates the reload done by the update task and the
     * KRS choice in onShutterClosed.
     */
    private boolean firstLoadingDone = false;
    private StationsFilterPreferences_ stationsFilterPreferences;

    /**
     * Task handed to UIUpdater; onCameraIdle and onResume start it, while camera movement and
     * onPause stop it.
     */
    private UIUpdater uiUpdater = new UIUpdater(new Runnable() {
        @Override
        public void run() {
            // A reload happens here only under either home-screen flag, only after the first load,
            // and only when the last camera move was a user gesture, as recorded by
            // onCameraMoveStarted.
            if ((Application.FEATURE_GULF_HOMESCREEN() || Application.FEATURE_ALTERNATE_HOMESCREEN()) && firstLoadingDone) {
                if (isCameraMovedManually) {
                    double cameraLatitude = mGoogleMap.getCameraPosition().target.latitude;
                    double cameraLongitude = mGoogleMap.getCameraPosition().target.longitude;
                    double searchRadius = getSearchRadius(mGoogleMap.getProjection()
                            .getVisibleRegion().latLngBounds);

                    // Compares exactly with the centre and radius saved by the previous
                    // loadPins(), so a camera that settles on the same view sends no new request.
                    if (cameraLatitude != latitude || cameraLongitude != longitude || searchRadius != MapFragment.this.searchRadius) {
                        ((MainActivity) getActivity()).showSearchStation();
                        loadPins();
                    }
                }
            }

        }
    });

    /**
     * Layout resources used as constraint targets for the transitions; these defaults apply when
     * neither home-screen flag is set.
     */
    static int _v4_fragment_map_no_buttons = R.layout._v4_fragment_map_no_buttons;
    static int _v4_fragment_map_current_location_button = R.layout._v4_fragment_map_current_location_button;
    static int _v4_fragment_map_all_buttons = R.layout._v4_fragment_map_all_buttons;
    static int _v4_fragment_map_shutter_open = R.layout._v4_fragment_map_shutter_open;
    static int _v4_fragment_map_shutter_closed = R.layout._v4_fragment_map_shutter_closed;
    static int _v4_fragment_map_shutter_closed_krs = R.layout._v4_fragment_map_shutter_closed_krs;

    static {
        // Evaluated once when the class loads. Both flags assign the same five alternate layouts,
        // and the closed KRS layout always keeps its default.
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            _v4_fragment_map_no_buttons = R.layout.gulf_fragment_map_no_buttons;
            _v4_fragment_map_current_location_button = R.layout.gulf_fragment_map_current_location_button;
            _v4_fragment_map_all_buttons = R.layout.gulf_fragment_map_all_buttons;
            _v4_fragment_map_shutter_open = R.layout._v4_fragment_map_shutter_open_gulf;
            _v4_fragment_map_shutter_closed = R.layout._v4_fragment_map_shutter_closed_gulf;
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            _v4_fragment_map_no_buttons = R.layout.gulf_fragment_map_no_buttons;
            _v4_fragment_map_current_location_button = R.layout.gulf_fragment_map_current_location_button;
            _v4_fragment_map_all_buttons = R.layout.gulf_fragment_map_all_buttons;
            _v4_fragment_map_shutter_open = R.layout._v4_fragment_map_shutter_open_gulf;
            _v4_fragment_map_shutter_closed = R.layout._v4_fragment_map_shutter_closed_gulf;
        }
    }

    protected TextView button_search_there;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must exist before getLowestPreferredFuel reads them on the next line.
        stationsFilterPreferences = new StationsFilterPreferences_(getContext());
        preferredFuel = getLowestPreferredFuel();
        // The Realm looper thread lives from here until onDestroy posts its teardown; its mHandler
        // is only assigned once run() has prepared the looper.
        mLooperRealmThread = new LooperRealmThread();
        mLooperRealmThread.start();
    }

    /**
     * Centre and radius of the last request; the update task compares the camera against them.
     */
    private double latitude, longitude, searchRadius;
    /**
     * Visible bounds captured by the last loadPins(); getDataSetFromRealm() does nothing while
     * this is null.
     */
    private LatLngBounds latLngBounds;
    /**
     * Cache filled on first use by getFavoriteStationIds and returned unchanged on later calls.
     */
    private ArrayList<String> favoriteStationIds;
    private LooperRealmThread mLooperRealmThread;


    @Override
    protected int getLayoutRes() {
        // The first layout has no buttons; later states come from startTransitionAnimation and the
        // button helpers.
        return _v4_fragment_map_no_buttons;
    }

    public void hide() {

    }

    public void show() {

    }

    private CustomClusterManager<StationClusterItem> mCustomClusterManager;
    private GasStationRenderer mGasStationRenderer;
    private CustomInfoWindowAdapter mCustomInfoWindowAdapter;

    @Override
    protected MapPresenter generatePresenter() {
        return new MapPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Fields used below but not declared in this class, such as
        // filledactionbutton_my_location, constraintlayout_map and mGoogleMap, come from the
        // superclass.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        button_search_there = (TextView) view.findViewById(R.id.button_search_there);



        // The search-there button is wired only in the default home screen; under either flag it
        // keeps whatever visibility the layout gives it.
        if (!Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            button_search_there.setVisibility(View.VISIBLE);

            button_search_there.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides itself, reloads for the current camera view, switches to the
                    // open-shutter layout, then asks the main view to show the station search.
                    button_search_there.setVisibility(View.GONE);
                    loadPins();
                    onShutterOpened();
                    getMainView().showSearchStation();
                }
            });
        }

        // Clearing isCameraMovedManually before the programmatic recentre keeps the update task
        // from sending its own reload for this move; pins load once the animation finishes.
        filledactionbutton_my_location.setOnClickListener(v -> {
            Application.logFireBaseButtonClick(getActivity(), "MyLocationButton");
            isCameraMovedManually = false;
            showOnlyCurrentLocationMapButton();
            MapUtils.centerMapOnMyLocation(mGoogleMap, mLastLocation, new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    loadPins();
                }

                // A cancelled recentre loads nothing.
                @Override
                public void onCancel() {

                }
            });
        });


        return view;
    }


    /**
     * Wires clustering once the map exists. The cluster manager, renderer and adapter fields stay
     * null until this runs, so methods that use them need the map to be ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Initialize the manager with the context and the map.
        mCustomClusterManager = new CustomClusterManager<>(getActivity(), mGoogleMap);

        mGasStationRenderer = new GasStationRenderer(
                getActivity(), mGoogleMap,
                mCustomClusterManager, this);
        mCustomClusterManager.setRenderer(mGasStationRenderer);
        mGasStationRenderer.setOnClustersChangedListener(this);
        // Replaces the default clustering with a non-hierarchical distance-based algorithm over
        // StationClusterItem.
        mCustomClusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<StationClusterItem>());
        mCustomInfoWindowAdapter = new CustomInfoWindowAdapter(getActivity());

        // Any movement, whether a gesture or programmatic, pauses the update task until
        // onCameraIdle starts it again.
        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                uiUpdater.stopUpdates();

                Log.i("Camera", "onCameraMove");
            }
        });

        // The fragment itself handles camera idle and move-start, which drive the update task and
        // the manual-move flag.
        mGoogleMap.setOnCameraIdleListener(this);
        mGoogleMap.setOnCameraMoveStartedListener(MapFragment.this);


        mCustomClusterManager.setOnClusterItemClickListener(this);
        mCustomClusterManager.getMarkerCollection().setOnInfoWindowAdapter(mCustomInfoWindowAdapter);

        mCustomClusterManager.setOnClusterItemInfoWindowClickListener(this);
        mGoogleMap.setOnMapClickListener(this);
        // Info windows and their clicks go through the cluster manager's marker manager, which
        // passes them to the marker collection's adapter and to onClusterItemInfoWindowClick.
        mGoogleMap.setInfoWindowAdapter(mCustomClusterManager.getMarkerManager());
        mGoogleMap.setOnInfoWindowClickListener(mCustomClusterManager.getMarkerManager());
        // This listener is set directly on the map, so marker clicks are handled here and not by
        // the marker manager.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Application.logFireBaseButtonClick(getActivity(), "MarkerClick");

                // Loads details for the clicked coordinates, marks that position as selected in
                // the renderer, and re-runs the Realm query so markers redraw with the selection;
                // returning true consumes the click, so the map's default centring and info window
                // do not happen.
                getMainView().loadStationData(marker.getPosition().latitude, marker.getPosition().longitude);

                mGasStationRenderer.setLatitude(marker.getPosition().latitude);
                mGasStationRenderer.setLongitude(marker.getPosition().longitude);
                getDataSetFromRealm();
                return true;
            }
        });


    }

    /**
     * For each non-null result: under either flag it moves to the current-location layout, saves
     * the location for the main view, re-applies the shutter layout that matches the main view's
     * state, and zooms to the home-info store if one is set. The superclass is called in every
     * case, a null result included.
     */
    @Override
    protected void onLocationResult(LocationResult locationResult) {
        if (locationResult != null) {

            if (Application.FEATURE_GULF_HOMESCREEN() || Application.FEATURE_ALTERNATE_HOMESCREEN()) {
                startTransitionAnimation(constraintlayout_map, _v4_fragment_map_current_location_button);
            }

            getMainView().setUserLocationPreferences(locationResult.getLastLocation());

            if (getMainView().isShutterOpen()) {
                onShutterOpened();
            } else {
                onShutterClosed();
            }

            checkUserArrivedToStation();
        }

        super.onLocationResult(locationResult);
    }

    /**
     * Shown when a gesture moves the camera: white with blue text over the open shutter, blue with
     * white text otherwise. showSearchButton below always uses the white style.
     */
    @Override
    public void showRefreshSearchButton() {
        button_search_there.setText(Application.getLocalizedString("v4_map_refresh_search"));

        //white btn
        if (isShutterOpen) {
            button_search_there.setBackground(getResources().getDrawable(R.drawable._v4_search_this_area_background_white));
            button_search_there.setTextColor(getResources().getColor(R.color.app_color_blue));
        } else { //blue btn
            button_search_there.setBackground(getResources().getDrawable(R.drawable._v4_search_this_area_background_blue));
            button_search_there.setTextColor(getResources().getColor(R.color.app_color_white));
        }

        button_search_there.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchButton() {
        button_search_there.setText(Application.getLocalizedString("v4_map_search_home"));
        button_search_there.setBackground(getResources().getDrawable(R.drawable._v4_search_this_area_background_white));
        button_search_there.setTextColor(getResources().getColor(R.color.app_color_blue));
        button_search_there.setVisibility(View.VISIBLE);
    }

    /**
     * Zooms to fit the store location from the activity's home-info response when the activity,
     * the response and its location are all present; otherwise it does nothing.
     */
    public void checkUserArrivedToStation() {

        MainActivity act = (MainActivity) getActivity();

        if (act != null && act.getHomeInfoResponse() != null && act.getHomeInfoResponse().getStoreGeoLocation() != null) {
            GeoLocation storeGeo = act.getHomeInfoResponse().getStoreGeoLocation();

            Location specificStationLocation = new Location("");
            specificStationLocation.setLatitude(storeGeo.latitude);
            specificStationLocation.setLongitude(storeGeo.longitude);

            zoomToFitStation(specificStationLocation);
        }
    }


    /**
     * Picks the closed layout in the default home screen only. Example: with KRS holder info but
     * no load yet and no loyalty cards, the plain closed layout is used; after the first load, or
     * with any loyalty card, the KRS variant replaces it.
     */
    @Override
    public void onShutterClosed() {


        if (!Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {

            int layoutRes = _v4_fragment_map_shutter_closed;

            if (DataManager.getInstance().getKrsHolderInfo() != null && firstLoadingDone) {
                layoutRes = _v4_fragment_map_shutter_closed_krs;
            }

            // With no home-info response the ternary yields false, so only a non-empty loyalty
            // card list selects the KRS layout here.
            if (getMainActivity().getHomeInfoResponse() != null?!getMainActivity().getHomeInfoResponse().getLoyaltyCards().isEmpty():false){
                layoutRes = _v4_fragment_map_shutter_closed_krs;
            }

            // The closed shutter always shows the white search-home button.
            showSearchButton();

            isShutterOpen = false;

            startTransitionAnimation(constraintlayout_map, layoutRes);
        }

    }

    /**
     * In the default home screen only: records the open state, which later picks the white refresh
     * style, and animates to the open layout.
     */
    @Override
    public void onShutterOpened() {

        if (!Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            isShutterOpen = true;

            startTransitionAnimation(constraintlayout_map, _v4_fragment_map_shutter_open);
        }


    }

    /**
     * With no known location nothing could load, so the update task is not restarted.
     */
    @Override
    public void onCameraIdle() {

        if (mLastLocation == null) {
            return;
        }

        uiUpdater.startUpdates();


    }

    /**
     * A user gesture stops the update task, marks the move as manual and offers the refresh
     * button; any other reason, such as an API or developer animation, clears the flag so the
     * update task will not reload for it.
     */
    @Override
    public void onCameraMoveStarted(int i) {
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            uiUpdater.stopUpdates();
            isCameraMovedManually = true;
            showRefreshSearchButton();
        } else {
            isCameraMovedManually = false;
        }
    }

    @Override
    public void onClustersChanged() {
    }


    /**
     * Returns the key of the first enabled fuel filter, in the fixed order regular, mid, premium,
     * diesel, H35, H70 and then the two remaining grades, and falls back to regular when none is
     * on. Example: with mid and diesel on and regular off, the mid key is returned.
     */
    protected String getLowestPreferredFuel() {
        if (stationsFilterPreferences.filterRegular().get()) {
            return Application.getInstance().getString(R.string.key_fuel_regular);
        } else if (stationsFilterPreferences.filterMid().get()) {
            return Application.getInstance().getString(R.string.key_fuel_mid);
        } else if (stationsFilterPreferences.filterPremium().get()) {
            return Application.getInstance().getString(R.string.key_fuel_premium);
        } else if (stationsFilterPreferences.filterDiesel().get()) {
            return Application.getInstance().getString(R.string.key_fuel_diesel);
        } else if (stationsFilterPreferences.filterHydrogen35().get()) {
            return Application.getInstance().getString(R.string.key_fuel_h35);
        } else if (stationsFilterPreferences.filterHydrogen70().get()) {
            return Application.getInstance().getString(R.string.key_fuel_h70);
        } else if (stationsFilterPreferences.filterBsmVPower().get()) {
            return Application.getInstance().getString(R.string.key_fuel_v_power);
        } else if (stationsFilterPreferences.filterBsmVPowerDiesel().get()) {
            return Application.getInstance().getString(R.string.key_fuel_v_power_diesel);
        } else {
            return Application.getInstance().getString(R.string.key_fuel_regular);
        }
    }


    /**
     * Centres on the first location fix, then loads pins and station data for it; if the map has
     * no camera position after the animation, both steps are skipped.
     */
    @Override
    protected void firstLocationIsFound(Location location) {

        MapUtils.centerMapOnMyLocation(mGoogleMap, location, new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {
                if (mGoogleMap.getCameraPosition() == null) {
                    return;
                }
                loadPins();
                getMainView().loadStationData(location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Under either flag only: animates to the current-location layout after one long-animation
     * delay. loadPins calls it when a request starts and again when it ends.
     */
    public void showOnlyCurrentLocationMapButton() {

        if (Application.FEATURE_GULF_HOMESCREEN() || Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(getContext(), _v4_fragment_map_current_location_button);

            AutoTransition autoTransition = new AutoTransition();

            autoTransition.setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime) * 1);

            autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
            autoTransition.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
            TransitionManager.beginDelayedTransition(constraintlayout_map, autoTransition);
            constraintSet.applyTo(constraintlayout_map);
        }


    }

    /**
     * Sets the search-home text and animates to the all-buttons layout; its start delay is twice
     * the long-animation time, so it begins later than showOnlyCurrentLocationMapButton.
     */
    protected void showAllMapButtons() {
        button_search_there.setText(Application.getLocalizedString("v4_map_search_home"));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), _v4_fragment_map_all_buttons);

        AutoTransition autoTransition = new AutoTransition();

        autoTransition.setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime) * 2);

        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        autoTransition.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        TransitionManager.beginDelayedTransition(constraintlayout_map, autoTransition);
        constraintSet.applyTo(constraintlayout_map);

    }

    /**
     * Captures the visible bounds, camera target and radius, and saves them for the update task's
     * comparison and for getDataSetFromRealm before sending the request.
     */
    public void loadPins() {
        latLngBounds = mGoogleMap.getProjection()
                .getVisibleRegion().latLngBounds;

        double lat = mGoogleMap.getCameraPosition().target.latitude;
        double lon = mGoogleMap.getCameraPosition().target.longitude;
        double searchRadius = getSearchRadius(latLngBounds);

        this.latitude = lat;
        this.longitude = lon;
        this.searchRadius = searchRadius;

        firstLoadingDone = true;

        loadPins(latitude, longitude, searchRadius);
    }

    /**
     * Written from the io thread, hence volatile; true from the start of a request until its first
     * response or error.
     */
    private volatile boolean isLoadPinsInProgress = false;

    /**
     * Does nothing until a location is known. Steps that touch views are posted to the view's
     * thread, because the response handling runs on io.
     */
    public void loadPins(double lat, double lon, final double searchRadius) {

        if (mLastLocation == null) {
            return;
        }


        button_search_there.post(new Runnable() {
            @Override
            public void run() {
                showOnlyCurrentLocationMapButton();
                if (getMainView() != null) {
                    getMainView().showStatinsListLoading();
                }
            }
        });

        // An empty array means no brand restriction; see getFuelBrands.
        final String[] fuelBrands = getFuelBrands();

        Observable<RequestResult<GasStationsResponse>> stations;

        // With the mobile-payment filter on, the getStations call with its extra arguments is
        // used; otherwise getAllStations.
        if (new StationsFilterPreferences_(getContext()).filterMobilePayment().get()) {
            stations = new ServicesFactory().createBaseAuthorizedApiService()
                    .getStations(new StationsRequestData(lat, lon, searchRadius,
                            fuelBrands, 50, null, true, true, null, null)
                    );
        } else {
            stations = new ServicesFactory().createBaseAuthorizedApiService()
                    .getAllStations(new StationsRequestData(lat, lon, searchRadius,
                            fuelBrands, 50, null));
        }

        // Disposes any request still running, so only the newest request can deliver results.
        if (mRequestStationsDispose.size() > 0 && !mRequestStationsDispose.isDisposed())
            mRequestStationsDispose.clear();

        isLoadPinsInProgress = true;

        // Both subscribing and observing happen on io, so onNext writes to Realm off the main
        // thread and every UI step inside it is posted.
        stations.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
                .subscribe(new Observer<RequestResult<GasStationsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRequestStationsDispose.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<GasStationsResponse> gasStationsResponse) {
                        isLoadPinsInProgress = false;
                        constraintlayout_map.post(new Runnable() {
                            @Override
                            public void run() {
                                showOnlyCurrentLocationMapButton();
                            }
                        });
                        // On a business failure the helper shows a toast, and nothing is stored or
                        // queried.
                        if (!handleBussinessError(gasStationsResponse)) {

                            List<GasStation> gasStationList = gasStationsResponse.response.getData();

                            Log.i("_Stations", "Stations loaded " + gasStationList.size());

                            // An empty list skips the write but still re-runs the query, so the
                            // markers reflect what is already stored for the current bounds.
                            if (!gasStationList.isEmpty()) {
                                // A separate Realm instance for this io thread, opened and closed
                                // inside the callback because Realm instances are bound to the
                                // thread that opened them.
                                Realm realm = Realm.getInstance(
                                        Application.getInstance().getStationRealmConfig()
                                );

                                // The commit is in finally, so stations copied before a failing
                                // one are kept; copyToRealmOrUpdate updates rows that already
                                // exist instead of adding new ones.
                                realm.beginTransaction();
                                try {
                                    for (GasStation gasStation : gasStationList) {
                                        realm.copyToRealmOrUpdate(getRealmStation(gasStation));
                                    }
                                } catch (Exception e) {
                                    Log.error("Error: ", e);
                                } finally {
                                    realm.commitTransaction();
                                    realm.close();
                                }

                            }

                            // Posts the bounding-box query to the looper thread, whose listener
                            // then picks up the rows just committed.
                            getDataSetFromRealm();
                        }
                    }

                    // A network failure posts a toast and the button reset to the view's thread;
                    // the stored pins stay as they were.
                    @Override
                    public void onError(Throwable e) {
                        isLoadPinsInProgress = false;

                        constraintlayout_map.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), Application.getLocalizedString("home_label_no_network_instruction"), Toast.LENGTH_LONG).show();
                                showOnlyCurrentLocationMapButton();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the bounds from the last loadPins(), so nothing happens before the first load.
     */
    private void getDataSetFromRealm() {
        if (latLngBounds == null) {
            return;
        }

        // The argument order follows the callee: min lat and max lat, then max lon and min lon,
        // taken from the southwest and northeast corners.
        getDataSetFromRealm(
                latLngBounds.southwest.latitude,
                latLngBounds.northeast.latitude,
                latLngBounds.northeast.longitude,
                latLngBounds.southwest.longitude
        );
    }

    /**
     * Marks a position as selected in the renderer and re-queries so the markers redraw. The first
     * call leaves the camera still; later calls fit zoom and position around that point.
     */
    public void focusOnPinWithoutMove(double latitude, double longitude) {
        mGasStationRenderer.setLatitude(latitude);
        mGasStationRenderer.setLongitude(longitude);

        Location lastClickLoc = new Location("");
        lastClickLoc.setLatitude(latitude);
        lastClickLoc.setLongitude(longitude);

        getDataSetFromRealm();
        if (!isFirstSelection) {
            fitZoomAndPositionToMapByMarkers(lastClickLoc);
        }

        isFirstSelection = false;
    }

    /**
     * Runs on the looper thread. Dropping pending messages first means that when several calls
     * arrive quickly, only the last query runs.
     */
    private void getDataSetFromRealm(final double minLat, final double maxLat,
                                     final double maxLon, final double minLon) {

        mLooperRealmThread.mHandler.removeCallbacksAndMessages(null);

        mLooperRealmThread.mHandler.post(new Runnable() {

            @Override
            public void run() {

                // Once onDestroy has closed the Realm, a late post returns here without querying.
                if (mLooperRealmThread.mRealm.isClosed()) {
                    return;
                }

                // Detaches the listener from the previous results, so a superseded query can no
                // longer push markers.
                if (mLooperRealmThread.mRealmStationsResults != null) {
                    mLooperRealmThread.mRealmStationsResults.removeAllChangeListeners();
                }

                // Bounding box with inclusive edges on both axes. Example: bounds SW (40.0, -75.0)
                // and NE (41.0, -74.0) keep a station at (40.5, -74.5) and also one exactly on
                // latitude 41.0.
                RealmQuery<RealmStation> query = mLooperRealmThread.mRealm.where(RealmStation.class).
                        lessThanOrEqualTo("latitude", maxLat).
                        greaterThanOrEqualTo("latitude", minLat).
                        lessThanOrEqualTo("longitude", maxLon).
                        greaterThanOrEqualTo("longitude", minLon);

                // findAllAsync returns at once; the listener fires on this looper when the results
                // load and again whenever the stored stations change.
                mLooperRealmThread.mRealmStationsResults = query.findAllAsync();
                mLooperRealmThread.mRealmStationsResults.addChangeListener(mLooperRealmThread.mRealmStationCallback);
            }
        });

    }


    /**
     * Stops the update task, drops queued Realm queries and disposes the running request. onResume
     * only restarts the update task, so a reload waits for that task or for a user action.
     */
    @Override
    public void onPause() {
        super.onPause();
        uiUpdater.stopUpdates();

        mLooperRealmThread.mHandler.removeCallbacksAndMessages(null);
        if (mRequestStationsDispose.size() > 0 && !mRequestStationsDispose.isDisposed())
            mRequestStationsDispose.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiUpdater.startUpdates();
    }

    /**
     * The teardown is posted to the looper thread, so the Realm is closed on the thread that
     * opened it. Looper.myLooper() there returns that thread's looper, and quitting it ends run().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLooperRealmThread.mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLooperRealmThread.finishLooperRealmThread();
                Looper.myLooper().quit();
            }
        });

    }

    /**
     * Returns true for a failed result and posts a toast with the localized text for its error
     * key; posting to the main looper lets this be called from the io thread.
     */
    public boolean handleBussinessError(RequestResult requestResult) {
        if (!requestResult.success) {
            // get error key
            // get localized message from lang dictionary by error key
            // show toast with error message
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), Application.getLocalizedString(
                            requestResult.error.key),
                            Toast.LENGTH_LONG).show();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * A brand is included only when its preference is on and its key appears, ignoring case, in
     * BuildConfig.FEATURE_FUEL_BRANDS. The output order is fixed by the three checks below, not by
     * the build list. Example: a build list holding only the second key, with all three
     * preferences on, yields one name; all preferences off yields an empty array.
     */
    protected String[] getFuelBrands() {

        String BRAND_CONOCO = Application.getInstance().getString(R.string.key_fuel_brand_conoco);
        String BRAND_76 = Application.getInstance().getString(R.string.key_fuel_brand_76);
        String BRAND_P66 = Application.getInstance().getString(R.string.key_fuel_brand_p66);
        StationsFilterPreferences_ stationsFilterPreferences_ = new StationsFilterPreferences_(getContext());
        boolean filterConoco = stationsFilterPreferences_.filterConoco().get();
        boolean filter76 = stationsFilterPreferences_.filter76().get();
        boolean filterP66 = stationsFilterPreferences_.filterP66().get();
        boolean hasConoco = false;
        boolean has76 = false;
        boolean hasP66 = false;

        String[] brands = BuildConfig.FEATURE_FUEL_BRANDS;

        for (String brand : brands) {
            if (brand.equalsIgnoreCase(BRAND_P66)) {
                hasP66 = true;
            } else if (brand.equalsIgnoreCase(BRAND_CONOCO)) {
                hasConoco = true;
            } else if (brand.equalsIgnoreCase(BRAND_76)) {
                has76 = true;
            }
        }

        ArrayList<String> brandsArr = new ArrayList<String>();
        if (filterP66 && hasP66) {
            brandsArr.add("Phillips 66");
        }
        if (filterConoco && hasConoco) {
            brandsArr.add("Conoco");
        }
        if (filter76 && has76) {
            brandsArr.add("76");
        }

        String[] arr = new String[brandsArr.size()];
        brandsArr.toArray(arr);
        return arr;
    }


    /**
     * Background thread with its own looper. The bounding-box query, its change listener,
     * filtering and conversion to cluster items all run here, because those results belong to this
     * thread's Realm instance.
     */
    public class LooperRealmThread extends Thread {

        /**
         * Bound to this thread's looper; null until run() starts.
         */
        public Handler mHandler;
        /**
         * Results of the current async query; replaced on every query and cleared when the thread
         * finishes.
         */
        private RealmResults<RealmStation> mRealmStationsResults;
        public RealmChangeListener mRealmStationCallback;
        public Realm mRealm;

        @Override
        public void run() {
            // prepare() must come before the Handler so the handler attaches to this thread;
            // loop() then blocks until onDestroy quits it.
            Looper.prepare();

            mHandler = new Handler();

            try {
                initRealmAndRealmChangeListener();
                Looper.loop();
            } catch (RuntimeException re) {
                re.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void initRealmAndRealmChangeListener() {
            mRealm = Realm.getInstance(
                    Application.getInstance().getStationRealmConfig()
            );

            // Fires for every loaded or changed result set; when any filter is active,
            // filterResults narrows the rows before conversion.
            mRealmStationCallback = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    RealmResults<RealmStation> results = (RealmResults) o;

                    if (isFilterUse()) {
                        convertRealmStationsToClusterItems(filterResults(results));
                    } else {
                        convertRealmStationsToClusterItems(results);
                    }
                }
            };
        }

        /**
         * Narrows the bounding-box results using the stored preferences. The service, payment,
         * favorites, fuel and brand groups are joined with AND; grades are ORed inside the fuel
         * group, names inside the brand group, and payment accepts inside or outside. Example: car
         * wash plus diesel and premium keeps stations that have a Car Wash service and sell either
         * grade.
         */
        private RealmResults<RealmStation> filterResults(RealmResults<RealmStation> results) {
            StationsFilterPreferences_ stationsFilterPreferences_ = new StationsFilterPreferences_(getContext());

            RealmQuery<RealmStation> query = results.where();
            if (stationsFilterPreferences_.filterCarWash().get()) {
                // These service strings must match the canonical names that getRealmStation
                // writes.
                query = query.beginGroup().equalTo(COLUMN_SERVICES_NAME, "Car Wash").endGroup();
            }
            if (stationsFilterPreferences_.filterTruckStop().get()) {
                query = query.beginGroup().equalTo(COLUMN_SERVICES_NAME, "Truck Stop").endGroup();
            }
            if (stationsFilterPreferences_.filterAirAndWater().get()) {
                query = query.beginGroup().equalTo(COLUMN_SERVICES_NAME, "Air").endGroup();
            }
            if (stationsFilterPreferences_.filterKRS().get()) {
                query = query.beginGroup().equalTo(COLUMN_SERVICES_NAME, "Kickback").endGroup();
            }

            if (stationsFilterPreferences_.filterMobilePayment().get()) {
                query = query.beginGroup().equalTo(COLUMN_ALLOW_OUTSIDE_PAYMENT, true).
                        or().equalTo(COLUMN_ALLOW_INSIDE_PAYMENT, true).
                        endGroup();
            }
            if (stationsFilterPreferences_.filterFavorites().get()) {
                List<String> favoriteStationIds = getFavoriteStationIds();
                // An empty favorites list gets one placeholder element so in() still receives a
                // non-empty array.
                if (favoriteStationIds.size() == 0) {
                    favoriteStationIds.add("");
                }
                String[] array = new String[favoriteStationIds.size()];
                favoriteStationIds.toArray(array);
                query = query.beginGroup().in("storeId", array).endGroup();
            }

            if (stationsFilterPreferences_.filterRegular().get() ||
                    stationsFilterPreferences_.filterMid().get() ||
                    stationsFilterPreferences_.filterPremium().get() ||
                    stationsFilterPreferences_.filterDiesel().get() ||
                    stationsFilterPreferences_.filterHydrogen35().get() ||
                    stationsFilterPreferences_.filterHydrogen70().get() ||
                    stationsFilterPreferences_.filterBsmVPower().get() ||
                    stationsFilterPreferences_.filterBsmVPowerDiesel().get()
            ) {
                // hasQueryPart puts or() only between two conditions, never before the first; the
                // last block doesn't set it because nothing follows.
                boolean hasQueryPart = false;
                RealmQuery<RealmStation> fuelTypeQuery = query.beginGroup();
                if (stationsFilterPreferences_.filterRegular().get()) {
                    fuelTypeQuery = fuelTypeQuery.equalTo(COLUMN_HAS_FUEL_REGULAR, true);
                    hasQueryPart = true;
                }
                if (stationsFilterPreferences_.filterMid().get()) {
                    if (hasQueryPart) fuelTypeQuery = fuelTypeQuery.or();
                    fuelTypeQuery = fuelTypeQuery.equalTo(COLUMN_HAS_FUEL_MID, true);
                    hasQueryPart = true;
                }
                if (stationsFilterPreferences_.filterPremium().get()) {
                    if (hasQueryPart) fuelTypeQuery = fuelTypeQuery.or();
                    fuelTypeQuery = fuelTypeQuery.equalTo(COLUMN_HAS_FUEL_PREMIUM, true);
                    hasQueryPart = true;
                }
                if (stationsFilterPreferences_.filterDiesel().get()) {
                    if (hasQueryPart) fuelTypeQuery = fuelTypeQuery.or();
                    fuelTypeQuery = fuelTypeQuery.equalTo(COLUMN_HAS_FUEL_DIESEL, true);
                    hasQueryPart = true;
                }
                if (stationsFilterPreferences_.filterHydrogen35().get()) {
                    if (hasQueryPart) fuelTypeQuery = fuelTypeQuery.or();
                    fuelTypeQuery = fuelTypeQuery.equalTo(COLUMN_HAS_FUEL_H35, true);
                    hasQueryPart = true;
                }
                if (stationsFilterPreferences_.filterHydrogen70().get()) {
                    if (hasQueryPart) fuelTypeQuery = fuelTypeQuery.or();
                    fuelTypeQuery = fuelTypeQuery.equalTo(COLUMN_HAS_FUEL_H70, true);
                    hasQueryPart = true;
                }
                if (stationsFilterPreferences_.filterBsmVPower().get()) {
                    if (hasQueryPart) fuelTypeQuery = fuelTypeQuery.or();
                    fuelTypeQuery = fuelTypeQuery.equalTo(COLUMN_HAS_FUEL_V_POWER, true);
                    hasQueryPart = true;
                }
                if (stationsFilterPreferences_.filterBsmVPowerDiesel().get()) {
                    if (hasQueryPart) fuelTypeQuery = fuelTypeQuery.or();
                    fuelTypeQuery = fuelTypeQuery.equalTo(COLUMN_HAS_FUEL_V_POWER_DIESEL, true);
                }

                query = fuelTypeQuery.endGroup();
            }

            String[] fuelBrands = getFuelBrands();
            if (fuelBrands.length > 0) {
                // or() joins each brand to the next and is skipped after the last one. Example:
                // two brands give equalTo(first) or equalTo(second).
                RealmQuery<RealmStation> brandQuery = query.beginGroup();
                for (int j = 0; j < fuelBrands.length; j++) {
                    brandQuery = brandQuery.equalTo("fuelBrandName", fuelBrands[j]);
                    if (j != fuelBrands.length - 1) {
                        brandQuery.or();
                    }
                }
                query = brandQuery.endGroup();
            }
            // Runs synchronously on the looper thread, unlike the async bounding-box query.
            return query.findAll();
        }

        /**
         * Removes everything drawn on the map; used when no stations remain, from the UI-thread
         * block in showMarkersOnMap.
         */
        private void clearMap() {
            mGoogleMap.clear();
        }

        /**
         * Disposes any earlier conversion, then converts non-empty results or sends an empty list
         * that clears the map and the list.
         */
        private void convertRealmStationsToClusterItems(final RealmResults<RealmStation> realmResultsStations) {

            clusterDispose.clear();
            asyncListDispose.clear();

            if (!realmResultsStations.isEmpty()) {
                Log.v("TAG", "async convert");
                asyncCluster(realmResultsStations);
            } else {
                Log.v("TAG", "sync convert");
                showMarkersOnMap(new ArrayList<StationClusterItem>(realmResultsStations.size()));
            }

        }

        /**
         * Moves to the UI thread to replace every cluster item and refresh the list. Example: 6200
         * items are all clustered, but only the first 5000 reach the station list.
         */
        public void showMarkersOnMap(final List<StationClusterItem> stationClusterItems) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Add cluster items (markers) to the cluster manager.
                    mCustomClusterManager.clearItems();
                    Log.i("showClusterItems", stationClusterItems.size() + "");
                    if (!stationClusterItems.isEmpty()) {
                        mCustomClusterManager.addItems(stationClusterItems);
                        mCustomClusterManager.cluster();
                    } else {
                        clearMap();
                    }
                    boolean isFilterUse = isFilterUse();

                    if (stationClusterItems.size() > MAX_STATIONS_IN_LIST) {
                        getMainView().showStationsList(stationClusterItems.subList(0, MAX_STATIONS_IN_LIST), isFilterUse);
                    } else {
                        getMainView().showStationsList(stationClusterItems, isFilterUse);
                    }
                }
            });
        }

        /**
         * The Observable has no scheduler, so subscribing runs this body at once on the looper
         * thread, which is needed because the Realm results belong to that thread.
         */
        private void asyncCluster(final RealmResults<RealmStation> realmResultsStations) {
            Observable<List<StationClusterItem>> clusterItemsObservable = Observable.create(new ObservableOnSubscribe<List<StationClusterItem>>() {
                @Override
                public void subscribe(ObservableEmitter<List<StationClusterItem>> e) throws Exception {
                    List<StationClusterItem> stationList = new ArrayList<StationClusterItem>(realmResultsStations.size());
                    if (!realmResultsStations.isEmpty()) {
                        if (stationsFilterPreferences == null)
                            stationsFilterPreferences = new StationsFilterPreferences_(getContext());
                        // Read again on every conversion, so a changed fuel preference shows up in
                        // the next set of cluster items.
                        preferredFuel = getLowestPreferredFuel();
                        for (RealmStation station : realmResultsStations) {
                            stationList.add(new StationClusterItem(station, preferredFuel));
                        }
                        if (mLastLocation != null && !stationList.isEmpty()) {

                            LatLng lastLocation = new LatLng(mLastLocation.getLatitude(), mLastLocation
                                    .getLongitude());
                            // A single item is never passed to the comparator, so its distance is
                            // set here; with more items, the comparator sets each distance while
                            // sorting nearest first.
                            if (stationList.size() == 1) {
                                double distance = SphericalUtil.computeDistanceBetween(lastLocation,
                                        stationList.get(0).getPosition());
                                stationList.get(0).setDistanceToUser(distance);
                            } else {
                                Collections.sort(stationList, comparator);
                            }
                        }

                        Log.debug("convertRealmStationsToClusterItems() " + realmResultsStations.size());
                    }

                    // Emits one list and never completes.
                    e.onNext(stationList);

                }
            });

            clusterItemsObservable.subscribe(new Observer<List<StationClusterItem>>() {

                @Override
                public void onSubscribe(Disposable d) {
                    clusterDispose.add(d);
                }

                @Override
                public void onNext(List<StationClusterItem> stationClusterItems) {
                    // An empty list is ignored and the previous markers stay; empty results reach
                    // showMarkersOnMap through the synchronous branch instead.
                    if (stationClusterItems != null && !stationClusterItems.isEmpty()) {
                        showMarkersOnMap(stationClusterItems);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i("showClusterItems", e.getMessage() + "");
                }

                @Override
                public void onComplete() {

                }
            });
        }


        /**
         * Runs on the looper thread from onDestroy: detaches the listener, closes the thread's
         * Realm and drops the results reference.
         */
        private void finishLooperRealmThread() {
            if (mLooperRealmThread.mRealmStationsResults != null) {
                mLooperRealmThread.mRealmStationsResults.removeAllChangeListeners();
            }
            mLooperRealmThread.mRealm.close();
            mLooperRealmThread.mRealmStationsResults = null;
        }


        /**
         * Field names from the station Realm schema; COLUMN_SERVICES_NAME follows the services
         * link to its name field.
         */
        private static final String COLUMN_SERVICES_NAME = "services.name";
        private static final String COLUMN_ALLOW_OUTSIDE_PAYMENT = "allowOutsidePayment";
        private static final String COLUMN_ALLOW_INSIDE_PAYMENT = "allowInsidePayment";
        private static final String COLUMN_HAS_FUEL_REGULAR = "hasFuelRegular";
        private static final String COLUMN_HAS_FUEL_MID = "hasFuelMid";
        private static final String COLUMN_HAS_FUEL_PREMIUM = "hasFuelPremium";
        private static final String COLUMN_HAS_FUEL_DIESEL = "hasFuelDiesel";
        private static final String COLUMN_HAS_FUEL_H35 = "hasFuelH35";
        private static final String COLUMN_HAS_FUEL_H70 = "hasFuelH70";
        private static final String COLUMN_HAS_FUEL_V_POWER = "hasFuelVPower";
        private static final String COLUMN_HAS_FUEL_V_POWER_DIESEL = "hasFuelVPowerDiesel";
    }

    /**
     * On the first call, reads the ids of stations flagged as favorite from the favorites Realm;
     * later calls return that same cached list. It opens and closes its own instance on whichever
     * thread calls it.
     */
    private List<String> getFavoriteStationIds() {
        if (favoriteStationIds != null) {
            return favoriteStationIds;
        }
        favoriteStationIds = new ArrayList<>();
        Realm realm = Realm.getInstance(
                Application.getInstance().getFavoriteStationsRealmConfig()
        );
        RealmResults<RealmFavoriteStation> realmResults = realm.where(RealmFavoriteStation.class).
                equalTo("isFavorite", true)
                .findAll();
        for (RealmFavoriteStation station : realmResults) {
            favoriteStationIds.add(station.getId());
        }
        realm.close();
        return favoriteStationIds;
    }

    /**
     * True when any filter preference is on or getFuelBrands returns at least one name; it decides
     * whether filterResults runs and is passed along to the station list.
     */
    private boolean isFilterUse() {
        StationsFilterPreferences_ stationsFilterPreferences_ = new StationsFilterPreferences_(getContext());
        boolean hasBrandFilter = this.getFuelBrands().length > 0;

        return stationsFilterPreferences_.filterMobilePayment().get() ||
                stationsFilterPreferences_.filterTruckStop().get() ||
                stationsFilterPreferences_.filterCarWash().get() ||
                stationsFilterPreferences_.filterAirAndWater().get() ||
                stationsFilterPreferences_.filterFavorites().get() ||
                stationsFilterPreferences_.filterRegular().get() ||
                stationsFilterPreferences_.filterMid().get() ||
                stationsFilterPreferences_.filterPremium().get() ||
                stationsFilterPreferences_.filterDiesel().get() ||
                stationsFilterPreferences_.filterKRS().get() ||
                stationsFilterPreferences_.filterHydrogen35().get() ||
                stationsFilterPreferences_.filterHydrogen70().get() ||
                stationsFilterPreferences_.filterBsmVPower().get() ||
                stationsFilterPreferences_.filterBsmVPowerDiesel().get() ||
                hasBrandFilter;
    }

    /**
     * An info window click loads station details by store id.
     */
    @Override
    public void onClusterItemInfoWindowClick(StationClusterItem stationClusterItem) {
        getMainView().loadStationData(stationClusterItem.getStoreId());
    }

    /**
     * Returns false, so the click is not consumed here.
     */
    @Override
    public boolean onClusterItemClick(StationClusterItem stationClusterItem) {
        return false;
    }


    /**
     * Maps one network station to an unmanaged RealmStation for copyToRealmOrUpdate. It copies
     * ids, coordinates, address, payment status and hours, sets one flag per fuel grade key, and
     * reduces the services to the canonical names that filterResults queries.
     */
    public RealmStation getRealmStation(GasStation gasStation) {
        RealmStation realmStation = new RealmStation();
        realmStation.setStoreId(gasStation.getStoreId());
        realmStation.setStoreName(gasStation.getStoreName());

        realmStation.setLatitude(gasStation.getGeoLocation().latitude);
        realmStation.setLongitude(gasStation.getGeoLocation().longitude);

        realmStation.setStreetAddress1(gasStation);
        realmStation.setStreetAddress2(gasStation);
        if (gasStation.getFuelService() != null) {
            realmStation.setFuelServiceStatus(gasStation.getFuelService().getStatus());
        }

        if (gasStation.getFuelService() != null && gasStation.getFuelService().getFuelProducts() != null) {
            // The brand name is set only in this branch, so a station without fuel products
            // matches no brand filter.
            realmStation.setFuelBrandName(gasStation.getFuelBrand());

            RealmList<RealmFuelGrade> gradesList = new RealmList<>();


            boolean hasFuelRegular = false;
            boolean hasFuelMid = false;
            boolean hasFuelPremium = false;
            boolean hasFuelDiesel = false;
            boolean hasFuelE85 = false;
            boolean hasFuelH35 = false;
            boolean hasFuelH70 = false;
            boolean hasFuelVPower = false;
            boolean hasFuelVPowerDiesel = false;

            for (FuelProduct fuelProduct : gasStation.getFuelService().getFuelProducts()) {
                RealmFuelGrade grade = new RealmFuelGrade();
                grade.setName(fuelProduct.getKey());
                grade.setCashPrice(fuelProduct.getCashPrice());
                grade.setCreditPrice(fuelProduct.getCreditPrice());
                grade.setFormattedCreditPrice(fuelProduct.getFormattedCreditPrice());
                gradesList.add(grade);

                // Grade keys match ignoring case; an unknown key still adds a grade row but sets
                // no flag. Example: products R and D set the regular and diesel flags and leave
                // the rest false.
                if (fuelProduct.getKey().equalsIgnoreCase("R")) {
                    hasFuelRegular = true;
                } else if (fuelProduct.getKey().equalsIgnoreCase("M")) {
                    hasFuelMid = true;
                } else if (fuelProduct.getKey().equalsIgnoreCase("P")) {
                    hasFuelPremium = true;
                } else if (fuelProduct.getKey().equalsIgnoreCase("D")) {
                    hasFuelDiesel = true;
                } else if (fuelProduct.getKey().equalsIgnoreCase("E")) {
                    hasFuelE85 = true;
                } else if (fuelProduct.getKey().equalsIgnoreCase("H35")) {
                    hasFuelH35 = true;
                } else if (fuelProduct.getKey().equalsIgnoreCase("H70")) {
                    hasFuelH70 = true;
                } else if (fuelProduct.getKey().equalsIgnoreCase("VP")) {
                    hasFuelVPower = true;
                } else if (fuelProduct.getKey().equalsIgnoreCase("VD")) {
                    hasFuelVPowerDiesel = true;
                }
            }
            realmStation.setGrades(gradesList);
            realmStation.setHasFuelRegular(hasFuelRegular);
            realmStation.setHasFuelMid(hasFuelMid);
            realmStation.setHasFuelPremium(hasFuelPremium);
            realmStation.setHasFuelDiesel(hasFuelDiesel);
            realmStation.setHasFuelE85(hasFuelE85);
            realmStation.setHasFuelH35(hasFuelH35);
            realmStation.setHasFuelH70(hasFuelH70);
            realmStation.setHasFuelVPower(hasFuelVPower);
            realmStation.setHasFuelVPowerDiesel(hasFuelVPowerDiesel);
        } else {
            realmStation.setHasFuelRegular(false);
            realmStation.setHasFuelMid(false);
            realmStation.setHasFuelPremium(false);
            realmStation.setHasFuelDiesel(false);
            realmStation.setHasFuelE85(false);
            realmStation.setHasFuelH35(false);
            realmStation.setHasFuelH70(false);
            realmStation.setHasFuelVPower(false);
            realmStation.setHasFuelVPowerDiesel(false);
        }

        realmStation.setTenantId(gasStation.getTenantId());


        // These payment flags are the columns that the mobile-payment filter checks.
        realmStation.setAllowInsidePayment(gasStation.getMobilePaymentStatus().allowInsidePayment);
        realmStation.setAllowOutsidePayment(gasStation.getMobilePaymentStatus().allowOutsidePayment);
        realmStation.setPaymentsOffline(gasStation.getMobilePaymentStatus().paymentsOffline);


        // A null or empty image URL leaves the field unset.
        if (!TextUtils.isEmpty(gasStation.getStationImageUrl())) {
            realmStation.setStationImageUrl(gasStation.getStationImageUrl());
        }

        boolean hasTruckStop = false;
        boolean hasCarWash = false;
        boolean hasAir = false;
        boolean hasKickback = false;
        // The services list is created only when the station reports at least one service.
        if (gasStation.getServices() != null && gasStation.getServices().size() > 0) {
            realmStation.setServices(new RealmList<RealmString>());

            for (String service : gasStation.getServices()) {
                // Different spellings and repeats each collapse into one canonical entry. Example:
                // Truck Parking, Water and Air give Truck Stop then Air, in the fixed order below.
                if (service.equalsIgnoreCase("Truck Parking") || service.equalsIgnoreCase("Truck Stop")) {
                    hasTruckStop = true;
                }
                if (service.equalsIgnoreCase("Car Wash")) {
                    hasCarWash = true;
                }

                if (service.equalsIgnoreCase("Kickback")) {
                    hasKickback = true;
                }

                if (service.equalsIgnoreCase("Air and Water")
                        || service.equalsIgnoreCase("Air")
                        || service.equalsIgnoreCase("Water")) {
                    hasAir = true;
                }
            }

            if (hasTruckStop) {
                realmStation.getServices().add(new RealmString("Truck Stop"));
            }
            if (hasCarWash) {
                realmStation.getServices().add(new RealmString("Car Wash"));
            }
            if (hasAir) {
                realmStation.getServices().add(new RealmString("Air"));
            }
            if (hasKickback) {
                realmStation.getServices().add(new RealmString("Kickback"));
            }
        }

        // Each weekday's opening and closing values are copied one to one through the realmSet$
        // accessors.
        RealmOperationTime operationTime = new RealmOperationTime();
        operationTime.realmSet$sundayOpen(gasStation.getHoursOfOperation().sundayOpen);
        operationTime.realmSet$mondayOpen(gasStation.getHoursOfOperation().mondayOpen);
        operationTime.realmSet$tuesdayOpen(gasStation.getHoursOfOperation().tuesdayOpen);
        operationTime.realmSet$wednesdayOpen(gasStation.getHoursOfOperation().wednesdayOpen);
        operationTime.realmSet$thursdayOpen(gasStation.getHoursOfOperation().thursdayOpen);
        operationTime.realmSet$fridayOpen(gasStation.getHoursOfOperation().fridayOpen);
        operationTime.realmSet$saturdayOpen(gasStation.getHoursOfOperation().saturdayOpen);

        operationTime.realmSet$sundayClose(gasStation.getHoursOfOperation().sundayClose);
        operationTime.realmSet$mondayClose(gasStation.getHoursOfOperation().mondayClose);
        operationTime.realmSet$tuesdayClose(gasStation.getHoursOfOperation().tuesdayClose);
        operationTime.realmSet$wednesdayClose(gasStation.getHoursOfOperation().wednesdayClose);
        operationTime.realmSet$thursdayClose(gasStation.getHoursOfOperation().thursdayClose);
        operationTime.realmSet$fridayClose(gasStation.getHoursOfOperation().fridayClose);
        operationTime.realmSet$saturdayClose(gasStation.getHoursOfOperation().saturdayClose);

        realmStation.setHoursOfOperation(operationTime);

        return realmStation;
    }

    /**
     * Orders items by spherical distance from mLastLocation, nearest first, and stores each
     * computed distance on its item as a side effect. It reads mLastLocation on every comparison;
     * asyncCluster only sorts when that location is non-null.
     */
    private Comparator<StationClusterItem> comparator = new Comparator<StationClusterItem>() {

        @Override
        public int compare(StationClusterItem lhs, StationClusterItem rhs) {

            LatLng lastLocation = new LatLng(mLastLocation.getLatitude(),
                    mLastLocation.getLongitude());

            double l_distance = SphericalUtil.computeDistanceBetween(lastLocation, lhs.getPosition());
            lhs.setDistanceToUser(l_distance);

            double r_distance = SphericalUtil.computeDistanceBetween(lastLocation, rhs.getPosition());

            rhs.setDistanceToUser(r_distance);

            // Distances are compared as exact double values.
            return Double.compare(l_distance, r_distance);
        }
    };

    public void focusOnMap(LatLng center, LatLng east, LatLng west, GoogleMap.CancelableCallback cancelableCallback) {
        MapUtils.centerMapOnLatLngs(mGoogleMap, cancelableCallback, center, east, west);
    }

    /**
     * Ignores clicks while no location is known or the details fragment is expanding or
     * collapsing. Only the first home-screen flag, not the alternate one, shows the station
     * search; the keyboard is hidden once the map has a camera position.
     */
    @Override
    public void onMapClick(LatLng latLng) {

        Application.logFireBaseButtonClick(getActivity(), "MapView");

        if (getActivity() != null) {
            boolean isExpandCollapseAnimationRunning = ((StationDetailsFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag(StationDetailsFragment.TAG))
                    .isCollapseExpandInProgress();
            if (mLastLocation == null || isExpandCollapseAnimationRunning) {
                return;
            }
        }
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            getMainView().showSearchStation();
        }

        if (mGoogleMap.getCameraPosition() == null) {
            return;
        }

        // hide keyboard on map click
        AndroidUtils.hideSoftKeyboard(getActivity());
    }

    /**
     * Selects the position in the renderer and centres the camera on it, without re-running the
     * query.
     */
    public void showInfoWindow(final StationClusterItem clusterItem) {
        showInfoWindow(clusterItem.getPosition().latitude,
                clusterItem.getPosition().longitude);
    }

    public void showInfoWindow(double latitude, double longitude) {
        mGasStationRenderer.setLatitude(latitude);
        mGasStationRenderer.setLongitude(longitude);
        centerMapOnLocation(latitude, longitude);
    }


    /**
     * Animates constraintLayout to the constraints of the given layout resource: they are cloned
     * from that layout, a delayed transition starts, and applying them makes the change animate.
     * Unlike the button helpers, it has no start delay.
     */
    @Override
    protected void startTransitionAnimation(ConstraintLayout constraintLayout, int _v4_fragment_map) {

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), _v4_fragment_map);

        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        autoTransition.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        TransitionManager.beginDelayedTransition(constraintLayout, autoTransition);
        constraintSet.applyTo(constraintLayout);
    }


}
