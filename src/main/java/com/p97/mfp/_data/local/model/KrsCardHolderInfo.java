package com.p97.mfp._data.local.model;

/**
 * The KRS rewards card holder kept by DataManager (as JSON): last name, card number and the PIN,
 * encrypted with EncryptionUtils.
 */
public class KrsCardHolderInfo {
    private String lastName;
    private String cardNumber;
    private String pinCode;

    public KrsCardHolderInfo(String lastName, String cardNumber, String pinCode) {
        this.lastName = lastName;
        this.cardNumber = cardNumber;
        this.pinCode = pinCode;
    }

    /**
     * A holder known only by card id, with no name or PIN yet.
     */
    public KrsCardHolderInfo(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPinCode() {
        return pinCode;
    }
}
