/*
 * Holds one fuel grade of a cached station as plain Realm fields with getters and setters. Because
 * it is Serializable, an unmanaged copy can be placed in a Bundle or Intent extra.
 */
package com.p97.mfp.data.realm;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A fuel grade of a cached station with its cash and credit prices.
 */
public class RealmFuelGrade extends RealmObject implements Serializable {

    private String name;
    private double cashPrice;
    private double creditPrice;
    /**
     * Nothing here derives this text from creditPrice, so the two are set separately and can
     * disagree if only one is updated.
     */
    private String formattedCreditPrice;

    public RealmFuelGrade() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCashPrice() {
        return cashPrice;
    }

    public void setCashPrice(double cashPrice) {
        this.cashPrice = cashPrice;
    }

    public double getCreditPrice() {
        return creditPrice;
    }

    public void setCreditPrice(double creditPrice) {
        this.creditPrice = creditPrice;
    }

    public String getFormattedCreditPrice() {
        return formattedCreditPrice;
    }

    public void setFormattedCreditPrice(String formattedCreditPrice) {
        this.formattedCreditPrice = formattedCreditPrice;
    }
}
