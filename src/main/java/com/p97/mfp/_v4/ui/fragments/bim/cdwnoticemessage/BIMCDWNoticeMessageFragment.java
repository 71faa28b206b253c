/*
 * Shows a notice screen in the BIM flow with its own layout and presenter; pressing continue
 * finishes the hosting activity instead of moving to another fragment.
 */
package com.p97.mfp._v4.ui.fragments.bim.cdwnoticemessage;

import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;

public class BIMCDWNoticeMessageFragment extends BaseBIMFragment<BIMCDWNoticeMessagePresenter> implements BIMCDWNoticeMessageMvpView {

    public static final String TAG = BIMCDWNoticeMessageFragment.class.getSimpleName();

    @Override
    protected BIMCDWNoticeMessagePresenter generatePresenter() {
        return new BIMCDWNoticeMessagePresenter();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_cdw_notice_message;
    }

    @OnClick(R.id.button_bim_continue)
    void onContinue() {
        getActivity().finish();
    }

}
