/*
 * Runs a multi-stage loyalty card entry screen. Keypad presses and button taps from the view go to
 * an AddRewardsCardManager, which holds the current stage and the card info that all methods
 * share. When a stage is complete, proceedNextStage picks a loyalty API call based on that stage.
 * A number-stage result either asks for name and PIN, checks for an activation code, or adds the
 * card directly. PIN and FIS-add successes end in loadLoyaltyCards, which hands the first returned
 * card to the view. Every call runs on the io scheduler, delivers its result on the Android main
 * thread, and registers its Disposable with the base presenter.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._data.local.model.LoyaltyPatternMatcher;
import com.p97.mfp._data.local.model.RewardCardInfo;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.encription.EncryptionUtils;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardData;
import com.p97.opensourcesdk.bussinessobject.SecurityData;
import com.p97.opensourcesdk.network.requests.CheckActivationCodeRequestData;
import com.p97.opensourcesdk.network.requests.CheckRegisteredRequestData;
import com.p97.opensourcesdk.network.requests.VerifyActivationCodeRequestData;
import com.p97.opensourcesdk.network.requests.VerifyPinCodeRequestData;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.CheckActicationCodeResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.CheckRegisteredResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetLoyaltyCardsResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.VerifyActivationOrPinCodeResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class AddRewardsCardPresenter extends BasePresenter<AddRewardsCardMVPView> {

    /**
     * Pattern matchers supplied by the view. Their reported lengths decide the longest allowed
     * card number. The list keeps insertion order and accepts duplicates; 20 is only an initial
     * capacity.
     */
    private final List<LoyaltyPatternMatcher> loyaltyPatternMatcher = new ArrayList<>(20);
    /**
     * Owns the current stage and the RewardCardInfo (number, name, PIN, validation code) that
     * every flow below reads from and writes to.
     */
    private AddRewardsCardManager mStateManager = new AddRewardsCardManager();
    /**
     * Cached result of getMaxLength. It is null until first computed and is never cleared
     * afterwards.
     */
    private Integer mMaxLength;

    /**
     * Set only when checkActivationCode reports that the card has no activation code; it holds the
     * code the server returned in that case.
     */
    private String mUserGetActivationCode;

    /**
     * Registers the manager callback once per presenter. Only onStateUpdated does any work; stage
     * changes alone are ignored.
     */
    AddRewardsCardPresenter() {
        mStateManager.setOnAddFundingStateChanged(new AddRewardsCardManager.AddRewardCardStateChangeListener() {
            @Override
            public void onStateChanged(AddRewardsCardManager.State state) {
            }

            @Override
            public void onStateUpdated(AddRewardsCardManager.State state, RewardCardInfo fundingInfo) {
                // Pushes only the field that belongs to the current stage back to the view.
                // INPUT_NAME and any other stage fall to default, so for them only the next button
                // is refreshed.
                switch (state) {
                    case INPUT_CARD_NUMBER_STAGE_FIS:
                        getMVPView().updateCardNumber(fundingInfo.getCardNumber());
                        break;
                    case INPUT_CARD_NUMBER_STAGE:
                        getMVPView().updateCardNumber(fundingInfo.getCardNumber());
                        break;
                    case INPUT_PIN:
                        getMVPView().updatePin(fundingInfo.getPin());
                        break;
                    case INPUT_VALIDATION_CODE:
                        getMVPView().updateValidationCode(fundingInfo.getValidationCode());
                        break;
                    default:
                }

                // Recomputed after every update, so the button follows each key press or deletion.
                getMVPView().toggleNextButton(mStateManager.isCanGoNext(getMaxLength()));
            }

        });
    }
    
    /**
     * Returns the largest length any matcher reports. For example, matchers reporting {16, 19} and
     * {12} give 19, and an empty matcher list gives 0. The first result is cached.
     */
    private int getMaxLength() {
        if(mMaxLength != null) {
            return mMaxLength;
        }
        
        int maxLength = 0;
        for(LoyaltyPatternMatcher card : loyaltyPatternMatcher ) {
            // Takes the biggest of this matcher's reported lengths so one matcher can contribute a
            // single candidate.
            Integer currentLength = Collections.max(Arrays.asList(card.getLenght()));
            if(maxLength < currentLength) {
                maxLength = currentLength;
            }
        }
        
        // Once cached, the value stays fixed, so matchers added after the first call do not change
        // it. Matchers should therefore be added before any key press or button toggle.
        mMaxLength = maxLength;
        return mMaxLength;
    }

    /*
     * Listen to button touch events
     */
    void onNumberClicked(int buttonIndex) {
        
        // The length limit only applies in the two card number stages. In the other stages the
        // manager receives 0.
        int cardNumberLength = 0;
        switch (mStateManager.getCurrentState()) {
            case INPUT_CARD_NUMBER_STAGE_FIS:
            case INPUT_CARD_NUMBER_STAGE:
                cardNumberLength = getMaxLength();
                break;
            default:
        }
        
        mStateManager.onNumberClicked(buttonIndex , cardNumberLength);
        
        // Auto-advance happens only when the stage is complete and the card-entry auto-advance
        // feature flag is on. Otherwise the user must press next.
        if(mStateManager.isCanGoNext(cardNumberLength) &&  Application.getFeaturePreferences().featureCardEntryAutoAdvance().get()) {
            proceedNextStage();
        }
    }
    
    /**
     * Changes the stage without telling the view. The caller is responsible for showing the
     * matching input.
     */
    void setCardRegisterState(AddRewardsCardManager.State state) {
        mStateManager.setCurrentState(state);
    }

    /**
     * Appends to the list. After getMaxLength has cached a value, new matchers still take part in
     * the matcher-based check in onNextClicked, but not in the length limit.
     */
    void addCardPatternMatcher(LoyaltyPatternMatcher cardPatternMatcher)  {
        this.loyaltyPatternMatcher.add(cardPatternMatcher);
    }

    /**
     * Returns the presenter's own list rather than a copy, so changes made by the caller affect
     * later checks here.
     */
    List<LoyaltyPatternMatcher> getCardMatcher() {
        return loyaltyPatternMatcher;
    }

    void onBackClicked() {
        mStateManager.onBackClicked();
    }

    /**
     * Uses the manager's matcher-list check, whereas number key presses use the length-based
     * check. If the check fails, the user gets a message specific to the stage instead of
     * advancing.
     */
    void onNextClicked() {
        if (mStateManager.isCanGoNext(loyaltyPatternMatcher)) {
            proceedNextStage();
        } else {
            switch (mStateManager.getCurrentState()) {
                case INPUT_CARD_NUMBER_STAGE_FIS: case INPUT_CARD_NUMBER_STAGE:
                    if (mStateManager.getCardInfo().getCardNumber().isEmpty()) {
                        getMVPView().showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
                    } else if(mStateManager.getCardInfo().getCardNumber().length() < AddRewardsCardManager.CARD_NUMBER_MAX_LENGTH) {
                        getMVPView().showMessage(Application.getLocalizedString("v4_invalid_loyalty_card"));
                    }
                    break;
                case INPUT_NAME:
                    if (mStateManager.getCardInfo().getUserName().isEmpty()) {
                        getMVPView().showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
                    }
                    break;
                case INPUT_PIN:
                    // With the combined last-name/PIN feature on, any failed PIN stage shows the
                    // wrong-input message, whatever the PIN holds.
                    if (Application.getFeaturePreferences().featureCardControlLastNamePinCombined().get()) {
                        getMVPView().showMessage(Application.getLocalizedString("v4_worng_field_input"));
                    } else if (mStateManager.getCardInfo().getPin().isEmpty()) {
                        getMVPView().showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
                    }
                    break;
                case INPUT_VALIDATION_CODE:
                    // Unlike the other branches, this text is used as written and is not looked up
                    // through getLocalizedString.
                    getMVPView().showMessage("Input validation code");
                    break;
                default:
            }
        }
    }

    /**
     * Only INPUT_NAME advances the stage right away. The card number, PIN and validation code
     * stages start network calls and move on, or not, in their response handlers.
     */
    private void proceedNextStage() {


        switch (mStateManager.getCurrentState()) {
            case INPUT_CARD_NUMBER_STAGE_FIS:
                addFisCard(mStateManager.getCardInfo().getCardNumber(), null);
                break;
            case INPUT_CARD_NUMBER_STAGE:
                checkCardRegisteredFlow();
                break;
            case INPUT_NAME:
                getMVPView().showInputPin(mStateManager.getCardInfo());
                mStateManager.setNextState();
                break;
            case INPUT_PIN:
                registerCard();
                break;
            case INPUT_VALIDATION_CODE:
                verifyActivationCode();
                break;
            default:
        }
        // Runs right after dispatching, before any network result arrives, so it reflects the
        // stage as it stands now.
        getMVPView().toggleNextButton(mStateManager.isCanGoNext(getMaxLength()));
    }

    /**
     * Stores the typed name in the shared card info. registerCard later sends it as lastName.
     */
    void userNameChanged(String newUserName) {
        mStateManager.setUserName(newUserName);
    }


    /* View actions */

    void onGoToFirstStageClicked() {
        // Resets the stage to the non-FIS number stage and redraws the number input from the
        // current card info. The entered values are kept.
        mStateManager.setCurrentState(AddRewardsCardManager.State.INPUT_CARD_NUMBER_STAGE);
        getMVPView().showInputCardNumber(mStateManager.getCardInfo());
    }

    /**
     * Moves straight to name entry without any server check.
     */
    void onGoToSecondStageClicked() {
        mStateManager.setCurrentState(AddRewardsCardManager.State.INPUT_NAME);
        getMVPView().showSecondStage(true);
    }

    /**
     * Moves straight to PIN entry, reusing whatever name and number the card info already holds.
     */
    public void onGoToThirdStageClicked() {
        mStateManager.setCurrentState((AddRewardsCardManager.State.INPUT_PIN));
        getMVPView().showInputPin(mStateManager.getCardInfo());
    }


    /**
     * Adds the card in one call, without registration or PIN checks. proceedNextStage always
     * passes null security data. The view is captured once, so every callback talks to that same
     * view instance.
     */
    private void addFisCard(String cardNumber, SecurityData secData) {
        final AddRewardsCardMVPView mvpView = getMVPView();

        mvpView.blockInteractionAndShowProgress();
        LoyaltyCardData loyaltyCardData = new LoyaltyCardData(cardNumber, secData);

        new ServicesFactory().createNonstaticLoyaltyApiService(true).addLoyaltyCard(loyaltyCardData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(EmptyRequestResult result) {
                        mvpView.hideProgress();
                        // A result with no business error means the card was added; the presenter
                        // then loads the card list to get the new card.
                        if (!hasBusinessError(errorHandler, result.error)) {
                            Log.debugFormat("Add loyalty success");
                            loadLoyaltyCards();
                        } else {
                            // Only this one error key is mapped to a localized message. Every
                            // other business error shows the partner message exactly as the server
                            // sent it.
                            if (result.error.key.equals("error_loyalty_add_card_program_not_supported")) {
                                String translatedMessage = Application.getLocalizedString("v4_error_loyalty_add_card_program_not_supported");
                                mvpView.showMessage(translatedMessage);
                            } else {
                                mvpView.showMessage(result.error.partnerApiMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Asks whether the entered card number is already registered, and branches on the answer in
     * onNext.
     */
    private void checkCardRegisteredFlow() {
        getMVPView().blockInteractionAndShowProgress();

        CheckRegisteredRequestData requestData = new CheckRegisteredRequestData();
        requestData.cardNumber = mStateManager.getCardInfo().getCardNumber();

        new ServicesFactory().createNonstaticLoyaltyApiService(true).checkRegistered(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<CheckRegisteredResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<CheckRegisteredResponse> result) {
                        getMVPView().hideProgress();
                        if (!hasBusinessError(errorHandler, result.error)) {
                            // Reads the stage when the response arrives, not when the request was
                            // sent. In the FIS stage it goes straight to PIN verification.
                            switch (mStateManager.getCurrentState()) {
                                case INPUT_CARD_NUMBER_STAGE_FIS:
                                    registerCard();
                                    break;
                                default:
                                    if (result.response.isRegistered) {
                                        /* Card is registered. Collect user name and PIN */
                                        getMVPView().showInputUserName(mStateManager.getCardInfo(), false);
                                        // Shows the name input first, then advances the manager,
                                        // so later updates are handled under the new stage.
                                        mStateManager.setNextState();
                                    } else {
                                        // For an unregistered card the flow moves on to the
                                        // activation code check, which opens its own progress
                                        // indicator.
                                        checkActivationCode(mStateManager.getCardInfo().getCardNumber());
                                    }
                            }
                        } else {
                            // Every business error from this check is shown to the user as an
                            // invalid card.
                            getMVPView().showMessage(Application.getLocalizedString("v4_invalid_loyalty_card"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Decides between asking the user for an existing activation code and showing a code issued by
     * the server.
     */
    private void checkActivationCode(final String cardNumber) {
        getMVPView().blockInteractionAndShowProgress();

        CheckActivationCodeRequestData requestData = new CheckActivationCodeRequestData();
        requestData.cardNumber = cardNumber;

        new ServicesFactory().createNonstaticLoyaltyApiService(true).checkActivationCode(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<CheckActicationCodeResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<CheckActicationCodeResponse> result) {
                        getMVPView().hideProgress();
                        // Business errors here only hide the progress indicator; no message is
                        // shown.
                        if (!hasBusinessError(errorHandler, result.error)) {
                            if (result.response.hasActivationCode) {
                                // The stage is set directly, not through setNextState, because
                                // this path skips name and PIN entry.
                                mStateManager.setCurrentState(AddRewardsCardManager.State.INPUT_VALIDATION_CODE);
                                getMVPView().showInputValidationCode(mStateManager.getCardInfo());
                            } else {
                                mUserGetActivationCode = result.response.newActivationCode;
                                getMVPView().showEnrollRewardCardWithActivationCodeFromServer(mUserGetActivationCode);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Verifies card number, last name and PIN together. The request object is final so the success
     * handler can reuse exactly the values that were sent.
     */
    private void registerCard() {
        getMVPView().blockInteractionAndShowProgress();

        final VerifyPinCodeRequestData requestData = new VerifyPinCodeRequestData();
        requestData.cardNumber = mStateManager.getCardInfo().getCardNumber();
        requestData.lastName = mStateManager.getCardInfo().getUserName();
        requestData.pinCode = mStateManager.getCardInfo().getPin();

        new ServicesFactory().createNonstaticLoyaltyApiService(true).verifyPinCode(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<VerifyActivationOrPinCodeResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<VerifyActivationOrPinCodeResponse> result) {
                        getMVPView().hideProgress();
                        if (!hasBusinessError(errorHandler, result.error)) {
                            // Only a verified response stores holder info and loads cards. An
                            // unverified result and a business error show different localized
                            // messages.
                            if (result.response.isVerified) {

                                // The PIN is encrypted before being saved; the name and card
                                // number are saved as sent. encryptWithoutException keeps any
                                // encryption exception out of this callback.
                                EncryptionUtils encryptionUtils = new EncryptionUtils(Application.getInstance());
                                KrsCardHolderInfo holderInfo = new KrsCardHolderInfo(requestData.lastName,
                                        requestData.cardNumber,
                                        encryptionUtils.encryptWithoutException(requestData.pinCode)
                                );
                                DataManager.getInstance().setKrsRegistered(holderInfo);

                                loadLoyaltyCards();
                            } else {
                                getMVPView().showMessage(Application.getLocalizedString("v4_krs_not_valid_pincode"));
                            }
                        } else {
                            getMVPView().showMessage(Application.getLocalizedString("v4_skrs_not_valid_pincode"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the card number with the validation code typed in the INPUT_VALIDATION_CODE stage.
     */
    private void verifyActivationCode() {
        getMVPView().blockInteractionAndShowProgress();

        VerifyActivationCodeRequestData requestData = new VerifyActivationCodeRequestData();
        requestData.cardNumber = mStateManager.getCardInfo().getCardNumber();
        requestData.activationCode = mStateManager.getCardInfo().getValidationCode();


        new ServicesFactory().createNonstaticLoyaltyApiService(true).verifyActivationCode(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<VerifyActivationOrPinCodeResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<VerifyActivationOrPinCodeResponse> result) {
                        getMVPView().hideProgress();
                        // As in checkActivationCode, a business error only hides the progress
                        // indicator and shows nothing.
                        if (!hasBusinessError(errorHandler, result.error)) {
                            if (result.response.isVerified) {
                                // A verified code opens the enroll flow. Unlike registerCard, this
                                // path saves no holder info and does not load cards.
                                getMVPView().showEnrollRewardCardFlow();
                            } else {
                                getMVPView().showMessage(Application.getLocalizedString("krs_wrong_activation_code"));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the user's cards after a successful add or registration. It shows no progress
     * indicator of its own, because the callers have already hidden theirs.
     */
    void loadLoyaltyCards() {
        new ServicesFactory().createNonstaticLoyaltyApiService(true).getLoyaltyCards("loyalty/cards")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<GetLoyaltyCardsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<GetLoyaltyCardsResponse> getLoyaltyCardsResponseRequestResult) {
                        GetLoyaltyCardsResponse response = getLoyaltyCardsResponseRequestResult.response;
                        // A missing response body ends the flow quietly, and the view is never
                        // told.
                        if (response == null) {
                            return;
                        }
                        ArrayList<LoyaltyCard> cards = response.getLoyaltyCards();
                        // The view may be detached by the time this arrives, hence the null check.
                        // Only the first card in the list is reported, and an empty list reports
                        // nothing.
                        if(getMVPView() != null &&  !cards.isEmpty()) {
                             getMVPView().showCardAdded(cards.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the user sees no message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public String getCardNumber() {
        return mStateManager.getCardInfo().getCardNumber();
    }


    /**
     * Puts the given number into the existing card info and advances one stage from wherever the
     * manager currently is before asking for the name. Card info fields other than the number are
     * left as they were.
     */
    public void attachCardAfterLogoutFlow(String cardNumber ) {
        mStateManager.getCardInfo().setCardNumber(cardNumber);
        mStateManager.setNextState();
        getMVPView().showInputUserName(mStateManager.getCardInfo(), false);

    }

    /**
     * Replaces the card info with a new object whose card number is the phone number. Any name,
     * PIN or validation code held before is dropped, and the flow starts at name entry.
     */
    public void addByPhoneNumberFlow(String phoneNumber) {
        mStateManager.setCurrentState(AddRewardsCardManager.State.INPUT_NAME);
        RewardCardInfo cardInfo = new RewardCardInfo();
        cardInfo.setCardNumber(phoneNumber);
        mStateManager.setCardInfo(cardInfo);
        getMVPView().updateCardNumber(phoneNumber);
        getMVPView().showInputUserName(cardInfo, false);
    }
}
