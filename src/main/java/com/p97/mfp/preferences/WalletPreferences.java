/*
 * Declares the two wallet keys kept by WalletPreferences_ under the same names.
 */
package com.p97.mfp.preferences;

public interface WalletPreferences {

    String lastPaymentMethod();

    boolean isCancelGaragePayment();

}
