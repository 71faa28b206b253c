package com.obrito.plugin.digitalcard.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The type Digital card.
 */
public class DigitalCard implements Serializable {

    /**
     * Gson maps the snake_case JSON keys to these fields.
     */
    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("expiration_date")
    private String expirationDate;

    @SerializedName("account_number")
    private String accountNumber;

    @SerializedName("last_4_acct_no")
    private String last4acctNo;

    /**
     * With no annotation, this field is read from the JSON key "cvv".
     */
    private String cvv;

    /**
     * Instantiates a new Digital card.
     */
    public DigitalCard() {
    }

    /**
     * Gets first name.
     *
     * @return the first name
     */
    public String getFirstName() {
        return this.firstName;
    }

    /**
     * Gets last name.
     *
     * @return the last name
     */
    public String getLastName() {
        return this.lastName;
    }

    /**
     * Gets full name.
     *
     * @return the first and last name separated by a space
     */
    public String getFullName() {
        // A missing name part is printed as the text "null", for example "Jane null".
        return String.format("%s %s", this.firstName, this.lastName);
    }

    /**
     * Gets expiration date.
     *
     * @return the expiration date
     */
    public String getExpirationDate() {
        return this.expirationDate;
    }

    /**
     * Gets account number.
     *
     * @return the account number.
     */
    public String getAccountNumber() {
        return this.accountNumber;
    }

    /**
     * Gets last 4 acct no.
     *
     * @return the last 4 digits of the card
     */
    public String getLast4acctNo() {
        return this.last4acctNo;
    }

    /**
     * Gets cvv.
     *
     * @return the card verification value
     */
    public String getCvv() {
        return this.cvv;
    }

    /**
     * The output includes the full account number and the CVV in plain text.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("\n");
        result.append(String.format("%s : %s\n", "Display Name", getFullName()));
        result.append(String.format("%s : %s\n", "Card Number", getAccountNumber()));
        result.append(String.format("%s : %s\n", "Validity Date", getExpirationDate()));
        result.append(String.format("%s : %s\n", "CVV", getCvv()));
        result.append("\n");

        return result.toString();
    }
}
