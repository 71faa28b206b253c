/*
 * Presenter for the terms screen, using BaseWebviewPresenter's behavior unchanged.
 */
package com.p97.mfp._v4.ui.fragments.bim.terms;

import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewPresenter;

public class BIMTermsAndConditionsPresenter extends BaseWebviewPresenter<BIMTermsAndConditionsMvpView> {
}
