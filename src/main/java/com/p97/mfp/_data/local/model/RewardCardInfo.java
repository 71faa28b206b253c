/*
 * Holds a loyalty card entry (number, name, PIN and validation code) and checks each field. The
 * no-argument constructor starts all four as empty strings. The number's length is checked either
 * against a list of LoyaltyPatternMatcher entries or against one exact length.
 */
package com.p97.mfp._data.local.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RewardCardInfo {
    private String cardNumber;
    private String userName;
    private String pin;
    private String validationCode;

    public RewardCardInfo() {
        cardNumber = "";
        userName = "";
        pin = "";
        validationCode = "";
    }

    public RewardCardInfo(String cardNumber, String userName, String pin, String validationCode) {
        this.cardNumber = cardNumber;
        this.userName= userName;
        this.pin = pin;
        this.validationCode = validationCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Passes when the number is at least as long as the shortest length across all matchers.
     * Lengths {16, 19} and {12} give 12, so a 12-character number passes. Each matcher needs at
     * least one length, since Collections.min throws on an empty list.
     */
    public boolean isCardNumberValid(List<LoyaltyPatternMatcher> cardPattern) {
        if (cardNumber == null)
            return false;
        int currentLenght = cardNumber.length();
        // 100 is the starting bound, so an empty matcher list requires at least 100 characters.
        int minLenget = 100;
        for (LoyaltyPatternMatcher lpm : cardPattern) {
            int store_min_lenget = Collections.min(Arrays.asList(lpm.getLenght()));
            if (store_min_lenget < minLenget) {
                minLenget = store_min_lenget;
            }
        }
        return this.cardNumber != null && currentLenght >= minLenget;
    }

    public boolean isCardNumberValid(int lenget) {
        return this.cardNumber != null && this.cardNumber.length() == lenget;
    }

    public boolean isNameValid() {
        return this.userName != null && this.userName.length() > 0;
    }

    /**
     * Needs exactly four characters of any kind.
     */
    public boolean isPinValid() {
        return this.pin != null && this.pin.length() == 4;
    }

    /**
     * Needs at least four characters, or the substring bounds throw.
     */
    public String getLastFourCardNumber() {
        return cardNumber.subSequence(cardNumber.length() - 4, cardNumber.length()).toString();
    }

    public String getValidationCode() {
        return validationCode;
    }

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    /**
     * Needs exactly six characters of any kind.
     */
    public boolean isValidationCodeValid() {
        return this.validationCode != null && !this.validationCode.isEmpty() && this.validationCode.length() == 6;
    }
}
