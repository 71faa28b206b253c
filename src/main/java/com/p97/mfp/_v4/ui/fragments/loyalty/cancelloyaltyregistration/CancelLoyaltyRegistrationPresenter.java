/*
 * Presenter for the cancel overlay with no behavior beyond BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.cancelloyaltyregistration;

import com.p97.mfp._v4.ui.base.BasePresenter;

class CancelLoyaltyRegistrationPresenter extends BasePresenter<CancelLoyaltyRegistrationMvpView> {
}
