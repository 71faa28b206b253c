/*
 * Holds one process-wide flag for turning off fragment animations, set and read through static
 * accessors that share one field.
 */
package com.p97.mfp._v4.ui.utils;

public class FragmentUtils {

    public static boolean isDisableFragmentAnimation;

    public static void setDisableFragmentAnimation(boolean disableFragmentAnimation) {
        isDisableFragmentAnimation = disableFragmentAnimation;
    }

    public static boolean getIsDisableFragmentAnimaiton() {
        return isDisableFragmentAnimation;
    }
}
