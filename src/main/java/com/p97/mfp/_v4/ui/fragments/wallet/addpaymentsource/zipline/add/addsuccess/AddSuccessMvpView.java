/*
 * Declares nothing beyond MVPView; AddSuccessFragment implements it for its presenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.addsuccess;

import com.p97.mfp._v4.ui.base.MVPView;

public interface AddSuccessMvpView extends MVPView {
}
