/*
 * Only inflates the verification code layout. Its presenter and view interface declare no members,
 * and initView attaches nothing, so nothing on this screen reacts to input.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;

public class FordRegistrationVerificationCodeFragment extends PresenterFragment<FordRegistrationVerificationCodePresenter> {
    public static Fragment newInstance() {
        return new FordRegistrationVerificationCodeFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_registration_ver_code;
    }

    @Override
    protected FordRegistrationVerificationCodePresenter generatePresenter() {
        return new FordRegistrationVerificationCodePresenter();
    }

    @Override
    protected void initView() {

    }
}
