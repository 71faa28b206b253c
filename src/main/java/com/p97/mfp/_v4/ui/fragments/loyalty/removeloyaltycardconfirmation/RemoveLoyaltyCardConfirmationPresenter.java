/*
 * Presenter with no members, so all behavior comes from BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation;

import com.p97.mfp._v4.ui.base.BasePresenter;

class RemoveLoyaltyCardConfirmationPresenter extends BasePresenter<RemoveLoyaltyCardConfirmationMvpView> {

}
