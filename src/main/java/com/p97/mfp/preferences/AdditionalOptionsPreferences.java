/*
 * Declares the one boolean setting stored by AdditionalOptionsPreferences_.
 */
package com.p97.mfp.preferences;

public interface AdditionalOptionsPreferences {

  boolean isAdditionalOptionsEnabled();

}
