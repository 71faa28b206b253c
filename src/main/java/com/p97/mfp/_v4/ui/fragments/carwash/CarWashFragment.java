/*
 * Shows the car wash items held in the main activity's car wash details as a vertical list over a
 * circular-reveal backdrop. Picking an item hands it to the main view's onCarWashChanged and
 * closes the fragment. The toolbar's navigation button also closes it, and so does a tap on the
 * root view. The presenter adds no screen logic of its own, so all behaviour lives in initView and
 * the click callbacks.
 */
package com.p97.mfp._v4.ui.fragments.carwash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.CarWashAdapter;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;

public class CarWashFragment extends CircularRevealPresenterFragment<CarWashPresenter> implements CarWashMvpView {

    public static final String TAG = CarWashFragment.class.getSimpleName();

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_carwash;
    }

    @Override
    protected CarWashPresenter generatePresenter() {
        return new CarWashPresenter();
    }

    /**
     * The reveal animation runs from this fully transparent colour to the colour from
     * getEndAnimationColor.
     */
    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any tap on the root view that no child view consumes closes the fragment.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        inflate.setOnClickListener(v -> closeFragment());
        return inflate;
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> closeFragment());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMainActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        // An empty array is the default, so the adapter shows no rows when the main activity has
        // no car wash details.
        CarWashItem[] carWashItems = new CarWashItem[0];

        if (getMainActivity().getCarWashDetails() != null) {
            carWashItems = getMainActivity().getCarWashDetails().carWashItems;
        }

        // The chosen item reaches the main view before the fragment closes, so the selection is
        // recorded even though this screen is then removed.
        final CarWashAdapter serviceAdapter = new CarWashAdapter(item -> {
            getMainView().onCarWashChanged(item);
            closeFragment();
        }, carWashItems);
        recyclerview.setAdapter(serviceAdapter);

        getView().setOnClickListener(v -> closeFragment());

        // Records a screen-load event named "CarWashScreen" through the Application helper each
        // time the view is initialised.
        Application.logFireBaseScreenLoaded(getActivity(), "CarWashScreen");
    }
}
