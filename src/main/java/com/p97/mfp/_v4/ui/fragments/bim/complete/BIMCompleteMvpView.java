/*
 * View contract for the BIM completion screen, adding nothing to the base.
 */
package com.p97.mfp._v4.ui.fragments.bim.complete;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMCompleteMvpView extends BaseBIMMvpView {
}
