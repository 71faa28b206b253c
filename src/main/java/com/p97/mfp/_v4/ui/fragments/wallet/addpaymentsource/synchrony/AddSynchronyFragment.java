/*
 * Adds a Synchrony card through several panels. The on-screen and CID keyboards forward each digit
 * and back press to AddSynchronyPresenter, which calls back into the show/update methods to change
 * stage and redraw the card. For the security code, onShowGetSecurityCode fills the phone spinner
 * and phoneIdMap, the user picks a phone and text or call delivery, and onRequestCodeButton sends
 * the chosen phone id. Four digits typed into pinField then go to checkSecurityCode. While a
 * request runs, showProgress shows every loading indicator and disables the next and send buttons
 * until hideProgress; showCardInfo reloads fundings and leaves the screen.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.utils.UIUtils;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.gelsdk.widget.pinform.PinField;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.local.model.MerchantCardInfo;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardFragment;
import com.p97.mfp._v4.ui.utils.view.DefaultAnimationListener;
import com.p97.mfp._v4.ui.widgets.MerchantCardInfoView;
import com.p97.mfp._v4.ui.widgets.SynchronyCardInfoView;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.p97.opensourcesdk.network.responses.synchrony.SynchronyRegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class AddSynchronyFragment extends BaseAddCardFragment<AddSynchronyPresenter> implements AddSynchronyMvpView {

    public static final String TAG = AddSynchronyFragment.class.getName();

    @BindView(R.id.baseContainer)
    View cardInfoContainer;
    @BindView(R.id.loadingIndicator)
    LoadingIndicator cardInfoLoadingIndicator;

    @BindView(R.id.cardInfoContainer)
    SynchronyCardInfoView cardInfoView;
    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;
    @BindView(R.id.icNext)
    ImageButton icNext;
    @BindView(R.id.tvHelpTitle)
    View tvHelpTitle;
    @BindView(R.id.zipIcNext)
    ImageButton zipIcNext;
    @BindView(R.id.zipLoadingIndicator)
    LoadingIndicator loadingIndicator;
    @BindView(R.id.tvAddFundingTitle)
    TextView tvTitle;
    @BindView(R.id.help_container)
    View help_container;
    @BindView(R.id.closeContainer)
    View closeContainer;


    /**
     * True while the help panel and its title are shown; the help and CID close buttons both read
     * and flip it.
     */
    private boolean helpOpened;

    @BindView(R.id.cidContainer)
    View cidCodeContainer;

    @BindView(R.id.getSecurityCodeContainer)
    View getSecurityCodeContainer;

    @BindView(R.id.inputSecurityCodeContainer)
    View inputSecurityCodeContainer;

    @BindView(R.id.sendCodeButton)
    View sendCodeButton;

    @BindView(R.id.getCodeLoadingIndicator)
    LoadingIndicator getCodeLoadingIndicator;

    @BindView(R.id.inputSecurityLoadingIndicator)
    LoadingIndicator inputSecurityLoadingIndicator;

    @BindView(R.id.button_get_code_call)
    Button button_get_code_call;

    @BindView(R.id.button_get_code_text)
    Button button_get_code_text;

    @BindView(R.id.spinnerPhones)
    Spinner spinnerPhones;

    @BindView(R.id.pinField)
    PinField pinField;

    @BindView(R.id.inputSecurityCodKeyboard)
    GELKeyboard inputSecurityCodKeyboard;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Maps each phone's last-four string to its id. It is null until onShowGetSecurityCode runs,
     * and a repeated last-four value keeps only the later id.
     */
    private Map<String, Integer> phoneIdMap;
    /**
     * Counts digits typed into pinField since the last submit or clear, from 0 to 4.
     */
    private int pinDigitNumber = 0;
    /**
     * Delivery channel passed to requestSecurityCode: true means text, false means call. It starts
     * as text and is switched only by the two get-code buttons.
     */
    boolean isTextDelivery = true;


    @Override
    protected void initView() {
        super.initView();

        spinnerPhones.findViewById(R.id.textview_header).setVisibility(View.GONE);

        // Stage taps on the card view are forwarded to the presenter, which decides which input
        // state to show.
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

        cardInfoView.setCardNumberHint(Application.getLocalizedString("v4_add_card_number_default_value"));
        int textColor = UIUtils.getAttrColor(getContext(), R.attr.textColorWhiteToGray);
        cardInfoView.setCardNumberHintColor(textColor);
        gelKeyboard.setOnNumberClickListener(getKeyboardListener());
        // The CID keyboard uses the same forwarding listener, so the presenter receives digits
        // from whichever keyboard is on screen.
        final GELKeyboard cidKeyboard = cidCodeContainer.findViewById(R.id.zipGelKeyboard);
        cidKeyboard.setOnNumberClickListener(getKeyboardListener());

        // This keyboard does not go through the presenter: digits go straight into pinField, and
        // the fragment counts them itself.
        inputSecurityCodKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {

            @Override
            public void onNumberClicked(int number) {
                pinDigitNumber++;
                pinField.insertNumber(number);

                // On the fourth digit the code is submitted, then the field and counter are reset
                // so a retry starts empty. Example: typing 1, 2, 3, 4 moves the counter to 4 and
                // submits "1234".
                if (pinDigitNumber == 4) {
                    onAddCard();
                    pinField.clear();
                    pinDigitNumber = 0;
                }
            }

            @Override
            public void onBackClicked() {
                pinDigitNumber--;
                // The clamp keeps the count in step with an empty field. Without it, a back press
                // at 0 then four digits would count -1 to 3 and never reach 4.
                if (pinDigitNumber < 0) {
                    pinDigitNumber = 0;
                }
                pinField.onBackClicked();
            }
        });

        // Toolbar navigation hides only the code-input panel, leaving the other panels as they
        // are.
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSecurityCodeContainer.setVisibility(View.GONE);
            }
        });

        // Needs non-null arguments. When isFirstStep is true, the presenter is moved to the first
        // stage at startup.
        boolean isFirstStep = getArguments().getBoolean("isFirstStep", false);

        if (isFirstStep) {
            getPresenter().onGoToFirstStageClicked();
        }
    }

    /**
     * Builds a new listener on each call that passes digits and back presses to the presenter.
     */
    private GELKeyboard.OnItemClickListener getKeyboardListener() {
        return new GELKeyboard.OnItemClickListener() {

            @Override
            public void onNumberClicked(int number) {
                getPresenter().onNumberClicked(number);
            }

            @Override
            public void onBackClicked() {
                getPresenter().onBackClicked();
            }
        };
    }


    @Override
    protected AddSynchronyPresenter generatePresenter() {
        return new AddSynchronyPresenter();
    }

    @Override
    public void showInputCardNumber(MerchantCardInfo numberInfo) {
        cardInfoView.showInputCardNumber();
        tvTitle.setText(Application.getLocalizedString("v4_add_card_number_title"));

    }

    @Override
    public void updateCardNumber(MerchantCardInfo numberInfo) {
        cardInfoView.setCardNumber(numberInfo.getCardNumber());
    }

    @Override
    public void updateCvvNumber(String cvv) {
        cardInfoView.setCvv(cvv);
    }


    @Override
    public void updateCIDCodeNumber(String cid) {
        // The CID text view is looked up inside the CID container on every update.
        TextView tvCid = cidCodeContainer.findViewById(R.id.tvCid);
        tvCid.setText(cid);
    }

    @Override
    public void onShowGetSecurityCode(SynchronyRegisterResponse result) {
        getSecurityCodeContainer.setVisibility(View.VISIBLE);
        getSecurityCodeContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_right));

        // Fills the spinner and the map in one pass, so the spinner shows last-four strings and
        // onRequestCodeButton can turn the chosen string back into an id. Example: a phone with id
        // 7 and last four "1234" gives the spinner item "1234" and the map entry "1234" to 7.
        final SynchronyRegisterResponse.PhoneNumber[] phoneNumberArray = result.phoneNumbers;
        phoneIdMap = new HashMap<>(phoneNumberArray.length) ;

        String[] lastFourDigits = new String[phoneNumberArray.length];
        for (int i = 0; i < phoneNumberArray.length; i++) {
            lastFourDigits[i] = phoneNumberArray[i].phoneLastFour;
            phoneIdMap.put(phoneNumberArray[i].phoneLastFour, phoneNumberArray[i].id);
        }
        spinnerPhones.setItems(lastFourDigits);
    }

    @Override
    public void onShowInputSecurityCode() {
        inputSecurityCodeContainer.setVisibility(View.VISIBLE);
        inputSecurityCodeContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_right));
    }


    @Override
    protected void showCardInfo(Wallet fundings) {
        // After a card is added, asks the main activity to reload fundings and then pops this
        // fragment off the back stack.
        getMainActivity().reloadFundingsIfNeeded();
        getFragmentManager().popBackStack();
    }

    @Override
    public void toggleNextButton(boolean isEnabled) {
        // Only icNext's arrow changes here; zipIcNext keeps its drawable.
        int resourceId = isEnabled ? R.drawable._v4_ic_arrow_selected : R.drawable._v4_ic_arrow_unselected;
        icNext.setBackground(getContext().getDrawable(resourceId));
    }


    /**
     * Both next buttons lead to the same presenter call, which decides what the current stage does
     * with it.
     */
    @OnClick({R.id.zipIcNext, R.id.icNext})
    public void onNextClicked() {
        getPresenter().onNextClicked();
    }

    @OnClick(R.id.cidCloseButton)
    public void onCidCloseClicked() {
        // While help is open, the first close press only hides the help; otherwise it opens the
        // close-confirmation panel.
        if (helpOpened) {
            help_container.setVisibility(View.GONE);
            tvHelpTitle.setVisibility(View.GONE);
            helpOpened = false;
        } else
            closeContainer.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.cancel_button)
    public void onGetCodeCloseClicked() {
        closeContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cidHelpButton)
    public void onCIDHelpClicked() {

        if (!helpOpened) {
            help_container.setVisibility(View.VISIBLE);
            tvHelpTitle.setVisibility(View.VISIBLE);

        } else {
            help_container.setVisibility(View.GONE);
            tvHelpTitle.setVisibility(View.GONE);
        }
        // Toggles the help panel, keeping the flag in step with its visibility.
        helpOpened = !helpOpened;
    }

    @OnClick(R.id.button_get_code_call)
    public void onButtonGetCodeByCallClick() {

        // Marks call delivery and swaps the checked and unchecked styles, so only the call button
        // looks selected.
        isTextDelivery = false;

        button_get_code_call.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color._v4_white_rounded_button_checked_text));
        button_get_code_call.setBackgroundResource(R.drawable.rounded_button_white_background);

        button_get_code_text.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color._v4_white_rounded_button_unchecked_text));
        button_get_code_text.setBackgroundResource(R.drawable._v4_white_rounded_button_unchecked);

    }

    @OnClick(R.id.button_get_code_text)
    public void onButtonGetCodeByTextClick() {

        // Marks text delivery and reverses the styles set for the call button.
        isTextDelivery = true;

        button_get_code_call.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color._v4_white_rounded_button_unchecked_text));
        button_get_code_call.setBackgroundResource(R.drawable._v4_white_rounded_button_unchecked);

        button_get_code_text.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color._v4_white_rounded_button_checked_text));
        button_get_code_text.setBackgroundResource(R.drawable.rounded_button_white_background);
    }

    @OnClick(R.id.sendCodeButton)
    public void onRequestCodeButton() {


        // The selected string must be a key in phoneIdMap: a missing key gives null, and unboxing
        // it into int throws NullPointerException.
        String selectedPhone = spinnerPhones.getSelectedItem();
        int phoneId = phoneIdMap.get(selectedPhone);
        // Progress is shown before the request, so buttons are disabled while it is in flight.
        showProgress();
        getPresenter().requestSecurityCode(phoneId, isTextDelivery);

    }

    @OnClick(R.id.closeButton)
    public void onCloseClicked() {
        closeContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.yes_button)
    public void onCloseAccepted() {
        // Confirming close pops this fragment and hides the confirmation panel.
        getFragmentManager().popBackStack();
        closeContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.no_button)
    public void onCloseRejected() {
        closeContainer.setVisibility(View.GONE);
    }

    public void onAddCard() {
        String pinCode = pinField.getDigits();
        // Submits only a full four-digit code. Example: "12" returns without showing progress or
        // calling the presenter.
        if (pinCode.length() != 4) {
            return;
        }
        showProgress();
        getPresenter().checkSecurityCode(pinCode);
    }

    @Override
    public void showInputCID() {
        cidCodeContainer.setVisibility(View.VISIBLE);
        cidCodeContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_right));
        // The CID keyboard listener is attached again each time this panel is shown.
        final GELKeyboard cidKeyboard = cidCodeContainer.findViewById(R.id.zipGelKeyboard);
        cidKeyboard.setOnNumberClickListener(getKeyboardListener());
    }

    @Override
    public void showInputCardDate(MerchantCardInfo dateInfo, boolean isFormatted) {
        cardInfoView.showInputDateState(isFormatted);
        tvTitle.setText(Application.getLocalizedString("v4_add_card_expiration_title"));
    }

    @Override
    public void showInputCvv(MerchantCardInfo cvvInfo) {
        cardInfoView.showInputCvvState();
        tvTitle.setText(Application.getLocalizedString("v4_add_card_cvv_title"));
    }

    /**
     * Inserts "/" before the character at index 2. Example: "1225" becomes "12/25". Inputs of one
     * or two characters get no slash, and "" stays "".
     */
    private String formatCardDate(String cardDate) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardDate.length(); i++) {
            if (i == 2) {
                sb.append("/");
            }
            sb.append(cardDate.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Shows all four loading indicators whichever panel is visible, and blocks the next and send
     * buttons; hideProgress undoes both.
     */
    @Override
    public void showProgress() {
        blockInteraction(true);
        loadingIndicator.setVisibility(View.VISIBLE);
        inputSecurityLoadingIndicator.setVisibility(View.VISIBLE);
        getCodeLoadingIndicator.setVisibility(View.VISIBLE);
        cardInfoLoadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        blockInteraction(false);
        loadingIndicator.setVisibility(View.GONE);
        inputSecurityLoadingIndicator.setVisibility(View.GONE);
        getCodeLoadingIndicator.setVisibility(View.GONE);
        cardInfoLoadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Sets enabled, clickable and focusable together on both next buttons and the send-code
     * button, so none of them can be activated while blocked.
     */
    private void blockInteraction(boolean isBlocked)
    {
        zipIcNext.setEnabled(!isBlocked);
        zipIcNext.setClickable(!isBlocked);
        zipIcNext.setFocusable(!isBlocked);

        icNext.setEnabled(!isBlocked);
        icNext.setClickable(!isBlocked);
        icNext.setFocusable(!isBlocked);

        sendCodeButton.setEnabled(!isBlocked);
        sendCodeButton.setClickable(!isBlocked);
        sendCodeButton.setFocusable(!isBlocked);
    }

    /**
     * Slides the view out and sets it GONE only in onAnimationEnd, so it stays visible while it
     * animates.
     */
    private void hideContainer(View baseContainer) {
        final Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_right);
        Animation.AnimationListener animationListener = new DefaultAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                baseContainer.setVisibility(View.GONE);
            }
        };
        outAnimation.setAnimationListener(animationListener);
        baseContainer.startAnimation(outAnimation);
    }

    /**
     * Layout that holds every panel this fragment binds.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_add_synchrony;
    }
}
