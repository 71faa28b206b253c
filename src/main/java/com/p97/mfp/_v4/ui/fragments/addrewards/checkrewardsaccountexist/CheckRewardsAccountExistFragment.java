/*
 * Asks the user whether they already have a rewards account and routes them on from the answer. A
 * "yes" asks the presenter for loyalty programs, which come back through showAddLoyalty and open
 * the add-existing-card screen. A "no" branches on the flow string stored in the arguments: the
 * login flow pushes a second copy of this screen in the register flow with a different question,
 * and any other flow starts registration step one. The same flow string decides how many
 * back-stack entries the close confirmation removes.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.checkrewardsaccountexist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.addexisting.AddExistingCardFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.closeloyaltyregisterconfirmation.CloseLoyaltyRegisterConfirmationFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.RegisterStep1Fragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;

import java.util.ArrayList;

public class CheckRewardsAccountExistFragment extends PresenterFragment<CheckRewardsAccountExistPresenter>
    implements CheckRewardsAccountExistMVPView {

    public static final String TAG = CheckRewardsAccountExistFragment.class.getSimpleName();
    /**
     * Values for the FLOW argument; only LOGIN_FLOW is ever compared, so a null or unknown flow
     * behaves like REGISTER_FLOW.
     */
    public static final String LOGIN_FLOW = "login_flow";
    public static final String REGISTER_FLOW = "register_flow";
    public static final String FLOW = "flow";

    @BindView(R.id.loadingContainer) View loadingContainer;
    @BindView(com.p97.bsmart.R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tvSubtitle) TextView tvSubtitle;

    /**
     * The flow and the optional subtitle are read back from the arguments in initView and on each
     * click without a null check, so the fragment must be created through this method.
     */
    public static CheckRewardsAccountExistFragment newInstance(String flow, String title) {
        CheckRewardsAccountExistFragment fragment = new CheckRewardsAccountExistFragment();
        Bundle arguments = new Bundle();
        arguments.putString(FLOW, flow);
        arguments.putString("TITLE", title);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initView() {
        String title = getArguments().getString("TITLE");
        // A null title leaves the subtitle text from the layout in place.
        if (title != null) tvSubtitle.setText(title);
        // Toolbar navigation does not leave the screen directly; it first opens a confirmation
        // overlay.
        toolbar.setNavigationClickListener(v -> showConfirmationScreen());
        Application.logFireBaseScreenLoaded(getActivity(), "CheckRewardAccountScreen");
    }

    @Override
    protected CheckRewardsAccountExistPresenter generatePresenter() {
        return new CheckRewardsAccountExistPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_check_reward_account_exist;
    }

    @OnClick(R.id.btnYesAccount)
    public void onYesAccountClicked() {
        // In every flow the presenter is asked for programs, so an existing account can be added.
        getPresenter().requestAddLoyalty();

        Application.logFireBaseButtonClick(getActivity(), "YesAccountButton");
    }

    @OnClick(R.id.btnNoAccount)
    void onNoAccountClicked() {
        // Only the login flow leads to the second question screen, and that copy runs in
        // REGISTER_FLOW, so answering no there opens registration step one.
        if (LOGIN_FLOW.equals(getArguments().getString(FLOW)))
            startExistingCardFlow();
        else
            startRegisterCardFlow();

        Application.logFireBaseButtonClick(getContext(), "NoAccountButton");
    }

    private void showConfirmationScreen() {
        CloseLoyaltyRegisterConfirmationFragment fragment = new CloseLoyaltyRegisterConfirmationFragment();
        fragment.setRemoveActionListener(() -> {
            // Outside the login flow two entries are removed, one at once and one queued; in the
            // login flow only the queued pop runs.
            if (!LOGIN_FLOW.equals(getArguments().getString(FLOW)))
                getFragmentManager().popBackStackImmediate();
            getFragmentManager().popBackStack();
        });
        addFragmentWithoutAnimation(fragment, CloseLoyaltyRegisterConfirmationFragment.TAG);
    }

    private void startExistingCardFlow() {
        CheckRewardsAccountExistFragment fragment = CheckRewardsAccountExistFragment.newInstance(REGISTER_FLOW, Application.getLocalizedString("v4_kwik_rewards_existed_card_question"));
        // Its own tag: the login-flow copy below it already holds TAG, and A1 holds the card-exist one.
        getMainActivity().showFragment(fragment, CheckRewardsAccountExistFragment.TAG + REGISTER_FLOW);
    }

    private void startRegisterCardFlow() {
        addFragmentFromTheRightSide(RegisterStep1Fragment.newInstance(), RegisterStep1Fragment.TAG);
    }

    /**
     * Receives the processed program list from the presenter, which calls this only with a
     * successful, non-empty list.
     */
    @Override
    public void showAddLoyalty(ArrayList<LoyaltyCardTypeV5> cards) {
        addFragmentFromTheRightSide(AddExistingCardFragment.newInstance(cards), AddExistingCardFragment.TAG);
    }

    @Override
    public void showProgress() {
        loadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        getMainActivity().showSnackbar(message);
    }
}
