package com.p97.mfp._v4.ui.fragments.base.baseterms;

import com.p97.mfp._v4.ui.base.MVPView;

/**
 * View contract for terms-and-conditions screens. It adds nothing beyond MVPView.
 */
public interface BaseTermsAndConditionsMvpView extends MVPView {
}
