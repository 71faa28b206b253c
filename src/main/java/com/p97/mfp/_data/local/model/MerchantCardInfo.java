/*
 * Holds the fields of a payment card being entered and checks each one on its own. The number and
 * CVV checks depend on the PaymentCard set through setPaymentType. Until a type is set, the number
 * must be 16 characters and the CVV never passes. The no-argument constructor starts the four text
 * fields as empty strings and leaves userName and paymentType null.
 */
package com.p97.mfp._data.local.model;

import android.text.TextUtils;

import com.p97.opensourcesdk.bussinessobject.PaymentCard;

import java.util.Calendar;

public class MerchantCardInfo {
    private String userName;
    private String cardNumber;
    private String cardDate;
    private String cvv;
    private String zip;
    private PaymentCard paymentType;


    public MerchantCardInfo() {
        cardNumber = "";
        cardDate = "";
        cvv = "";
        zip = "";
    }

    public MerchantCardInfo(String cardNumber, String cardDate, String cvv, String zip) {
        this.cardNumber = cardNumber;
        this.cardDate = cardDate;
        this.cvv = cvv;
        this.zip = zip;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Needs at least four characters, or the substring bounds throw; "12345678" gives "5678".
     */
    public String getLastFourCardNumber() {
        return cardNumber.subSequence(cardNumber.length() - 4, cardNumber.length()).toString();
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardDate() {
        return cardDate;
    }

    public void setCardDate(String cardDate) {
        this.cardDate = cardDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * With a type set, the length must equal the largest allowed length, so lengths {13, 16, 19}
     * accept only 19 characters.
     */
    public boolean isCardNumberValid() {
        if (paymentType == null) {
            return cardNumber != null && cardNumber.length() == 16;
        } else {
            return cardNumber != null && getPaymentTypeMaxLength() == this.cardNumber.length();
        }
    }

    private int getPaymentTypeMaxLength() {
        // Because it starts at 0, an empty length list gives 0, and then only an empty number
        // passes.
        int maxLength = 0;
        for (int length : paymentType.length) {
            if (length > maxLength) {
                maxLength = length;
            }
        }
        return maxLength;
    }

    public boolean isCardDateValid() {
        // The length is checked first, so only four-character strings reach isInFuture.
        return cardDate != null && cardDate.length() == 4 && isInFuture(cardDate);
    }

    /**
     * Expects MMYY digits, e.g. "0527" gives month 5, year 27. Only two-digit years are compared,
     * so a century rollover is not handled. Non-numeric input yields false. The current month
     * itself still counts as valid.
     */
    private boolean isInFuture(String date) {
        boolean isInTheFuture = false;
        try {
            int ccYY = Integer.parseInt(date);
            int month = ccYY / 100;
            int year = ccYY % 100;

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR) % 100;
            int currentMonth = calendar.get(Calendar.MONTH) + 1;

            if (year != currentYear) {
                isInTheFuture = year > currentYear;
            } else {
                isInTheFuture = month >= currentMonth;
            }
        } catch (NumberFormatException ignored) {

        }
        return isInTheFuture;
    }

    /**
     * Compares length only, not the digits, and returns false while no type is set.
     */
    public boolean isCvvValid() {
        return cvv != null && paymentType != null && cvv.length() == paymentType.cvv_length;
    }

    public PaymentCard getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentCard paymentType) {
        this.paymentType = paymentType;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Needs at least five characters. zip must not be null, which the four-argument constructor
     * allows.
     */
    public boolean isZipCodeValid() {
        return this.zip.length() >= 5;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Null or empty names fail.
     */
    public boolean isUserNameValid() {
        return !TextUtils.isEmpty(this.userName);
    }
}
