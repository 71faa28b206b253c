/*
 * Shows a preview of one station in a bottom sheet on the home screen. A caller invokes
 * loadStationData, which hands the request to the presenter and resets the sheet to collapsed at
 * the maximum peek. The presenter then calls back showStationDetailsLoading, followed by either
 * showStationDetails, which builds the list, or showStationDetailsLoadingFailed. The hideRequest
 * flag is shared by hide() and the bottom-sheet callback. It decides whether reaching the hidden
 * state is accepted or undone.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetailspreview;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.maps.android.SphericalUtil;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.liststyle3.ListStyle3Adapter;
import com.p97.gelsdk.widget.liststyle3.ListStyle3Description;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsUtils;
import com.p97.mfp.helpers.P97Drawing;
import com.p97.mfp.p66alternate.AlternateFeaturedPromoFragment;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;

public class StationsDetailsPreviewFragment extends PresenterFragment<StationsDetailsPreviewPresenter>
        implements StationsDetailsPreviewMVPView {
    public static final String TAG = StationsDetailsPreviewFragment.class.getName();
    /**
     * The layout is chosen once, when the class loads. The static block below replaces it with the
     * gulf layout when either the gulf or the alternate home-screen feature is on.
     */
    static int _v4_fragment_stationdetailspreview = R.layout._v4_fragment_stationdetailspreview;



    static {
        if (Application.FEATURE_GULF_HOMESCREEN())
            _v4_fragment_stationdetailspreview = R.layout.gulf_fragment_stationdetailspreview;

        if (Application.FEATURE_ALTERNATE_HOMESCREEN())
            _v4_fragment_stationdetailspreview = R.layout.gulf_fragment_stationdetailspreview;
    }

    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * This is true only after hide(), and onDetailShutterOpen clears it. The sheet callback reads
     * it to tell a requested hide apart from a swipe that should snap back.
     */
    private Boolean hideRequest = false;

    @BindView(R.id.button_container)          protected ConstraintLayout button_container;
    @BindView(R.id.recyclerview)              protected RecyclerView     recyclerview;
    @BindView(R.id.textview_select_store)         protected TextView       textview_select_store;
    @BindView(R.id.container)                 protected ConstraintLayout container;
    @BindView(R.id.framelayout)               protected FrameLayout      framelayout;
    @BindView(R.id.progressbar)               LoadingIndicator progressbar;
    @BindView(R.id.listitem_loading_station_details)    View             listitem_loading_station_details;

    @Override
    protected int getLayoutRes() {
        return _v4_fragment_stationdetailspreview;
    }

    @Override
    protected StationsDetailsPreviewPresenter generatePresenter() {
        return new StationsDetailsPreviewPresenter();
    }

    @Override
    protected void initView() {
        // The container stays gone until showStationDetailsLoading makes it visible. The behavior
        // must be created here before onDetailShutterOpen uses it, so loadStationData and hide
        // also depend on initView having run.
        framelayout.setVisibility(View.GONE);
        bottomSheetBehavior = BottomSheetBehavior.from(framelayout);

        onDetailShutterOpen();
    }

    /**
     * The request starts first, and the sheet is then reopened, which clears any earlier hide
     * request.
     */
    public void loadStationData(double latitude, double longitude) {
        getPresenter().loadStationData(latitude, longitude);
        onDetailShutterOpen();
    }

    public void loadStationData(String storeId, double latitude, double longitude) {
        getPresenter().loadStationData(storeId, latitude, longitude);
        onDetailShutterOpen();
    }

    @Override
    public void showStationDetailsLoading() {

        // The presenter calls this from onSubscribe on the main thread, before any data arrives.
        // The button row switches to its closed layout and the list is hidden behind the spinner.
        startTransitionAnimation(button_container,
                R.layout._v4_fragment_stations_list_choose_button_closed);
        recyclerview.setVisibility(View.INVISIBLE);
        framelayout.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        listitem_loading_station_details.setVisibility(View.VISIBLE);

        // Other home-screen panels are hidden so the preview is not covered. This is skipped when
        // no main activity is attached.
        if (getMainActivity() != null) {
            if(Application.FEATURE_GULF_HOMESCREEN() && getMainActivity().hasGulfFeaturedPromoFragment()) {
                getMainActivity().getGulfFeaturedPromoFragment().hide();
            }
            if(Application.FEATURE_ALTERNATE_HOMESCREEN() && getMainActivity().findFragmentByTag(AlternateFeaturedPromoFragment.TAG) != null) {
                ((AlternateFeaturedPromoFragment)getMainActivity().findFragmentByTag(AlternateFeaturedPromoFragment.TAG))
                        .hide();
            }
            getMainActivity().hideStationsList();
        }

    }

    @Override
    public void showStationDetails(final V4HomeInfoResponse homeInfoResponse) {
        recyclerview.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.INVISIBLE);
        listitem_loading_station_details.setVisibility(View.INVISIBLE);

        // A response without station details is handled as a failure. The plain Exception is not a
        // TokenResponseException, so it does not trigger a logout.
        if (homeInfoResponse.hasStationDetails() ) {
            fillStationDetails(homeInfoResponse.stationDetails);
            startTransitionAnimation(button_container, R.layout._v4_fragment_stations_list_choose_button_opened);
            // The listener keeps this response and passes it to the main view to open the full
            // station details.
            textview_select_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainView().showStationDetails(homeInfoResponse);
                }
            });
        } else {
            showStationDetailsLoadingFailed(new Exception());
        }

    }

    protected void fillStationDetails(StationDetails stationDetails) {

        // The distance is computed only when the host MainActivity is attached and has a known
        // location.
        Location userLocation = getActivity() != null ? ((MainActivity) getActivity()).getLocation() : null;
        if (userLocation != null) {
            LatLng userLatlng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            LatLng staionlatlng = new LatLng(stationDetails.getGeoLocation().latitude,
                    stationDetails.getGeoLocation().longitude);
            double distanceOffset = SphericalUtil.computeDistanceBetween(userLatlng,staionlatlng);
        }

        ListStyle3Adapter listStyle3Adapter = new ListStyle3Adapter();
        // The header row uses the station's image URL when it is non-empty. Otherwise it falls
        // back to the brand icon resource looked up from the fuel brand.
        if(!TextUtils.isEmpty(stationDetails.stationImageUrl)){
            listStyle3Adapter.addCategoryCenteredLabelWithImage(stationDetails.getName(),
                    getResources().getColor(R.color.app_color_black),
                    ListStyle3Description.TextGravity.CENTER,
                    ListStyle3Description.TextStyle.BOLD,
                    stationDetails.stationImageUrl);
        } else {
            int fuelBrandLogo=P97Drawing.getBrandIconResourceID(Application.getInstance(), stationDetails.getFuelBrand());
            listStyle3Adapter.addCategoryCenteredLabelWithImage(stationDetails.getName(),
                    getResources().getColor(R.color.app_color_black),
                    ListStyle3Description.TextGravity.CENTER,
                    ListStyle3Description.TextStyle.BOLD,
                    fuelBrandLogo);
        }

        // The hours-of-operation feature preference tells the shared utility whether to include
        // opening hours in the list.
        final FeaturePreferences_ prefFeature = new FeaturePreferences_(getContext());
        StationDetailsUtils.fillStationDetailsAdapter(stationDetails, listStyle3Adapter,
                prefFeature.featureHoursOfOperation().get());

        listStyle3Adapter.addBottomPadding();
        listStyle3Adapter.addBottomPadding();
        listStyle3Adapter.addBottomPadding();
        listStyle3Adapter.addBottomPadding();

        // The adapter supplies its own grid layout manager, so the grid spans match the rows it
        // added.
        recyclerview.setLayoutManager(listStyle3Adapter.getGridLayoutManager(getContext()));
        recyclerview.setAdapter(listStyle3Adapter);
    }

    /**
     * This resets hideRequest and installs the sheet callback. It then leaves the sheet hideable,
     * collapsed and at the maximum peek. It runs from initView and from each loadStationData.
     */
    private void onDetailShutterOpen() {
        hideRequest = false;
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // If the sheet becomes hidden without hide() having been called, for example after
                // a swipe down, it is brought back to collapsed at the minimum peek and made
                // non-hideable.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    if (!hideRequest) {
                        bottomSheetBehavior.setPeekHeight(UIUtils.dpToPx(
                                getResources().getInteger(R.integer._v4_bottom_sheet_minimum_peek)));
                        bottomSheetBehavior.setHideable(false);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

                // Once the slide offset is at or below the minimum-offset dimension, the peek is
                // raised to the maximum and the sheet is allowed to hide.
                if (slideOffset <= getResources().getDimension(R.dimen._v4_bottom_sheet_minimum_offset)) {
                    bottomSheetBehavior.setPeekHeight(UIUtils.dpToPx(
                            getResources().getInteger(R.integer._v4_bottom_sheet_maximum_peek)));
                    bottomSheetBehavior.setHideable(true);
                }

                if (slideOffset <= getResources().getDimension(R.dimen._v4_bottom_sheet_minimum_offset)) {
                    // If the user is still dragging at that point, the sheet is snapped back to
                    // collapsed at the minimum peek and made non-hideable again.
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setPeekHeight(UIUtils.dpToPx(
                                getResources().getInteger(R.integer._v4_bottom_sheet_minimum_peek)));
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        bottomSheetBehavior.setHideable(false);
                    }
                }
            }
        });

        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setPeekHeight(UIUtils.dpToPx(
                getResources().getInteger(R.integer._v4_bottom_sheet_maximum_peek)));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    @Override
    public void showStationDetailsLoadingFailed(Throwable e) {
        // A token failure ends the session through the main activity. Every failure only clears
        // the list and the loading views, and leaves the container visible.
        if (e instanceof TokenResponseException) {
            getMainActivity().logout();
        }
        recyclerview.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.INVISIBLE);
        listitem_loading_station_details.setVisibility(View.INVISIBLE);
    }

    /**
     * hideRequest must be set before the state changes to hidden. Otherwise the callback would
     * treat the hide as a swipe and collapse the sheet again.
     */
    public void hide() {
        hideRequest = true;
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            startTransitionAnimation(button_container, R.layout._v4_fragment_stations_list_choose_button_closed);


            // An empty adapter replaces the old one, so the previous station is not shown when the
            // sheet reopens. The pending presenter request is then cancelled.
            ListStyle3Adapter listStyle3Adapter = new ListStyle3Adapter ();
            //reset current adapter
            recyclerview.setAdapter(listStyle3Adapter);

        //abort request on hide
        getPresenter().cancelRequest();
    }

    public void show() {
    }

    /**
     * Every state other than hidden counts as showing, including collapsed, dragging and settling.
     */
    public boolean isShowing() {
        return bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

}
