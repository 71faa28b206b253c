/*
 * View contract for the start-enrollment screen; it adds nothing to BaseBIMMvpView.
 */
package com.p97.mfp._v4.ui.fragments.bim.startenroll;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMStartEnrollMvpView extends BaseBIMMvpView {
}
