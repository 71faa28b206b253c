/*
 * Lets a screen tell its host whether it handles back navigation.
 */
package com.sylatix.mp.checkout;

public interface ActivityCallback {
    boolean isBackHandled();
}
