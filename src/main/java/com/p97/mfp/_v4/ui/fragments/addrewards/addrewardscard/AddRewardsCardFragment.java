/*
 * Drives a multi-stage screen for adding a rewards card: a card number typed on an in-app numeric
 * keypad, then an activation code, a last name or a PIN, with the presenter holding the typed
 * values and calling back into the view methods here to redraw each stage. The arguments bundle
 * picks the flow: validating a given card number, adding by phone number, or the default flow with
 * card types and security questions. initView must run first, because it registers the card types'
 * pattern matchers, wires the keypad, stage taps and back key to the presenter, and captures the
 * root view that later methods use. A global layout listener estimates the soft keyboard height,
 * which later lifts snackbars and decides whether to open the keyboard. On success the loyalty
 * list is refreshed and the screen either returns to its caller or opens the new card's details.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.local.model.LoyaltyPatternMatcher;
import com.p97.mfp._data.local.model.RewardCardInfo;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.enrollrewardscard.EnrollRewardsCardFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.cancelloyaltyregistration.CancelLoyaltyRegistrationFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation.RemoveLoyaltyCardConfirmationFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.mfp._v4.ui.widgets.MerchantCardInfoView;
import com.p97.mfp._v4.ui.widgets.RewardsCardInfoView;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.bussinessobject.SecurityData;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AddRewardsCardFragment extends PresenterFragment<AddRewardsCardPresenter> implements AddRewardsCardMVPView {

    public static final String TAG = AddRewardsCardFragment.class.getSimpleName();
    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;
    @BindView(R.id.cardInfoContainer)
    RewardsCardInfoView cardInfoView;
    @BindView(R.id.icNext)
    ImageButton icNext;
    @BindView(R.id.tvAddFundingTitle)
    TextView tvTitle;
    @BindView(R.id.loadingIndicator)
    LoadingIndicator loadingIndicator;
    @BindView(R.id.keyboardGuideline)
    Guideline keyboardGuideline;
    /**
     * Last estimated soft keyboard height in pixels, or 0 while it is judged hidden; written only
     * by the layout listener.
     */
    private int keyboardHeight;
    /**
     * Fragment root view captured in initView; showMessage, backPressed and the layout listener
     * all use it, so they rely on initView having run.
     */
    private View view;
    private OnCompleteListener onCompleteListener;
    /**
     * Kept with the listener below so onDestroyView can detach it from the activity's content
     * view, which outlives this fragment's views.
     */
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Validate flow: the card number comes from the caller, so no card types are stored and the
     * first stage cannot be reopened for editing.
     */
    public static Fragment createForValidateKrsCard(String cardNumber) {
        Fragment fragment = new AddRewardsCardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("validateKrsFlow", true);
        bundle.putString("cardNumber", cardNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The phone number is stored under the same "cardNumber" key that the validate flow uses for a
     * card number.
     */
    public static Fragment createForAddByPhoneNumber(LoyaltyCardType[] loyaltyCardTypes, String phoneNumber) {
        Fragment fragment = new AddRewardsCardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("addByPhoneNumber", true);
        bundle.putParcelableArray("cards", loyaltyCardTypes);
        bundle.putString("cardNumber", phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Default flow; the questions are only read later, when the screen hands off to the enroll
     * screen.
     */
    public static Fragment newInstance(LoyaltyCardType[] loyaltyCardTypes, KRSSecurityQuestions questions) {
        Fragment fragment = new AddRewardsCardFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArray("cards", loyaltyCardTypes);
        bundle.putSerializable("questions", questions);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected AddRewardsCardPresenter generatePresenter() {
        return new AddRewardsCardPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_add_rewards_card;
    }

    @Override
    protected void initView() {

        // Registered first so keyboard height tracking is active before any stage is shown.
        registerViewObserver();

        Parcelable[] parcelableArray = getArguments().getParcelableArray("cards");
        // With no "cards" argument this single null slot is iterated and skipped, so no pattern
        // matcher is added.
        LoyaltyCardType[] cards = new LoyaltyCardType[1];
        if(parcelableArray != null){
            // Copying with an explicit class turns the Parcelable[] into a LoyaltyCardType[]; an
            // element of any other type makes the copy throw.
            cards= Arrays.copyOf(parcelableArray, parcelableArray.length,LoyaltyCardType[].class);

        }
        for (LoyaltyCardType cardType : cards) {
            if (cardType == null || cardType.loyaltyProgramType == null) continue;
            LoyaltyPatternMatcher matcher = new LoyaltyPatternMatcher(cardType.length, cardType.pattern);
            getPresenter().addCardPatternMatcher(matcher);

            if (cardType.loyaltyProgramType.equals("FIS")) {
                // Writes a static limit shared with every later instance; for lengths {16, 19} it
                // becomes 19, and if several FIS types are present the last one wins.
                AddRewardsCardManager.CARD_NUMBER_MAX_LENGTH = Collections.max(Arrays.asList(cardType.length));
                getPresenter().setCardRegisterState(AddRewardsCardManager.State.INPUT_CARD_NUMBER_STAGE_FIS);
            }
        }

        // The validate flow seeds the presenter with the supplied card number.
        if (checkIsFromEditScreenFlow()) {
            getPresenter().attachCardAfterLogoutFlow(getArguments().getString("cardNumber"));
        }
        if (getArguments() != null && getArguments().getBoolean("addByPhoneNumber")) {
            getPresenter().addByPhoneNumberFlow(getArguments().getString("cardNumber"));
        }

        if (Application.getFeaturePreferences().featureCardControlLastNamePinCombined().get()) {
            cardInfoView.setUpCombinedView();
        }

        // Sized from the shared limit, so a FIS type set above affects the card number text size.
        cardInfoView.setMaxCardLengthAndShrinkTextSize(AddRewardsCardManager.CARD_NUMBER_MAX_LENGTH);

        cardInfoView.setOnChangeStageClickListener(new MerchantCardInfoView.OnChangeStageClickListener() {
            @Override
            public void onFirstStageClicked() {
                // In the validate flow the card number came from the caller, so going back to the
                // first stage only shows a message.
                if (!checkIsFromEditScreenFlow()) {
                    getPresenter().onGoToFirstStageClicked();
                } else {
                    showMessage("Can't edit card number");
                }

                Application.logFireBaseButtonClick(getContext(), "AddRewardCardFirstStage");
            }

            @Override
            public void onSecondStageClicked() {
                getPresenter().onGoToSecondStageClicked();

                Application.logFireBaseButtonClick(getContext(), "AddRewardCardSecondStage");
            }

            @Override
            public void onThirdStageClicked() {
                getPresenter().onGoToThirdStageClicked();

                Application.logFireBaseButtonClick(getContext(), "AddRewardCardThirdStage");
            }
        });

        cardInfoView.getEtUsername().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done acts like the next button, but the click is logged for every editor action,
                // and returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    onNextClicked();

                Application.logFireBaseButtonClick(getContext(), "AddRewardCardEditUserName");

                return false;
            }
        });

        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                getPresenter().onNumberClicked(number);
            }

            @Override
            public void onBackClicked() {
                getPresenter().onBackClicked();
            }
        });

        view = getView();
        // The root view must be focusable and focused to receive the back key through the key
        // listener below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so the matching key-up does not open a second
                // cancel dialog; returning true stops further back handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    backPressed();
                    return true;
                }
                return false;
            }
        });

        Application.logFireBaseScreenLoaded(getContext(), "AddRewardCardScreen");
    }

    /**
     * Hides the soft keyboard, then shows the cancel confirmation 300 ms later; the activity check
     * skips the dialog if the fragment was detached in the meantime.
     */
    private void backPressed() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    CancelLoyaltyRegistrationFragment fragment = new CancelLoyaltyRegistrationFragment();
                    fragment.setRemoveActionListener(new CancelLoyaltyRegistrationFragment.RemoveActionListener() {
                        @Override
                        public void onRemoveAction() {
                            // Confirming the cancel pops two back-stack entries.
                            getMainActivity().getSupportFragmentManager().popBackStack();
                            getMainActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
                    addFragmentWithoutAnimation(fragment, CancelLoyaltyRegistrationFragment.TAG);
                }
            }
        }, 300);
    }


    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    private boolean checkIsFromEditScreenFlow() {
        // True only when the validate flag was set when the fragment was created.
        return getArguments().containsKey("validateKrsFlow") && isValidateKrsFlow();
    }

    /**
     * Reached from the next button binding and from the Done action on the username field.
     */
    @OnClick(R.id.icNext)
    public void onNextClicked() {
        getPresenter().onNextClicked();

        Application.logFireBaseButtonClick(getActivity(), "NextStep");
    }

    @OnClick(R.id.imageview_close)
    public void onCloseClicked() {
        backPressed();
    }

    @Override
    public void toggleNextButton(boolean on) {

        // Only the arrow image changes here; whether the button accepts taps is set by
        // blockInteractionAndShowProgress and hideProgress.
        int drawableRes = on ? R.drawable._v4_ic_arrow_selected : R.drawable._v4_ic_arrow_unselected;

        icNext.setBackground(getContext().getDrawable(drawableRes));
    }

    @Override
    public void updateCardNumber(String cardNumber) {
        cardInfoView.setCardNumber(cardNumber);
    }

    @Override
    public void updatePin(String pin) {
        cardInfoView.setPin(pin);
    }

    @Override
    public void updateValidationCode(String validationCode) {
        cardInfoView.setValidationCode(validationCode);
    }

    @Override
    public void showInputCardNumber(RewardCardInfo cardInfo) {
        tvTitle.setText(Application.getLocalizedString("v4_loyalty_krs_add_card_number_title"));

        gelKeyboard.setVisibility(View.VISIBLE);

        cardInfoView.showInputCardNumberAndHideKeyboard();
    }

    @Override
    public void blockInteractionAndShowProgress() {
        icNext.setEnabled(false);
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        icNext.setEnabled(true);
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Needs the root view from initView to find the content view that anchors the snackbar.
        Snackbar snackbar = Snackbar.make(view.findViewById(R.id.content),
                message, Snackbar.LENGTH_SHORT);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        // A bottom margin equal to the keyboard height keeps the snackbar above an open keyboard,
        // e.g. 860 px up while it shows and flush at the bottom when keyboardHeight is 0.
        params.setMargins(0, 0, 0, keyboardHeight);
        snackbar.getView().setLayoutParams(params);
        snackbar.show();
    }

    @Override
    public void showCardAdded(final LoyaltyCard card) {
        // The indicator is shown before the checks, so an early return leaves it visible and
        // performs no navigation or refresh.
        loadingIndicator.setVisibility(View.VISIBLE);
        if (getActivity() == null || !getActivity().hasWindowFocus()) {
            return;
        }

        // A list found by tag is refreshed directly; otherwise every LoyaltyListFragment in this
        // fragment manager is refreshed.
        Fragment loyaltyListFragment = getMainActivity().findFragmentByTag(LoyaltyListFragment.TAG);
        if (loyaltyListFragment != null) {
            ((LoyaltyListFragment) loyaltyListFragment).refresh(null);
        } else {
            List<Fragment> fragments = getFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof LoyaltyListFragment) {
                    ((LoyaltyListFragment) fragment).refresh(null);
                }

            }
        }

        // Validate flow returns to its caller and notifies the listener if one is set; other flows
        // replace this screen with the new card's details.
        if (isValidateKrsFlow()) {
            getMainActivity().getSupportFragmentManager().popBackStack();
            if (onCompleteListener != null) {
                onCompleteListener.onComplete();
            }
        } else {
            getMainActivity().getSupportFragmentManager().popBackStack();
            addFragmentFromTheRightSide(LoyaltyCardDetailsFragment.newInstance(card), LoyaltyCardDetailsFragment.TAG);
        }

        getMainActivity().reloadFundingsIfNeeded();

        // Points are updated with a SecurityData built from two empty strings.
        SecurityData securityData = new SecurityData("", "");
        getMainActivity().updateKRSPoints(card.getMainDisplayText(), securityData);

        Application.logFireBaseScreenLoaded(getContext(), "AddRewardCardAdded");
    }

    private boolean isValidateKrsFlow() {
        return getArguments().getBoolean("validateKrsFlow");
    }

    @Override
    public void showInputValidationCode(RewardCardInfo cardInfo) {

        tvTitle.setText(Application.getLocalizedString("v4_loyalty_krs_activation_code_title"));

        AndroidUtils.hideSoftKeyboard(getActivity());

        cardInfoView.showInputActivationCode();
    }

    @Override
    public void showEnrollRewardCardFlow() {
        // Pops this screen before pushing enrollment; the questions are null unless the fragment
        // was made by newInstance.
        getFragmentManager().popBackStack();
        addFragmentFromTheRightSide(EnrollRewardsCardFragment.newInstance((KRSSecurityQuestions) getArguments().getSerializable("questions"),
                getPresenter().getCardNumber()), EnrollRewardsCardFragment.TAG);
    }

    @Override
    public void showEnrollRewardCardWithActivationCodeFromServer(String activationCode) {
        // Unlike showEnrollRewardCardFlow, nothing is popped, so this screen stays beneath the
        // enroll screen.
        addFragmentFromTheRightSide(EnrollRewardsCardFragment.newInstanceWithActivationCodeFromServer((KRSSecurityQuestions) getArguments().getSerializable("questions"),
                getPresenter().getCardNumber(), activationCode), EnrollRewardsCardFragment.TAG);
    }

    @Override
    public void setCardRegisterState(AddRewardsCardManager.State state) {
        // Forwards the stage state to the presenter, which owns it.
        getPresenter().setCardRegisterState(state);
    }

    @Override
    public void showSecondStage(boolean shouldHideKeyboard) {
        // Only UNACTIVATED and ACTIVATED cards change the stage; any other mode just logs the
        // screen.
        switch (cardInfoView.getMode()) {
            case UNACTIVATED:

                tvTitle.setText(Application.getLocalizedString("v4_loyalty_krs_activation_code_title"));

                AndroidUtils.hideSoftKeyboard(getActivity());

                cardInfoView.showInputActivationCode();

                break;

            case ACTIVATED:

                tvTitle.setText(Application.getLocalizedString("v4_loyalty_krs_last_name_title"));

                // The numeric keypad is hidden because the last name is typed on the system
                // keyboard.
                gelKeyboard.setVisibility(View.INVISIBLE);

                cardInfoView.setUserNameListener(new RewardsCardInfoView.OnUserNameListener() {
                    @Override
                    public void userNameChanged(String userName) {
                        getPresenter().userNameChanged(userName);
                    }

                    @Override
                    public void onFocusChanged(boolean hasFocus) {
                        if (hasFocus) {
                            getPresenter().onGoToSecondStageClicked();
                            // Opens the system keyboard only when the layout listener judges it
                            // hidden, so focusing the field while it is open does not request it
                            // again.
                            if (keyboardHeight == 0) {
                                AndroidUtils.showSoftKeyboard();
                            }
                        }
                    }
                });
                // In the validate flow the supplied card number is passed along with the name
                // input.
                if (isValidateKrsFlow()) {
                    cardInfoView.showInputUserName(shouldHideKeyboard, getArguments().getString("cardNumber"));
                } else {
                    cardInfoView.showInputUserName(shouldHideKeyboard);
                }

                break;
        }

        Application.logFireBaseScreenLoaded(getActivity(), "AddRewardCardSecondStage");
    }

    /**
     * Same as the ACTIVATED branch of showSecondStage, except focusing the name field never forces
     * the system keyboard open.
     */
    @Override
    public void showInputUserName(RewardCardInfo cardInfo, boolean shouldHideKeyboard) {
        tvTitle.setText(Application.getLocalizedString("v4_loyalty_krs_last_name_title"));

        gelKeyboard.setVisibility(View.INVISIBLE);

        cardInfoView.setUserNameListener(new RewardsCardInfoView.OnUserNameListener() {
            @Override
            public void userNameChanged(String userName) {
                getPresenter().userNameChanged(userName);
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    getPresenter().onGoToSecondStageClicked();
                }
            }
        });
        if (isValidateKrsFlow()) {
            cardInfoView.showInputUserName(shouldHideKeyboard, getArguments().getString("cardNumber"));
        } else {
            cardInfoView.showInputUserName(shouldHideKeyboard);
        }
    }

    @Override
    public void showInputPin(RewardCardInfo cardInfo) {
        tvTitle.setText(Application.getLocalizedString("v4_loyalty_krs_enter_pin"));

        cardInfoView.showInputPin();

        // Brings the numeric keypad back after the last-name stage hid it.
        gelKeyboard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        // Leaves the activity window in pan mode for input; the setting stays on the window after
        // this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the activity's content view, so without removal it would keep
        // firing and touch this fragment's views after they are destroyed.
        if (contentView != null && globalLayoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        contentView = null;
        globalLayoutListener = null;
        super.onDestroyView();
    }

    private void registerViewObserver() {
        // Without an activity nothing is registered and contentView stays null, which
        // onDestroyView tolerates.
        if (getActivity() == null) return;
        // The window's content view, not the full decor view, is both measured and observed.
        final View decorView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        contentView = decorView;

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private final Rect windowVisibleDisplayFrame = new Rect();
            private int lastVisibleDecorViewHeight;

            @Override
            public void onGlobalLayout() {
                int statusBarHeight = 0;
                if (isAdded() && getActivity() != null) {
                    // Status bar height comes from the platform "status_bar_height" dimension when
                    // the fragment is attached; otherwise it stays 0.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    }
                }

                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

                // A height change of more than 150px is treated as the soft keyboard showing or hiding
                if (lastVisibleDecorViewHeight != 0) {
                    if (lastVisibleDecorViewHeight > visibleDecorViewHeight + 150) {
                        // Example: content view height 1800, visible frame bottom 1000 and status
                        // bar 60 give 1800 - 1000 + 60 = 860 px.
                        keyboardHeight = decorView.getHeight() - windowVisibleDisplayFrame.bottom + statusBarHeight;
                    } else if (lastVisibleDecorViewHeight + 150 < visibleDecorViewHeight) {
                        keyboardHeight = 0;
                        // Focus is given back to the root view on a later pass so the back-key
                        // listener works again after the keyboard closes.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setFocusableInTouchMode(true);
                                view.requestFocus();
                            }
                        });
                    }
                }
                // Changes of 150 px or less only move the baseline and leave keyboardHeight as it
                // was.
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });
    }

    /**
     * Called only by showCardAdded in the validate flow, and only if a listener was set.
     */
    public interface OnCompleteListener {
        void onComplete();
    }
}
