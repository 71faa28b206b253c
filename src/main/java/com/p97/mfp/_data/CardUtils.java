/*
 * Picks the card type that best fits a typed number and reports it through a callback. A type
 * counts only if its full regex matches the input. It is scored by the length of the first match
 * of that regex with its last three characters cut off. The highest score wins, and the score is
 * written into the patternWeight field of the list's own objects.
 */
package com.p97.mfp._data;

import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;
import com.p97.opensourcesdk.bussinessobject.PaymentCard;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardUtils {

    public interface CardDetectedListener {
        void onCardDetected(PaymentCard paymentType);

        void cardNotDefined();

        void cardNumberEmpty();

        void cardNumberFilled();
    }

    public interface LoyaltyCardDetectedListener {
        void onCardDetected(LoyaltyCardTypeV5 paymentType, int mask_length);

        void cardNotDefined();
    }

    /**
     * mCardTypes must not be null. A null listener means nothing is reported, but patternWeight is
     * still written.
     */
    public static void checkCardNumber(String mValidationCode, List<PaymentCard> mCardTypes, CardDetectedListener cardDetectedListener) {
        PaymentCard mBestCard = null;
        for (PaymentCard ct : mCardTypes) {
            if (Pattern.matches(ct.pattern, mValidationCode)) {
                // The shortened regex is searched for, not fully matched, so the weight is how
                // much of the input it covers. If two types both match and their shortened regexes
                // find 1 and 4 characters, the 4-character one is chosen.
                Pattern p = Pattern.compile(ct.pattern.substring(0, ct.pattern.length() - 3));
                Matcher m = p.matcher(mValidationCode);
                int patternWeight = -1;
                // When the shortened regex finds nothing, the weight stays -1. Such a type is
                // still taken if nothing came first, and a later type scoring 0 or more replaces
                // it.
                if (m.find()) {
                    patternWeight = m.group(0).length();
                }
                // A later type needs a strictly greater weight, so on a tie the earlier type in
                // the list stays. The weight compared is the one set during this call, so values
                // left from earlier calls don't matter.
                if (mBestCard == null) {
                    ct.patternWeight = patternWeight;
                    mBestCard = ct;
                } else if (patternWeight > mBestCard.patternWeight) {
                    ct.patternWeight = patternWeight;
                    mBestCard = ct;
                } else continue;
            }
        }
        if (mBestCard != null && cardDetectedListener != null) {
            cardDetectedListener.onCardDetected(mBestCard);
        } else if (mBestCard == null && cardDetectedListener != null){
            cardDetectedListener.cardNotDefined();
        }
    }

    public static void checkLoyaltyCardNumber(String mValidationCode, List<LoyaltyCardTypeV5> mCardTypes, LoyaltyCardDetectedListener cardDetectedListener) {
        LoyaltyCardTypeV5 mBestCard = null;
        int mask_length = 0;
        for (LoyaltyCardTypeV5 ct : mCardTypes) {
            // Every instrument of every type is tried, so a later instrument with a higher weight
            // can pick a type again and also replace mask_length.
            for (LoyaltyCardTypeV5.InstrumentInfoType ii : ct.instrumentInfo) {
                if (Pattern.matches(ii.pattern, mValidationCode)) {
                    // mask_length takes the length of the instrument that made its type the
                    // best card.
                    Pattern p = Pattern.compile(ii.pattern.substring(0, ii.pattern.length() - 3));
                    Matcher m = p.matcher(mValidationCode);
                    int patternWeight = -1;
                    if (m.find()) {
                        patternWeight = m.group(0).length();
                    }
                    if (mBestCard == null) {
                        ct.patternWeight = patternWeight;
                        mBestCard = ct;
                        mask_length = ii.length;
                    } else if (patternWeight > mBestCard.patternWeight) {
                        ct.patternWeight = patternWeight;
                        mBestCard = ct;
                        mask_length = ii.length;
                    } else continue;
                } else continue;
            }

        }
        if (mBestCard != null && cardDetectedListener != null) {
            cardDetectedListener.onCardDetected(mBestCard, mask_length);
        } else if (mBestCard == null && cardDetectedListener != null){
            cardDetectedListener.cardNotDefined();
        }
    }

}
