/*
 * A full-screen station filter opened with a circular reveal. It shows a FuelItemAdapter list
 * bound to StationsFilterPreferences_, and each row writes its flag as soon as it is toggled.
 * initView takes a snapshot of seventeen filter flags before any edit. onBackClick compares that
 * snapshot with the stored values, asks the main view to reload pins only if at least one flag
 * changed, and then closes. onClearFilter sets every tracked flag to false and puts in a fresh
 * adapter so the rows read the cleared values.
 */
package com.p97.mfp._v4.ui.fragments.home.filter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.fragments.home.search.SearchFragment;
import com.p97.mfp.preferences.StationsFilterPreferences_;
import com.p97.mfp.ui.utils.UIUtils;

public class FilterFragment extends CircularRevealPresenterFragment<FilterPresenter> implements FilterMVPView {

    public static final String TAG = FilterFragment.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * The layout is chosen once, when the class loads. It starts as the default layout and is
     * replaced by the gulf layout when either the gulf or the alternate home-screen feature is on.
     */
    static int _v4_fragment_filter = R.layout._v4_fragment_filter;

    static {
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            _v4_fragment_filter = R.layout.gulf_fragment_filter;
        }

        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            _v4_fragment_filter = R.layout.gulf_fragment_filter;
        }
    }

    FuelItemAdapter adapter;
    private StationsFilterPreferences_ preferences_;
    /**
     * There is one slot for each tracked flag, filled in initView. Slot 2 is diesel and slot 3 is
     * premium, and onBackClick compares in this same order, so the two methods must change
     * together.
     */
    private boolean[] initialFilterState = new boolean[17];

    @Override
    protected int getLayoutRes() {
        return _v4_fragment_filter;
    }

    @Override
    protected void initView() {

        // The preferences must exist before the adapter is built, because FuelItemAdapter reads
        // each row's starting checked state from them in its constructor.
        preferences_ = new StationsFilterPreferences_(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new FuelItemAdapter(preferences_);

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        // The snapshot is taken before the user can toggle anything, so it holds the state the
        // screen opened with.
        initialFilterState[0] = preferences_.filterRegular().get();
        initialFilterState[1] = preferences_.filterMid().get();
        initialFilterState[2] = preferences_.filterDiesel().get();
        initialFilterState[3] = preferences_.filterPremium().get();
        initialFilterState[4] = preferences_.filterMobilePayment().get();
        initialFilterState[5] = preferences_.filterTruckStop().get();
        initialFilterState[6] = preferences_.filterFavorites().get();
        initialFilterState[7] = preferences_.filterConoco().get();
        initialFilterState[8] = preferences_.filter76().get();
        initialFilterState[9] = preferences_.filterP66().get();
        initialFilterState[10] = preferences_.filterKRS().get();
        initialFilterState[11] = preferences_.filterCarWash().get();
        initialFilterState[12] = preferences_.filterAirAndWater().get();
        initialFilterState[13] = preferences_.filterHydrogen35().get();
        initialFilterState[14] = preferences_.filterHydrogen70().get();
        initialFilterState[15] = preferences_.filterBsmVPower().get();
        initialFilterState[16] = preferences_.filterBsmVPowerDiesel().get();

        // On the gulf home screen, the toolbar's navigation button closes this fragment and then
        // tells the open SearchFragment that back was pressed.
        if (Application.getInstance().FEATURE_GULF_HOMESCREEN()) {
            SearchFragment searchFragment = (SearchFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);

            Toolbar toolbar = getView().findViewById(com.p97.bsmart.R.id.toolbar);
            toolbar.setNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close listener is set before closeFragment, so onBackSearchPressed runs
                    // once the close has finished.
                    setCloseListener(new CloseListener() {
                        @Override
                        public void onClosed() {
                            searchFragment.onBackSearchPressed();
                        }
                    });
                    closeFragment();
                }
            });
        }

        Application.logFireBaseScreenLoaded(getActivity(), "FilterSearchScreen");
    }

    @Override
    public int getStartAnimationColor() {
        // The reveal animates from a transparent colour to the white returned by
        // getEndAnimationColor.
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_white);
    }

    @Override
    protected void initCircularReveal(int w, int h, int screenWidth, int screenHeight) {
        // The reveal centre sits half a station-bar height in from the right edge, with Y 25 dp
        // above the bottom of the view. Example: screenWidth 1080 and a 113 px bar give X = 1080 -
        // (int) 56.5 = 1024. With h 1920 and dpToPx(25) returning 75, Y is 1845.
        X = screenWidth - (int) (getResources().getDimension(R.dimen._v4_station_bar_height) / 2);
        Y = h - UIUtils.dpToPx(25);
    }

    @Override
    protected FilterPresenter generatePresenter() {
        return new FilterPresenter();
    }

    @OnClick(R.id.menu_filter_clear)
    void onClearFilter() {
        // This clears every flag the snapshot tracks, including the two hydrogen flags, which have
        // no row in FuelItemAdapter.
        preferences_.filterRegular().put(false);
        preferences_.filterMid().put(false);
        preferences_.filterDiesel().put(false);
        preferences_.filterPremium().put(false);
        preferences_.filterMobilePayment().put(false);
        preferences_.filterCarWash().put(false);
        preferences_.filterAirAndWater().put(false);
        preferences_.filterFavorites().put(false);
        preferences_.filterTruckStop().put(false);
        preferences_.filterConoco().put(false);
        preferences_.filter76().put(false);
        preferences_.filterP66().put(false);
        preferences_.filterKRS().put(false);
        preferences_.filterHydrogen70().put(false);
        preferences_.filterHydrogen35().put(false);
        preferences_.filterBsmVPower().put(false);
        preferences_.filterBsmVPowerDiesel().put(false);

        // A new adapter is built so that every row reads its checked state again from the cleared
        // preferences.
        adapter = new FuelItemAdapter(preferences_);
        recyclerview.setAdapter(adapter);

        Application.logFireBaseButtonClick(getActivity(), "FilterClearButton");
    }

    @OnClick(R.id.back_button)
    void onBackClick() {
        // This becomes true when any stored flag differs from the snapshot. Example: Regular
        // opened unchecked and was checked, so slot 0 differs and the pins reload. If it was
        // checked and then unchecked again before leaving, nothing differs and the reload is
        // skipped.
        boolean isSameValueCheckedList = false;

        if (initialFilterState[0] != preferences_.filterRegular().get())
            isSameValueCheckedList = true;
        if (initialFilterState[1] != preferences_.filterMid().get())
            isSameValueCheckedList = true;
        if (initialFilterState[2] != preferences_.filterDiesel().get())
            isSameValueCheckedList = true;
        if (initialFilterState[3] != preferences_.filterPremium().get())
            isSameValueCheckedList = true;
        if (initialFilterState[4] != preferences_.filterMobilePayment().get())
            isSameValueCheckedList = true;
        if (initialFilterState[5] != preferences_.filterTruckStop().get())
            isSameValueCheckedList = true;
        if (initialFilterState[6] != preferences_.filterFavorites().get())
            isSameValueCheckedList = true;
        if (initialFilterState[7] != preferences_.filterConoco().get())
            isSameValueCheckedList = true;
        if (initialFilterState[8] != preferences_.filter76().get())
            isSameValueCheckedList = true;
        if (initialFilterState[9] != preferences_.filterP66().get())
            isSameValueCheckedList = true;
        if (initialFilterState[10] != preferences_.filterKRS().get())
            isSameValueCheckedList = true;
        if (initialFilterState[11] != preferences_.filterCarWash().get())
            isSameValueCheckedList = true;
        if (initialFilterState[12] != preferences_.filterAirAndWater().get())
            isSameValueCheckedList = true;
        if (initialFilterState[13] != preferences_.filterHydrogen35().get())
            isSameValueCheckedList = true;
        if (initialFilterState[14] != preferences_.filterHydrogen70().get())
            isSameValueCheckedList = true;
        if (initialFilterState[15] != preferences_.filterBsmVPower().get())
            isSameValueCheckedList = true;
        if (initialFilterState[16] != preferences_.filterBsmVPowerDiesel().get())
            isSameValueCheckedList = true;

        if (isSameValueCheckedList) {
            // The reload happens only when a filter changed, but the fragment closes either way.
            getMainView().loadPins();
        }

        closeFragment();
    }
}
