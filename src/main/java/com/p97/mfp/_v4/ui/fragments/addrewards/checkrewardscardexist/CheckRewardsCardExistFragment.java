/*
 * Offers to add an existing rewards card or to enroll a new account, and keeps the loaded program
 * list and security questions in its arguments Bundle. When opened through
 * newProceedAddKrsCardInstance, it fetches programs on start. The presenter then either calls
 * showAddLoyalty, which starts the add-card flow at once, or calls showContent, which replaces the
 * arguments with the cards and questions so the buttons can read them later. The add and enroll
 * buttons both choose the phone-number enrollment screen when the all-town enrollment feature flag
 * is on.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.checkrewardscardexist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone.EnterKrsPhoneNumberFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone.SwitchKrsEnrollTypeFragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

public class CheckRewardsCardExistFragment extends PresenterFragment<CheckRewardsCardExistPresenter>
        implements CheckRewardsCardExistMVPView {

    public static final String TAG = CheckRewardsCardExistFragment.class.getSimpleName();

    @BindView(R.id.loadingContainer) View loadingContainer;

    public CheckRewardsCardExistFragment() {
    }

    /**
     * The arguments hold only the auto-proceed flag; they carry no cards or questions until
     * showContent replaces them.
     */
    public static CheckRewardsCardExistFragment newProceedAddKrsCardInstance() {
        CheckRewardsCardExistFragment fragment = new CheckRewardsCardExistFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoProceedRegistration", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the screen with data already loaded, so initView makes no request.
     */
    public static Fragment newInstance(LoyaltyCardType[] cards, KRSSecurityQuestions krsSecurityQuestions) {
        Fragment fragment = new CheckRewardsCardExistFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("questions", krsSecurityQuestions);
        arguments.putParcelableArray("cards", cards);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initView() {
        if (isAutoLoadingFlow()) {
            startAutoLoadingFlow();
        }
        Application.logFireBaseScreenLoaded(getActivity(), "CheckRewardCardScreen");
    }

    private void startAutoLoadingFlow() {
        getPresenter().requestAddLoyalty();
    }

    /**
     * Missing arguments and a missing flag both read as false, so only the auto-proceed factory
     * triggers a request.
     */
    private boolean isAutoLoadingFlow() {
        return getArguments() != null && getArguments().getBoolean("autoProceedRegistration");
    }

    @Override
    protected CheckRewardsCardExistPresenter generatePresenter() {
        return new CheckRewardsCardExistPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_check_reward_card_exist;
    }

    @OnClick(R.id.btnAddCard)
    public void onAddCardClicked() {
        // Each value is null when the arguments do not hold it, for example in the auto-loading
        // path before showContent has filled them in.
        LoyaltyCardType[] cards = (LoyaltyCardType[]) getArguments().getParcelableArray("cards");
        KRSSecurityQuestions krsQuestions = getArguments() == null ? null : (KRSSecurityQuestions) getArguments().getSerializable("questions");

        if (Application.getFeaturePreferences().featureAllTownKrsEnrollment().get()) {
            showEnrollByPhoneScreen(cards, krsQuestions);
        } else if (shouldShowPhoneNumber()) {
            SwitchKrsEnrollTypeFragment fragment = new SwitchKrsEnrollTypeFragment();
            // Card-number enrollment removes two back-stack entries and starts the add-card flow
            // with the same cards and questions; phone enrollment uses the shared helper.
            fragment.setListener(new SwitchKrsEnrollTypeFragment.OnActionListener() {
                @Override
                public void enrollByCardNumberClicked() {
                    getMainActivity().getSupportFragmentManager().popBackStack();
                    getMainActivity().getSupportFragmentManager().popBackStack();
                    getMainActivity().addRewardCardFlow(cards, krsQuestions);
                }

                @Override
                public void enrollByPhoneNumberClicked() {
                    showEnrollByPhoneScreen(cards, krsQuestions);
                }
            });
            addFragmentWithoutAnimation(fragment, SwitchKrsEnrollTypeFragment.TAG);
        } else {
            getMainActivity().getSupportFragmentManager().popBackStack();
            showAddLoyalty(cards);
        }

        Application.logFireBaseButtonClick(getContext(), "CheckRewardCardScreenAddButton");
    }

    @OnClick(R.id.btnEnrollAccount)
    public void onEnrollAccountClicked() {
        KRSSecurityQuestions krsSecurityQuestions = getArguments() == null ? null : (KRSSecurityQuestions) getArguments().getSerializable("questions");

        if (Application.getFeaturePreferences().featureAllTownKrsEnrollment().get()) {
            showEnrollByPhoneScreen(null, krsSecurityQuestions);
        } else {
            // Without the flag, enrollment needs at least one security question; a missing object,
            // a missing list or an empty list shows the unavailable message and keeps this screen
            // open.
            if (krsSecurityQuestions == null || krsSecurityQuestions.questions == null || krsSecurityQuestions.questions.isEmpty()) {
                showMessage(Application.getLocalizedString("v4_loyalty_service_unavailable"));

            } else {
                getMainActivity().getSupportFragmentManager().popBackStack();
                getMainActivity().showEnrollRewardCard(krsSecurityQuestions);
            }
        }

        Application.logFireBaseButtonClick(getContext(), "CheckRewardCardScreenEnrollAccount");
    }

    /**
     * Removes two back-stack entries before opening the phone-number screen from the right; cards
     * is null when this is reached from the enroll button.
     */
    public void showEnrollByPhoneScreen(LoyaltyCardType[] cards, KRSSecurityQuestions questions) {
        getMainActivity().getSupportFragmentManager().popBackStack();
        getMainActivity().getSupportFragmentManager().popBackStack();
        addFragmentFromTheRightSide(EnterKrsPhoneNumberFragment.newInstance(cards, questions), EnterKrsPhoneNumberFragment.TAG);
    }

    private boolean shouldShowPhoneNumber() {
        return true;
    }

    @OnClick({R.id.imageview_close})
    public void onCloseClicked() {
        getMainActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showAddLoyalty(LoyaltyCardType[] cards) {
        // Questions come from the arguments, so in the auto-loading path, where showContent was
        // not called, null is passed on.
        getMainActivity().addRewardCardFlow(cards, (KRSSecurityQuestions) getArguments().getSerializable("questions"));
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

    /**
     * Replaces the whole arguments Bundle, which drops the auto-proceed flag, so isAutoLoadingFlow
     * reads false from then on.
     */
    @Override
    public void showContent(LoyaltyCardType[] cards, KRSSecurityQuestions krsSecurityQuestions) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("questions", krsSecurityQuestions);
        arguments.putParcelableArray("cards", cards);
        setArguments(arguments);
    }


}
