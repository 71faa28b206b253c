/*
 * Web view screen contract that adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.base.basewebview;

import com.p97.mfp._v4.ui.base.MVPView;

public interface BaseWebviewMvpView extends MVPView {


}
