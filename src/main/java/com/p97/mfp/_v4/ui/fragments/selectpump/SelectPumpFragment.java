/*
 * Builds a pump-number pad in the bound linearlayout from the main activity's station details and
 * forwards a tapped pump number to the main view through onSelectedPumpChanged. It fills
 * PresenterFragment's hooks for the layout, the presenter and the view setup, and the back image
 * pops the fragment back stack.
 */
package com.p97.mfp._v4.ui.fragments.selectpump;

import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.SelectPumpNumberPadUtils;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;

public class SelectPumpFragment extends PresenterFragment<SelectPumpPresenter> implements SelectPumpView {

  public static final String TAG = SelectPumpFragment.class.getSimpleName();

  @BindView(R.id.linearlayout)
  LinearLayout linearlayout;

  @Override
  protected void initView() {
    // Reads the pump count and the unavailable pumps from the station details on each initView
    // call, so those details must already be set.
    SelectPumpNumberPadUtils.initSelectPumpNumberPad(
        getMainActivity().getStationDetails().getNumberOfPumps(),
        getMainActivity().getStationDetails().getUnavailablePumps(),
        getActivity(),
        linearlayout,
        new SelectPumpNumberPadUtils.OnPumpClickListener() {
      @Override
      public void onPumpClick(int pumpNr) {
        getMainView().onSelectedPumpChanged(pumpNr);
      }
    });
    Application.getInstance().translateChildViews(linearlayout);
  }

  @Override
  protected SelectPumpPresenter generatePresenter() {
    return new SelectPumpPresenter();
  }

  @Override
  protected int getLayoutRes() {
    return R.layout._v4_fragment_select_pump;
  }

  public static SelectPumpFragment newInstance() {
    return new SelectPumpFragment();
  }

  @OnClick(R.id.imageview_back)
  protected void onBackClicked(){
    getFragmentManager().popBackStack();
  }
}
