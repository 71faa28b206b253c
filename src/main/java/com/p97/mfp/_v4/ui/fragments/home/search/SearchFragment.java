package com.p97.mfp._v4.ui.fragments.home.search;

import android.view.View;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterFragment;

/**
 * Search bar over the map. Tapping it opens the stations list; while the list is open a back
 * button returns to the station details and a filter button opens the station filter.
 */
public class SearchFragment extends PresenterFragment<BasePresenter> implements MVPView {

    public static final String TAG = SearchFragment.class.getSimpleName();

    View imageview_back;
    View filter_icon;

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_search;
    }

    @Override
    protected void initView() {
        imageview_back = getView().findViewById(R.id.imageview_back);
        filter_icon = getView().findViewById(R.id.filter_icon);
        getView().findViewById(R.id.textview_search).setOnClickListener(v -> onSearchClicked());
        filter_icon.setOnClickListener(v -> onFilterClicked());
        imageview_back.setOnClickListener(v -> onBackSearchPressed());
        hide();
    }

    void onSearchClicked() {
        getMainActivity().showSearchStation();
    }

    void onFilterClicked() {
        getMainActivity().showFilter();
    }

    public void onBackSearchPressed() {
        getMainActivity().showStationDetails();
    }

    /**
     * Search mode: the back and filter buttons appear.
     */
    public void show() {
        if (imageview_back != null) {
            imageview_back.setVisibility(View.VISIBLE);
            filter_icon.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (imageview_back != null) {
            imageview_back.setVisibility(View.GONE);
            filter_icon.setVisibility(View.GONE);
        }
    }
}
