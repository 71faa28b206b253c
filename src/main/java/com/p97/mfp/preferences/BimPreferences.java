/*
 * Declares the two string keys held by BimPreferences_.
 */
package com.p97.mfp.preferences;

public interface BimPreferences {

  String email();

  String password();

}
