/*
 * Shows the password-changed confirmation. Either the toolbar back arrow or the OK button unwinds
 * the back stack to the loyalty login screen that started the flow.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.changepasssuccess;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin.ExpiredLoyaltyLoginFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.login.LoyaltyLoginFragment;

public class ChangePassSuccessFragment extends PresenterFragment<ChangePassSuccessPresenter> implements
        ChangePassSuccessMvpView {

    public static final String TAG = ChangePassSuccessFragment.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public ChangePassSuccessFragment() {

    }

    @Override
    protected ChangePassSuccessPresenter generatePresenter() {
        return new ChangePassSuccessPresenter();
    }

    public static ChangePassSuccessFragment newInstance() {
        ChangePassSuccessFragment fragment = new ChangePassSuccessFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> {
            onAnyButtonClicked();
        });
    }

    @OnClick(com.p97.mfp.R.id.button_ok)
    public void okClicked() {
        onAnyButtonClicked();
    }

    /**
     * Pops back to the regular login if its fragment is found by tag, and otherwise to the
     * expired-login entry; flag 0 keeps the named entry itself on top. Both paths assume the back
     * stack entry name equals the fragment tag, and if that name is not on the stack, nothing is
     * popped.
     */
    private void onAnyButtonClicked() {
        if (getFragmentManager().findFragmentByTag(LoyaltyLoginFragment.TAG) != null) {
            getFragmentManager().popBackStack(LoyaltyLoginFragment.TAG, 0);
        } else {
            getFragmentManager().popBackStack(ExpiredLoyaltyLoginFragment.TAG, 0);
        }
    }

    @Override
    protected int getLayoutRes() {
        return com.p97.mfp.R.layout._v4_fragment_loyalty_change_pass_success;
    }
}
