/*
 * Adds nothing to BasePresenter; the success screen keeps all behaviour in the fragment.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.addsuccess;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class AddSuccessPresenter extends BasePresenter<AddSuccessMvpView> {
}
