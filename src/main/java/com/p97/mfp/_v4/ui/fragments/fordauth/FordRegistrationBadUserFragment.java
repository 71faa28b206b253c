/*
 * Dead-end screen of the Ford registration flow, with two exits. The next button pops the back
 * stack, which returns to whatever fragment lies below. The close icon hands over to the host's
 * closeClicked, so the host must be a FordRegistrationActivity or that cast fails when tapped.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.fordauth.FordRegistrationActivity;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterFragment;

/**
 * Shown when the account cannot be registered: try again (back to the previous step) or close.
 */
public class FordRegistrationBadUserFragment extends PresenterFragment<BasePresenter> implements MVPView {

    public static Fragment newInstance() {
        return new FordRegistrationBadUserFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_registration_bad_user;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        // The user goes back to the step already on the back stack instead of opening a new
        // screen, so that step keeps its entered state.
        getView().findViewById(R.id.btnNext).setOnClickListener(v -> getFragmentManager().popBackStack());
        getView().findViewById(R.id.ivClose).setOnClickListener(v -> ((FordRegistrationActivity) getActivity()).closeClicked());
    }
}
