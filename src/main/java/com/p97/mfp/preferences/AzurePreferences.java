/*
 * Declares four string keys and one boolean flag held by AzurePreferences_.
 */
package com.p97.mfp.preferences;

public interface AzurePreferences {

  String lastUser();

  String tokenCache();

  String userUniqueId();

  String authData();

  boolean isAuthDataLoaded();
}
