/*
 * Declares the four profile keys kept by UserProfilePreferences_ under the same names.
 */
package com.p97.mfp.preferences;

public interface UserProfilePreferences {

    String userId();

    String emailAddress();

    String firstName();

    String lastName();
}
