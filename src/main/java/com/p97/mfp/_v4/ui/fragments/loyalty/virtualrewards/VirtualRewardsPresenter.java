/*
 * Presenter for the virtual rewards screen; it adds nothing to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.virtualrewards;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class VirtualRewardsPresenter extends BasePresenter<VirtualRewardsMvpView> {

}
