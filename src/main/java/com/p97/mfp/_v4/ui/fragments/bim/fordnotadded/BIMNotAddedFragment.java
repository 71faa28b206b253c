/*
 * Offers a manual setup button that asks the presenter to drop the user to cohort zero. When the
 * presenter reports a successful server reply through declineCohortOneFlow, the hosting activity
 * finishes.
 */
package com.p97.mfp._v4.ui.fragments.bim.fordnotadded;

import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;

public class BIMNotAddedFragment
        extends BaseBIMFragment<BIMNotAddedPresenter>
        implements BIMNotAddedMvpView {
    public static final String TAG = BIMNotAddedFragment.class.getSimpleName();

    @Override
    protected BIMNotAddedPresenter generatePresenter() {
        return new BIMNotAddedPresenter();
    }

    @OnClick(R.id.button_setup_manually)
    public void onSetupManuallyClicked() {
        getPresenter().dropToCohortZeroBIM();

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Reached only after the server confirms the drop, and it closes the whole activity rather
     * than this fragment alone.
     */
    @Override
    public void declineCohortOneFlow() {
        getActivity().finish();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_not_added;
    }
}
