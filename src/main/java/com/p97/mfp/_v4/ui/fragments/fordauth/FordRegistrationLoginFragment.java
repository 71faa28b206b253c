/*
 * Entry screen of Ford registration that only routes the user onward. Next goes to the e-mail
 * step, the reset-credentials text goes to the reset password screen, and close goes to the host's
 * close handling. All three go through FordRegistrationActivity methods.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.fordauth.FordRegistrationActivity;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterFragment;

/**
 * First step of Ford registration: continue to the e-mail step, reset the credentials, or close.
 * The host activity must be a FordRegistrationActivity.
 */
public class FordRegistrationLoginFragment extends PresenterFragment<BasePresenter> implements MVPView {

    public static Fragment newInstance() {
        return new FordRegistrationLoginFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_registration_login;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        // The activity is cast once, when the view is built, and all three listeners capture it. A
        // host of another type therefore fails here rather than on a tap.
        FordRegistrationActivity activity = (FordRegistrationActivity) getActivity();
        getView().findViewById(R.id.btnNext).setOnClickListener(v -> activity.showEmail());
        getView().findViewById(R.id.tvResetCredentials).setOnClickListener(v -> activity.showResetPassword());
        getView().findViewById(R.id.ivClose).setOnClickListener(v -> activity.closeClicked());
    }
}
