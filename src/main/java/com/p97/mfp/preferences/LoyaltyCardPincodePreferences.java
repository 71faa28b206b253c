/*
 * Declares three string keys for the loyalty-card store: card number, pincode and last name, each
 * empty until written.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface LoyaltyCardPincodePreferences {
    @DefaultString("")
    String cardNumber();
    @DefaultString("")
    String pincode();
    @DefaultString("")
    String lastName();
}
