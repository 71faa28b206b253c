/*
 * Web-flow view contract that also exposes its host BimActivity, which the presenter uses to call
 * repeatAuth.
 */
package com.p97.mfp._v4.ui.fragments.bim.webflow;

import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMWebFlowView extends BaseBIMMvpView {
    BimActivity getBimActivity();
}
