/*
 * Presenter for the completion screen; its behaviour comes entirely from the base BIM presenter.
 */
package com.p97.mfp._v4.ui.fragments.bim.complete;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;

public class BIMCompletePresenter extends BaseBIMPresenter<BIMCompleteMvpView> {
}
