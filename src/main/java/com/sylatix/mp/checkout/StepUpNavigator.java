/*
 * Declares one callback for moving to step-up authentication for a given card id.
 */
package com.sylatix.mp.checkout;

interface StepUpNavigator {
    void navigateForStepUpAuthentication(String cardId);
}
