/*
 * Holds the keypad-entry state for adding a card: the current stage, the card number and CVV
 * inside a MerchantCardInfo, a separate CID string, and a session id kept for later requests.
 * Digit and erase presses are routed by stage to append to or trim the matching field within a
 * length cap, then the registered listener is notified so the view can refresh. isCanGoNext
 * reports whether the current stage's input is complete, and setCurrentState and setNextState
 * change the stage and notify the listener too.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony;

import com.p97.mfp._data.local.model.MerchantCardInfo;

public class SynchronyAddStateManager {
    public static final int CARD_NUMBER_MAX_LENGTH = 16;
    /**
     * Caps both the CID and the CVV at three digits.
     */
    public static final int CID_MAX_LENGTH = 3;
    private String sessionId;
    private String cid;
    private AddSynchronyStateChangeListener addSynchronyStateChangeListener;
    private MerchantCardInfo cardInfo;

    private State mCurrentState;

    SynchronyAddStateManager() {
        cid = "";
        mCurrentState = State.INPUT_CARD_NUMBER_STAGE;
        cardInfo = new MerchantCardInfo();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    void setOnAddFundingStateChanged(AddSynchronyStateChangeListener addSynchronyStateChangeListener) {
        this.addSynchronyStateChangeListener = addSynchronyStateChangeListener;
    }

    /**
     * In the CID stage only onCIDUpdated fires and the method returns early; in every other stage,
     * including stages with no digit field, onStateUpdated fires with the current card info.
     */
    void onNumberClicked(int number) {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                formatCardNumber(number);
                break;
            case INPUT_CVV_STAGE:
                formatCvv(number);
                break;
            case INPUT_CID_STAGE:
                formatCID(number);
                addSynchronyStateChangeListener.onCIDUpdated(cid);
                return;
        }
        if (addSynchronyStateChangeListener != null) {
            addSynchronyStateChangeListener.onStateUpdated(mCurrentState, cardInfo);
        }
    }

    /**
     * Unlike digit entry, the CID stage here fires both onCIDUpdated and onStateUpdated, because
     * it breaks instead of returning.
     */
    public void onBackClicked() {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                eraseLastCardNumber();
                break;
            case INPUT_CVV_STAGE:
                eraseLastCvvNumber();
                break;
            case INPUT_CID_STAGE:
                eraseLastCIDNumber();
                addSynchronyStateChangeListener.onCIDUpdated(cid);
                break;
        }
        if (addSynchronyStateChangeListener != null) {
            addSynchronyStateChangeListener.onStateUpdated(mCurrentState, cardInfo);
        }
    }

    private void eraseLastCIDNumber() {

        if (cid.length() == 0) {
            return;
        }
        cid = cid.substring(0, cid.length() - 1);
    }

    private void eraseLastCardNumber() {
        String cardNumber = cardInfo.getCardNumber();
        if (cardNumber.length() == 0) {
            return;
        }
        cardInfo.setCardNumber(cardNumber.substring(0, cardNumber.length() - 1));
        // Any edit to the card number clears paymentType, so a type set for an earlier number is
        // not kept.
        cardInfo.setPaymentType(null);
    }

    private void eraseLastCvvNumber() {

        if (cardInfo.getCvv().length() == 0) {
            return;
        }
        cardInfo.setCvv(cardInfo.getCvv().substring(0, cardInfo.getCvv().length() - 1));
    }

    private void formatCardNumber(int number) {
        // Once 16 digits are stored, further digits are ignored, but the caller still notifies the
        // listener.
        if (cardInfo.getCardNumber().length() >= CARD_NUMBER_MAX_LENGTH) {
            return;
        }
        cardInfo.setCardNumber(cardInfo.getCardNumber() + String.valueOf(number));
        cardInfo.setPaymentType(null);
    }

    private void formatCvv(int number) {
        if (cardInfo.getCvv().length() >= CID_MAX_LENGTH) {
            return;
        }
        cardInfo.setCvv(cardInfo.getCvv() + String.valueOf(number));
    }

    private void formatCID(int number) {
        if (cid.length() >= CID_MAX_LENGTH) {
            return;
        }
        cid += String.valueOf(number);
    }



    /**
     * Card number defers to isCardNumberValid, the CVV must be exactly three digits ("12" false,
     * "123" true), the CID needs at least three, and any other stage returns false.
     */
    boolean isCanGoNext() {
        boolean canGoNext = false;

        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                canGoNext = cardInfo.isCardNumberValid();
                break;
            case INPUT_CVV_STAGE:
                canGoNext = cardInfo.getCvv() != null && cardInfo.getCvv().length() == CID_MAX_LENGTH;
                break;
            case INPUT_CID_STAGE:
                canGoNext = cid.length() >= CID_MAX_LENGTH;
                break;
        }

        return canGoNext;
    }

    /**
     * Advances card number to CVV and CVV to CID; other stages stay unchanged, but the listener is
     * still notified.
     */
    void setNextState() {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                mCurrentState = State.INPUT_CVV_STAGE;
                break;
            case INPUT_CVV_STAGE:
                mCurrentState = State.INPUT_CID_STAGE;
                break;
        }

        if (addSynchronyStateChangeListener != null) {
            addSynchronyStateChangeListener.onStateUpdated(mCurrentState, getCardInfo());
        }
    }

    State getCurrentState() {
        return mCurrentState;
    }

    /**
     * Every stage change notifies the listener with the new state, which is how presenter-driven
     * jumps reach the view.
     */
    public void setCurrentState(State mCurrentState) {
        this.mCurrentState = mCurrentState;
        if (addSynchronyStateChangeListener != null) {
            addSynchronyStateChangeListener.onStateUpdated(mCurrentState, getCardInfo());
        }
    }

    public MerchantCardInfo getCardInfo() {
        return cardInfo;
    }

    public interface AddSynchronyStateChangeListener {
        void onStateUpdated(State cState, MerchantCardInfo merchantCardInfo);

        void onCIDUpdated(String cid);
    }

    public String getCid() {
        return cid;
    }

    public enum State {
        INPUT_CARD_NUMBER_STAGE, INPUT_CVV_STAGE, INPUT_CID_STAGE, GET_SECURITY_CODE_STAGE, INPUT_SECURITY_CODE_STAGE
    }
}
