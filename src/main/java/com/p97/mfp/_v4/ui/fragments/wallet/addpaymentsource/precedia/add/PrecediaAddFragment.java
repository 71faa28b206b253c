/*
 * On-screen keypads collect a new Precedia card in stages: card number, expiry date, CVV, and a
 * separate zip overlay. Every keypad press, stage tap and next tap is forwarded to the presenter.
 * The presenter calls back through the PrecediaAddMvpView methods to update the card widget, the
 * title and the look of the next arrow. toggleNextButton reads the presenter's state manager, so
 * the view and presenter share that state. Subclasses supply the presenter and showCardInfo. While
 * progress is shown, both next buttons are locked.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.local.model.MerchantCardInfo;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardFragment;
import com.p97.mfp._v4.ui.utils.view.DefaultAnimationListener;
import com.p97.mfp._v4.ui.widgets.MerchantCardInfoView;

public abstract class PrecediaAddFragment extends BaseAddCardFragment<PrecediaAddPresenter>
        implements PrecediaAddMvpView {

    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;

    @BindView(R.id.cardInfoContainer)
    MerchantCardInfoView cardInfoView;

    @BindView(R.id.icNext)
    ImageButton icNext;

    @BindView(R.id.zipIcNext)
    ImageButton zipIcNext;

    @BindView(R.id.tvAddFundingTitle)
    TextView tvTitle;

    /**
     * Bound to R.id.zipLoadingIndicator, while cvvloadingIndicator is bound to
     * R.id.loadingIndicator. showProgress and hideProgress toggle both together, whatever the
     * stage.
     */
    @BindView(R.id.zipLoadingIndicator)
    LoadingIndicator loadingIndicator;

    @BindView(R.id.loadingIndicator)
    LoadingIndicator cvvloadingIndicator;

    @BindView(R.id.baseContainer)
    View cardInfoContainer;

    @BindView(R.id.zipContainer)
    View zipCodeContainer;

    /**
     * Confirmation overlay. The close icon shows it, and either of its two buttons hides it.
     */
    @BindView(R.id.closeContainer)
    View closeContainer;

    @Override
    protected void initView() {
        super.initView();

        // onReady runs after the base setup but before any listener below is attached. Keypad and
        // stage input therefore reaches the presenter only once initView has finished.
        getPresenter().onReady();

        // The three stage taps are forwarded without any checks, so the presenter alone decides
        // whether a stage can be entered.
        cardInfoView.setOnChangeStageClickListener(new MerchantCardInfoView.OnChangeStageClickListener() {
            @Override
            public void onFirstStageClicked() {
                getPresenter().onGoToFirstStageClicked();
            }

            @Override
            public void onSecondStageClicked() {
                getPresenter().onGoToSecondStageClicked();
            }

            @Override
            public void onThirdStageClicked() {
                getPresenter().onGoToThirdStageClicked();
            }
        });

        // Both keypads get listeners from the same factory, so a digit reaches the presenter with
        // no record of which keypad sent it.
        gelKeyboard.setOnNumberClickListener(getKeyboardListener());

        // The zip keypad has no bound field. It is looked up inside the zip container, so a layout
        // without R.id.zipGelKeyboard there makes findViewById return null and the next line
        // throw.
        GELKeyboard zipGelKeyboard = zipCodeContainer.findViewById(R.id.zipGelKeyboard);
        zipGelKeyboard.setOnNumberClickListener(getKeyboardListener());
    }

    /**
     * Returns a new listener on each call. Each one forwards digits and backspace to the presenter
     * unchanged.
     */
    private GELKeyboard.OnItemClickListener getKeyboardListener() {
        return new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int i) {
                getPresenter().onNumberClicked(i);
            }

            @Override
            public void onBackClicked() {
                getPresenter().onBackClicked();
            }
        };
    }

    @Override
    public void updateCardNumber(MerchantCardInfo cardNumber) {
        cardInfoView.setCardNumber(cardNumber);
    }

    @Override
    public void updateCardDate(String cardDate) {
        cardInfoView.setCardDate(cardDate);
    }

    @Override
    public void updateCvvNumber(String cvvNumber) {
        cardInfoView.setCvv(cvvNumber);
    }

    @Override
    public void updateZipCodeNumber(String zipCode) {
        // Looked up on every update instead of being cached. It must exist inside zipContainer.
        TextView tvZipCode = zipCodeContainer.findViewById(R.id.tvZipCode);
        tvZipCode.setText(zipCode);
    }

    @Override
    public void toggleNextButton(boolean toggle) {
        ImageButton nextBtn;
        PrecediaAddPresenter presenter = getPresenter();

        // The zip overlay has its own next arrow. For example, toggle(true) while the state is
        // INPUT_ZIP highlights zipIcNext, and in any other state it highlights icNext.
        if (presenter.stateManager.getCurrentState().equals(PrecediaAddStateManager.State.INPUT_ZIP)) {
            nextBtn = zipIcNext;
        } else {
            nextBtn = icNext;
        }

        // true selects the highlighted arrow and false selects the dimmed one. This changes only
        // the background, not whether the button is enabled.
        int standard = toggle ? R.drawable._v4_ic_arrow_selected : R.drawable._v4_ic_arrow_unselected;
        nextBtn.setBackground(getContext().getDrawable(standard));
    }

    /**
     * Both arrows share this handler, so the presenter acts on its current state rather than on
     * which button was tapped.
     */
    @OnClick({R.id.icNext, R.id.zipIcNext})
    public void onNextClicked() {
        getPresenter().onNextClicked();
    }

    @OnClick(R.id.icZipClose)
    public void onZipCloseClicked() {
        zipCodeContainer.setVisibility(View.GONE);
        getPresenter().onZipClosed();
    }

    @OnClick(R.id.imageview_close)
    public void onCloseClicked() {
        closeContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_no)
    public void onCloseAccepted() {
        getFragmentManager().popBackStack();
        closeContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.button_yes)
    public void onCloseRejected() {
        closeContainer.setVisibility(View.GONE);
    }

    @Override
    public void showInputCardNumber(MerchantCardInfo cardInfo) {
        cardInfoView.showInputCardNumber();
        tvTitle.setText(Application.getLocalizedString("v4_add_card_number_title"));
    }

    @Override
    public void showInputZip(MerchantCardInfo cardInfo) {
        // Shows the zip overlay above the card stages. The title is not changed.
        zipCodeContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInputCardDate(MerchantCardInfo cardInfo, boolean filledState) {
        // filledState is passed straight to the card widget's date stage.
        cardInfoView.showInputDateState(filledState);
        tvTitle.setText(Application.getLocalizedString("v4_add_card_expiration_title"));
    }

    @Override
    public void showInputCvv(MerchantCardInfo cardInfo) {
        cardInfoView.showInputCvvState();

        tvTitle.setText(Application.getLocalizedString("v4_add_card_cvv_title"));
    }

    private String formatCardDate(String cardDate) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cardDate.length(); i++) {
            if (i == 2) {
                stringBuilder.append("/");
            }
            stringBuilder.append(cardDate.charAt(i));
        }
        return stringBuilder.toString();
    }

    @Override
    public void showProgress() {
        // Disables both next arrows so another next tap cannot reach the presenter until
        // hideProgress runs.
        blockInteraction(true);

        loadingIndicator.setVisibility(View.VISIBLE);
        cvvloadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        blockInteraction(false);

        loadingIndicator.setVisibility(View.GONE);
        cvvloadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Sets enabled, clickable and focusable together on both arrows. For example, block=true sets
     * all six flags to false.
     */
    private void blockInteraction(boolean block) {
        zipIcNext.setEnabled(!block);
        zipIcNext.setClickable(!block);
        zipIcNext.setFocusable(!block);

        icNext.setEnabled(!block);
        icNext.setClickable(!block);
        icNext.setFocusable(!block);
    }

    private void hideContainer(View container) {
        Animation slideToRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_right);
        slideToRight.setAnimationListener(new DefaultAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(View.GONE);
            }
        });

        container.startAnimation(slideToRight);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_add_fundings;
    }
}
