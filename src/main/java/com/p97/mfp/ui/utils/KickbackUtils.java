/*
 * Classifies card numbers and names with simple string checks: an exact name match, a "629850"
 * substring test and a numeric range check on the seven-digit prefix. getCardName splits a card
 * string into groups of up to four digits. None of the methods share state.
 */
package com.p97.mfp.ui.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KickbackUtils {

    /**
     * Collects every run of digits, cutting long runs into chunks of at most four, and joins them
     * with single spaces. Input without digits gives "". Example: "Card 12345678 x9" gives "1234
     * 5678 9".
     */
    public static String getCardName(String fullcardname) {
        Pattern Pattern_Cardname = Pattern.compile("(\\d{1,4})");
        Matcher matcher_card = Pattern_Cardname.matcher(fullcardname);
        boolean first = true;
        String cardName = "";
        while (matcher_card.find()) {
            for (int i = 1; i <= matcher_card.groupCount(); i++) {
                String group = matcher_card.group(i);
                if (group != null) {
                    if(first) {
                        cardName = group;
                        first = false;
                    } else {
                        cardName = cardName + " " + group;
                    }
                }
            }
        }
        return cardName;
    }

    public static boolean isInKRSCardList(String cardName) {
        if (TextUtils.isEmpty(cardName)) {
            return false;
        } else if (cardName.equals("KRS")) {
            return true;
        }
        return false;
    }

    public static boolean isInKRSPattern(String cardPattern) {
        if (TextUtils.isEmpty(cardPattern)) {
            return false;
        } else if (cardPattern.contains("629850")) {
            return true;
        }
        return false;
    }

    /**
     * Only the first seven characters are read. A string shorter than seven characters is not in
     * the range; non-digits there throw.
     */
    public static boolean isAllTownRange(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() < 7) {
            return false;
        }
        String cardPrefix = cardNumber.substring(0, 7);
        int prefixNumber = Integer.parseInt(cardPrefix);
        // Accepts 629850 followed by a digit from 1 to 9. For example, "6298505123" reads 6298505
        // and passes, while 6298500 fails.
        boolean isAllTownBULL = (6298501 <= prefixNumber) && (prefixNumber <= 6298509);

        if (isAllTownBULL) {
            return true;
        }
        return false;
    }
}
