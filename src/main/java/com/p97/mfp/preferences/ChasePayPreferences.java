/*
 * Declares two string settings and one boolean flag.
 */
package com.p97.mfp.preferences;

public interface ChasePayPreferences {

    String chasepayMerchantID();

    boolean isChasePayAvalible();

    String chasePayUserId();
}
