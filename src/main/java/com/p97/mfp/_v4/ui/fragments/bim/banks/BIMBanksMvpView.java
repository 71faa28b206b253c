/*
 * Marker view contract for the bank list screen; it declares nothing beyond BaseBIMMvpView.
 */
package com.p97.mfp._v4.ui.fragments.bim.banks;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMBanksMvpView extends BaseBIMMvpView {
}
