/*
 * Drives a keypad-style entry flow for a rewards card. Digit and back presses are routed by the
 * current State into the card number, PIN or validation code of one shared RewardCardInfo. After
 * each press the listener gets onStateUpdated with the state and that same info object.
 * isCanGoNext reports whether the current stage's input is acceptable, and setNextState then moves
 * from card number to name to PIN. Edits apply whether or not a listener is set; changes made
 * before setOnAddFundingStateChanged are simply not reported.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard;

import com.p97.mfp.Application;
import com.p97.mfp._data.local.model.LoyaltyPatternMatcher;
import com.p97.mfp._data.local.model.RewardCardInfo;

import java.util.List;

public class AddRewardsCardManager {
    /**
     * INPUT_NAME takes no digits from onNumberClicked or onBackClicked; the name arrives only
     * through setUserName.
     */
    public enum State {
        INPUT_CARD_NUMBER_STAGE,
        INPUT_CARD_NUMBER_STAGE_FIS,
        INPUT_NAME,
        INPUT_PIN,
        INPUT_VALIDATION_CODE
    }
    /**
     * setNextState never enters or leaves INPUT_CARD_NUMBER_STAGE_FIS or INPUT_VALIDATION_CODE;
     * those states are reached only through setCurrentState.
     */
    private State mCurrentState = State.INPUT_CARD_NUMBER_STAGE;
    private AddRewardCardStateChangeListener addFundingStateChangeListener;
    /**
     * A single mutable object that every notification passes to the listener; it is replaced only
     * by setCardInfo.
     */
    private RewardCardInfo cardInfo = new RewardCardInfo();

    public static int CARD_NUMBER_MAX_LENGTH = 16;


    AddRewardsCardManager() {
    }

    public interface AddRewardCardStateChangeListener {
        void onStateChanged(State state);
        void onStateUpdated(State state, RewardCardInfo rewardCardInfo);
    }

    void setOnAddFundingStateChanged(AddRewardCardStateChangeListener addFundingStateChangeListener) {
        this.addFundingStateChangeListener = addFundingStateChangeListener;
    }

    /**
     * cardLength matters only in the two card number stages. In INPUT_NAME no field changes, yet
     * the listener is still notified.
     */
    void onNumberClicked(int number, int cardLength) {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
            case INPUT_CARD_NUMBER_STAGE_FIS:
                formatCardNumber(number, cardLength);
                break;
            case INPUT_PIN:
                formatPin(number);
                break;
            case INPUT_VALIDATION_CODE:
                cardInfo.setValidationCode(cardInfo.getValidationCode() + String.valueOf(number));
                break;
        }
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, cardInfo);
        }
    }

    public void onBackClicked() {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
            case INPUT_CARD_NUMBER_STAGE_FIS:
                eraseLastCardNumber();
                break;
            case INPUT_PIN:
                eraseLastPinNumber();
                break;
            case INPUT_VALIDATION_CODE:
                eraseLastValidationCodeNumber();
                break;
        }
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, cardInfo);
        }
    }

    /**
     * Returning early on an empty number avoids substring(0, -1), which would throw; the other
     * erase methods guard the same way.
     */
    private void eraseLastCardNumber() {
        String cardNumber = cardInfo.getCardNumber();
        if (cardNumber.length() == 0) {
            return;
        }
        cardInfo.setCardNumber(cardNumber.substring(0, cardNumber.length() - 1));
    }

    private void eraseLastPinNumber() {
        if (cardInfo.getPin().length() == 0) {
            return;
        }
        cardInfo.setPin(cardInfo.getPin().substring(0, cardInfo.getPin().length() - 1));

    }

    private void eraseLastValidationCodeNumber() {
        if (cardInfo.getValidationCode().length() == 0) {
            return;
        }
        cardInfo.setValidationCode(
                cardInfo.getValidationCode().substring(0, cardInfo.getValidationCode().length() - 1));
    }

    /**
     * Both card stages share the same cap. With cardLength 16 and 15 digits entered, the digit is
     * appended to make 16; a 17th press is dropped silently.
     */
    private void formatCardNumber( int number, int cardLength) {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                if (cardInfo.getCardNumber().length() >= cardLength) {
                    return;
                }
                break;
            case INPUT_CARD_NUMBER_STAGE_FIS:
                if (cardInfo.getCardNumber().length() >= cardLength) {
                    return;
                }
                break;
        }
        cardInfo.setCardNumber(cardInfo.getCardNumber() + String.valueOf(number));
    }

    /**
     * The PIN is capped at four digits: "123" plus 4 becomes "1234", and later presses are ignored
     * until a digit is erased.
     */
    private void formatPin( int number) {
        if (cardInfo.getPin().length() >= 4) {
            return;
        }
        cardInfo.setPin(cardInfo.getPin() + String.valueOf(number));
    }



    /**
     * Card stages are validated against the supplied pattern matchers. When the
     * featureCardControlLastNamePinCombined preference is on, the PIN stage also requires a
     * non-empty user name.
     */
    boolean isCanGoNext(List<LoyaltyPatternMatcher> patternMatchers) {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
            case INPUT_CARD_NUMBER_STAGE_FIS:
                return cardInfo.isCardNumberValid(patternMatchers);
            case INPUT_PIN:
                if (Application.getFeaturePreferences()
                        .featureCardControlLastNamePinCombined().get()){
                    return cardInfo.isPinValid() && !cardInfo.getUserName().isEmpty();
                }
                return cardInfo.isPinValid();
            case INPUT_VALIDATION_CODE:
                return cardInfo.isValidationCodeValid();
            case INPUT_NAME:
                return !cardInfo.getUserName().isEmpty();
            default:
                return false;
        }
    }

    /**
     * Same rules as the pattern overload, except the card number is checked against a length
     * instead of the pattern list.
     */
    boolean isCanGoNext(int cardNumberLength) {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
            case INPUT_CARD_NUMBER_STAGE_FIS:
                return cardInfo.isCardNumberValid(cardNumberLength);
            case INPUT_PIN:
                if (Application.getFeaturePreferences()
                        .featureCardControlLastNamePinCombined().get()){
                    return cardInfo.isPinValid() && !cardInfo.getUserName().isEmpty();
                }
                return cardInfo.isPinValid();
            case INPUT_VALIDATION_CODE:
                return cardInfo.isValidationCodeValid();
            case INPUT_NAME:
                return !cardInfo.getUserName().isEmpty();
            default:
                return false;
        }
    }


    /**
     * Only two transitions exist. In any other state mCurrentState stays as it is, but the
     * listener is still notified.
     */
    void setNextState() {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                mCurrentState = State.INPUT_NAME;
                break;
            case INPUT_NAME:
                mCurrentState = State.INPUT_PIN;
                break;
            default:
                break;
        }
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, getCardInfo());
        }
    }

    /**
     * Stores the name and notifies with the current state, so an INPUT_NAME or combined PIN stage
     * can re-check isCanGoNext.
     */
    public void setUserName(String name) {
        cardInfo.setUserName(name);
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, getCardInfo());
        }
    }

    State getCurrentState() {
        return mCurrentState;
    }

    /**
     * Jumps to any state without validating it, and entered input is not cleared.
     */
    public void setCurrentState(State state) {
        mCurrentState = state;
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, getCardInfo());
        }
    }

    /**
     * Returns the live object itself. Edits made through it are not reported to the listener until
     * the next notifying call.
     */
    public RewardCardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * Swaps the object without notifying. Later presses edit the new object, and later
     * notifications pass that same object.
     */
    public void setCardInfo(RewardCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }


}
