/*
 * View contract for the terms screen; it adds nothing to BaseWebviewMvpView.
 */
package com.p97.mfp._v4.ui.fragments.bim.terms;

import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewMvpView;

public interface BIMTermsAndConditionsMvpView extends BaseWebviewMvpView {
}
