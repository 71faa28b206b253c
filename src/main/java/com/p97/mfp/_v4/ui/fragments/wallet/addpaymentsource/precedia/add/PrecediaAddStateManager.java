/*
 * Holds the typed card data and the current input stage, and turns keypad digits and back presses
 * into edits of that data. Each digit is applied to the field of the current stage within a length
 * limit, and entering or erasing card-number digits re-detects the card type against the supported
 * list. Every edit and every state change ends with a call to the registered listener, which the
 * presenter uses to redraw the view.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add;

import com.p97.mfp._data.CardUtils;
import com.p97.mfp._data.local.model.MerchantCardInfo;
import com.p97.opensourcesdk.bussinessobject.PaymentCard;

import java.util.ArrayList;

public class PrecediaAddStateManager {
    /**
     * A single instance for the manager's whole life; getCardInfo hands out this same object, so
     * callers edit shared state.
     */
    private final MerchantCardInfo cardInfo;
    /**
     * The flow always starts at the card number stage.
     */
    private State mCurrentState = State.INPUT_CARD_NUMBER_STAGE;
    private AddFundingStateChangeListener addFundingStateChangeListener;
    /**
     * Null until setCardTypes is called; while null, type detection clears the payment type.
     */
    private ArrayList<PaymentCard> mCards;
    public static final int CARD_NUMBER_MAX_LENGTH = 16;
    public static final int GIFT_CARD_NUMBER_MAX_LENGTH = 19;
    /**
     * Set by the presenter before each digit; it switches off type detection and applies the
     * 19-digit gift limit.
     */
    boolean isGiftCard = false;

    PrecediaAddStateManager() {
        cardInfo = new MerchantCardInfo();
    }

    public void setCardTypes(ArrayList<PaymentCard> cardTypes) {
        mCards = cardTypes;
    }

    public interface AddFundingStateChangeListener {

        /**
         * Called after every digit, erase and state change, with the stage now current.
         */
        void onStateUpdated(State state, MerchantCardInfo cardInfo);

        void onStateChanged(State state);
    }

    void setOnAddFundingStateChanged(AddFundingStateChangeListener addFundingStateChangeListener) {
        this.addFundingStateChangeListener = addFundingStateChangeListener;
    }


    void onNumberClicked(int clickedNumber) {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                formatCardNumber(clickedNumber);
                break;
            case INPUT_DATE_STAGE:
                formatDate(clickedNumber);
                break;
            case INPUT_CVV_STAGE:
                formatCvv(clickedNumber);
                break;
            case INPUT_ZIP:
                formatZip(clickedNumber);
        }
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, cardInfo);
        }

    }


    public void onBackClicked() {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                eraseLastCardNumber();
                break;
            case INPUT_DATE_STAGE:
                eraseLastDateNumber();
                break;
            case INPUT_CVV_STAGE:
                eraseLastCvvNumber();
                break;
            case INPUT_ZIP:
                eraseLastZipNumber();
                break;
        }
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, cardInfo);
        }
    }

    private void eraseLastZipNumber() {
        String temp = cardInfo.getZip();
        // Erasing from an empty field does nothing but still notifies the listener.
        if (temp.length() == 0) return;
        cardInfo.setZip(temp.substring(0, temp.length() - 1));
    }

    private void eraseLastCardNumber() {
        String temp = cardInfo.getCardNumber();
        if (temp.length() == 0) return;
        cardInfo.setCardNumber(temp.substring(0, temp.length() - 1));
        // Erasing a digit can change the detected type, for example back to none.
        if(!isGiftCard)
            detectCard();
    }

    private void eraseLastDateNumber() {
        if (cardInfo.getCardDate().length() == 0) return;
        cardInfo.setCardDate(cardInfo.getCardDate().substring(0, cardInfo.getCardDate().length() - 1));

    }

    private void eraseLastCvvNumber() {
        if (cardInfo.getCvv().length() == 0) return;
        cardInfo.setCvv(cardInfo.getCvv().substring(0, cardInfo.getCvv().length() - 1));
    }

    /**
     * The date is stored as up to four raw digits, for example "1225", with no separator.
     */
    private void formatDate(int value) {
        int maxLength = 4;
        if (cardInfo.getCardDate().length() >= maxLength) {
            return;
        }
        String date = cardInfo.getCardDate();
        cardInfo.setCardDate(date + String.valueOf(value));
    }

    private void formatCardNumber(int value) {
        if (cardInfo.getPaymentType() != null) {
            // The limit is the last entry of the type's length array, so a type with lengths {13,
            // 16} allows 16 digits.
            int maxLength = cardInfo.getPaymentType().length[cardInfo.getPaymentType().length.length - 1];
            if (cardInfo.getCardNumber().length() >= maxLength) {
                return;
            }
        } else {
            // With no type detected, only gift cards have a cap (19); other cards can grow until a
            // type is detected.
            if (isGiftCard && cardInfo.getCardNumber().length() >= GIFT_CARD_NUMBER_MAX_LENGTH) {
                return;
            }
        }
        String temp = cardInfo.getCardNumber();
        cardInfo.setCardNumber(temp + String.valueOf(value));
        if(!isGiftCard){
        detectCard();}else {
            // Gift cards never keep a payment type.
            cardInfo.setPaymentType(null);
        }

    }

    private void detectCard() {
        if (mCards != null) {
            CardUtils.checkCardNumber(getCardInfo().getCardNumber(), mCards, new CardUtils.CardDetectedListener() {
                @Override
                public void cardNumberEmpty() {

                }

                @Override
                public void cardNotDefined() {
                    // A number matching no supported pattern clears any type detected earlier.
                    cardInfo.setPaymentType(null);
                }

                @Override
                public void cardNumberFilled() {

                }

                @Override
                public void onCardDetected(PaymentCard card) {
                    cardInfo.setPaymentType(card);
                }

            });
        } else {
            cardInfo.setPaymentType(null);
        }
    }

    private void formatCvv(int value) {
        // Without a detected type three digits are allowed; a type with cvv_length 4 allows four.
        int maxLength = cardInfo.getPaymentType() == null ? 3 : cardInfo.getPaymentType().cvv_length;
        if (cardInfo.getCvv().length() >= maxLength) {
            return;
        }
        String temp = cardInfo.getCvv();
        cardInfo.setCvv(temp + String.valueOf(value));
    }

    private void formatZip(int value) {
        // ZIP input is capped at eight digits.
        int maxLength = 8;
        if (cardInfo.getZip().length() >= maxLength) {
            return;
        }

        String temp = cardInfo.getZip();
        cardInfo.setZip(temp + String.valueOf(value));
    }

    /**
     * Validity rules for each stage are in MerchantCardInfo; this only picks the rule for the
     * current stage.
     */
    boolean isCanGoNext() {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                return cardInfo.isCardNumberValid();
            case INPUT_DATE_STAGE:
                return cardInfo.isCardDateValid();
            case INPUT_CVV_STAGE:
                return cardInfo.isCvvValid();
            case INPUT_ZIP:
                return cardInfo.isZipCodeValid();
            default:
                return false;
        }
    }

    boolean isGiftCardNumberValid() {
        // A gift card number is valid only at exactly 19 digits.
        return cardInfo.getCardNumber() != null && cardInfo.getCardNumber().length() == GIFT_CARD_NUMBER_MAX_LENGTH;
    }


    /**
     * INPUT_ZIP has no next stage, so there the state stays the same but the listener is still
     * notified.
     */
    void setNextState() {
        switch (mCurrentState) {
            case INPUT_CARD_NUMBER_STAGE:
                mCurrentState = State.INPUT_DATE_STAGE;
                break;
            case INPUT_DATE_STAGE:
                mCurrentState = State.INPUT_CVV_STAGE;
                break;
            case INPUT_CVV_STAGE:
                mCurrentState = State.INPUT_ZIP;
                break;
        }
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, cardInfo);
        }
    }

    State getCurrentState() {
        return mCurrentState;
    }

    /**
     * Any stage can be set directly, which the presenter uses to skip or revisit stages; the
     * listener is notified each time.
     */
    public void setCurrentState(State state) {
        mCurrentState = state;
        if (addFundingStateChangeListener != null) {
            addFundingStateChangeListener.onStateUpdated(mCurrentState, cardInfo);
        }

    }

    public MerchantCardInfo getCardInfo() {
        return cardInfo;
    }

    public enum State {
        INPUT_CARD_NUMBER_STAGE, INPUT_DATE_STAGE, INPUT_CVV_STAGE, INPUT_ZIP
    }
}
