/*
 * View contract for the exit confirmation, exposing the reveal animation's end and start colors
 * that the fragment supplies.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.closeloyaltyregisterconfirmation;

import com.p97.mfp._v4.ui.base.MVPView;

interface CloseLoyaltyRegisterConfirmationMvpView extends MVPView {
    int getEndAnimationColor();

    int getStartAnimationColor();
}
