/*
 * Collects a loyalty card number one digit at a time from a keypad and re-runs card type detection
 * on it, so the view can show the digits and enable the next button only when the number reaches
 * the detected type's length. The digit handlers change the shared LoyaltyCardInfo and
 * detectedCardLength, then push updates to the view. Call setCardsArray before any input: until
 * then the cap stays at 16 and detectCard always clears the type. formatText is a separate helper
 * that joins regex groups.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.addexisting;

import android.text.TextUtils;

import com.p97.mfp._data.CardUtils;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AddExistingCardPresenter extends BasePresenter<AddExistingCardView> {

    public class LoyaltyCardInfo {
        public LoyaltyCardTypeV5 cardType;
        public String cardNumber = "";
    }

    /**
     * Digit cap used while no type is detected; setCardsArray replaces it with the longest
     * instrument length across all types.
     */
    private int maxLengthFromAllCards = 16;

    private List<LoyaltyCardTypeV5> mCardsArray;

    /**
     * Set only by a successful detection and not reset when detection fails, so it means something
     * only while cardType is non-null.
     */
    private int detectedCardLength = 0;

    private LoyaltyCardInfo mLoyaltyCardInfo = new LoyaltyCardInfo();

    public void onNumberClicked(int num) {
        detectCard();
        // Detection runs on the number before the new digit is added. The digit is refused once a
        // detected type's length is reached or, with no type, once the cap is reached: with cap 16
        // and no type, a 17th digit is ignored.
        if(!(mLoyaltyCardInfo.cardType != null && mLoyaltyCardInfo.cardNumber.length() == detectedCardLength)
                && !(mLoyaltyCardInfo.cardType == null && mLoyaltyCardInfo.cardNumber.length() == maxLengthFromAllCards)) {
            mLoyaltyCardInfo.cardNumber += num;
            // The next button is touched here only when a type is known.
            if(mLoyaltyCardInfo.cardType != null) {
                getMVPView().updateNextButton(mLoyaltyCardInfo.cardNumber.length() == detectedCardLength);
            }
            String cardNumber = mLoyaltyCardInfo.cardNumber;
            getMVPView().updateCardNumber(cardNumber);
        }
    }

    /**
     * Returns the largest length over every instrument info of every type, for example 19 for
     * lengths 16 and 19. A null or empty list keeps the current cap; types with no instrument info
     * give 0.
     */
    private int getMaxLengthForAllTypes(List<LoyaltyCardTypeV5> types) {
        if(types == null || types.isEmpty()) {
            return maxLengthFromAllCards;
        }
        int maxLength = 0;
        for(LoyaltyCardTypeV5 type : types) {
            for(LoyaltyCardTypeV5.InstrumentInfoType instrType : type.instrumentInfo) {
                if (instrType.length > maxLength) {
                    maxLength = instrType.length;
                }
            }
        }
        return maxLength;

    }

    /**
     * Joins all non-empty capturing groups of every match with single spaces, so "12345678" with
     * "(\\d{4})(\\d{4})" gives "1234 5678". No match gives "". The builder is cleared after each
     * group and rebuilt from result.
     */
    protected String formatText(String value, String regex) {
        Pattern pLeft = Pattern.compile(regex);
        Matcher m = pLeft.matcher(value);

        String result = "";
        StringBuilder tmp = new StringBuilder("");
        boolean format = true;


        // Joins all non-empty groups of all matches with single spaces
        while (m.find()) {
            for (int i = 1; i <= m.groupCount(); i++) {
                String replacement = m.group(i);
                if (!TextUtils.isEmpty(replacement))
                    if (format) {
                        tmp.append(replacement);
                        result = tmp.toString();
                        format = false;
                    } else {
                        tmp.append(result);
                        tmp.append(" ");
                        tmp.append(replacement);
                        result = tmp.toString();
                    }
                tmp.setLength(0);
            }
        }
        return result;
    }

    /**
     * Does nothing on an empty number. Otherwise it drops the last digit, detects again on the
     * shorter number, and enables next only when a type is known and its length is matched.
     */
    public void onBackClicked() {
        if(mLoyaltyCardInfo.cardNumber.length() > 0) {
            mLoyaltyCardInfo.cardNumber = mLoyaltyCardInfo.cardNumber.substring(0, mLoyaltyCardInfo.cardNumber.length()-1);
            detectCard();
            String cardNumber = mLoyaltyCardInfo.cardNumber;
            getMVPView().updateCardNumber(cardNumber);
            getMVPView().updateNextButton(mLoyaltyCardInfo.cardNumber.length() == detectedCardLength && mLoyaltyCardInfo.cardType != null);
        }
    }

    /**
     * The callback from CardUtils.checkLoyaltyCardNumber sets the type and length on a match. On
     * no match it clears only the type and leaves the old length. Without a card list the type is
     * cleared.
     */
    private void detectCard() {
        if(mCardsArray != null) {
            CardUtils.checkLoyaltyCardNumber(mLoyaltyCardInfo.cardNumber, mCardsArray, new CardUtils.LoyaltyCardDetectedListener() {
                @Override
                public void onCardDetected(LoyaltyCardTypeV5 cardType, int length) {
                    mLoyaltyCardInfo.cardType = cardType;
                    detectedCardLength = length;
                }

                @Override
                public void cardNotDefined() {
                    mLoyaltyCardInfo.cardType = null;
                }
            });
        } else {
            mLoyaltyCardInfo.cardType = null;
        }
    }

    /**
     * Checks only that the last detection found a type, not that the number has reached its
     * length.
     */
    public boolean isCardNumberValid() {
        return mLoyaltyCardInfo.cardType != null;
    }

    void setCardsArray(List<LoyaltyCardTypeV5> cardsArray) {
        this.mCardsArray = cardsArray;
        maxLengthFromAllCards = getMaxLengthForAllTypes(mCardsArray);
    }
}
