/*
 * Adds one callback, invoked after the server confirms the drop.
 */
package com.p97.mfp._v4.ui.fragments.bim.fordnotadded;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMNotAddedMvpView extends BaseBIMMvpView {
    void declineCohortOneFlow();
}
