/*
 * View contract for the virtual rewards screen, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.virtualrewards;

import com.p97.mfp._v4.ui.base.MVPView;

public interface VirtualRewardsMvpView extends MVPView {

}
