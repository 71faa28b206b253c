/*
 * Shows the screen that follows a successful forgot-user-id request, and its only job is to leave
 * it. The toolbar's back arrow and the OK button both pop the back stack, which returns the user
 * to the screen beneath. The presenter adds no behaviour.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp._v4.ui.base.PresenterFragment;

public class ForgotIdSuccessFragment extends PresenterFragment<ForgotIdSuccessPresenter> implements ForgotIdSuccessMvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static final String TAG = ForgotIdSuccessFragment.class.getSimpleName();

    @Override
    protected ForgotIdSuccessPresenter generatePresenter() {
        return new ForgotIdSuccessPresenter();
    }

    public static ForgotIdSuccessFragment newInstance() {
        ForgotIdSuccessFragment fragment = new ForgotIdSuccessFragment();
        return fragment;
    }

    @Override
    protected void initView() {

        // This pops only one entry, because ForgotUserIdFragment.sendEmailSuccess already removed
        // the form before it added this screen.
        toolbar.setNavigationClickListener(view -> getFragmentManager().popBackStack());
    }

    @OnClick(com.p97.mfp.R.id.button_ok)
    public void okClicked() {
        getFragmentManager().popBackStack();
    }

    @Override
    protected int getLayoutRes() {
        return com.p97.mfp.R.layout._v4_fragment_loyalty_forgot_id_success;
    }

}
