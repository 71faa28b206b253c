/*
 * View contract exposing the start and end colors of the reveal animation.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation;

import com.p97.mfp._v4.ui.base.MVPView;

interface RemoveLoyaltyCardConfirmationMvpView extends MVPView {
    int getStartAnimationColor();

    int getEndAnimationColor();
}
