/*
 * Marker view contract for the cancel overlay; adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.cancelloyaltyregistration;

import com.p97.mfp._v4.ui.base.MVPView;

interface CancelLoyaltyRegistrationMvpView extends MVPView {
}
