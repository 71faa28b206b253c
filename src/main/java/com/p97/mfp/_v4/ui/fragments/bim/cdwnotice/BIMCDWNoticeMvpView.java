/*
 * Marker view contract for the CDW notice screen, adding nothing further.
 */
package com.p97.mfp._v4.ui.fragments.bim.cdwnotice;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMCDWNoticeMvpView
        extends BaseBIMMvpView {
}
