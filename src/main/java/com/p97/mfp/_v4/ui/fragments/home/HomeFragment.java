package com.p97.mfp._v4.ui.fragments.home;

import android.view.View;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterFragment;

/**
 * Header of the default home layout (the Gulf and alternate layouts carry their own): the
 * notifications and settings buttons over the map. It hides while the station search is open.
 */
public class HomeFragment extends PresenterFragment<BasePresenter> implements MVPView {

    public static final String TAG = HomeFragment.class.getSimpleName();

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_home;
    }

    @Override
    protected void initView() {
        getView().findViewById(R.id.button_notifications).setOnClickListener(v -> onNotificationsClicked());
        getView().findViewById(R.id.button_settings).setOnClickListener(v -> onSettingsClicked());
    }

    void onNotificationsClicked() {
        getMainActivity().showNotificationsFragment();
    }

    void onSettingsClicked() {
        getMainActivity().showSettingsFragment();
    }

    public void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }
}
