/*
 * Declares the two tutorial flags kept by TutorialPreferences_ under the same names.
 */
package com.p97.mfp.preferences;

public interface TutorialPreferences {

    boolean isFirstLaunchV4TimeTutorialShown();

    boolean isAuthenticatedGuideTutorialShown();

}
