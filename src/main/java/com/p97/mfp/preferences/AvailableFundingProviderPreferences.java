/*
 * Declares five boolean availability flags, one per funding provider, backed by
 * AvailableFundingProviderPreferences_.
 */
package com.p97.mfp.preferences;

public interface AvailableFundingProviderPreferences {

  boolean tokenxAvailable();
  boolean precidiaAvailable();
  boolean ziplineAvailable();
  boolean bimAvailable();
  boolean mockAvailable();

}
