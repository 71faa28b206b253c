/*
 * Declares the three location keys kept by UserLocationPreferences_ under the same names.
 */
package com.p97.mfp.preferences;

public interface UserLocationPreferences {

    boolean found();

    float latitude();

    float longitude();
}
