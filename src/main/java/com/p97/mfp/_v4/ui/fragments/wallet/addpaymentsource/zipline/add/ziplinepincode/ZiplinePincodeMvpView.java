/*
 * Callbacks ZiplinePincodePresenter makes on its screen: progress on and off, an error message,
 * the latest login response, and success.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ziplinepincode;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.zipline.ZiplineLoginResponse;

interface ZiplinePincodeMvpView extends MVPView {
    void showProgress();
    void hideProgress();
    void showError(String errorMessage);
    void setZiplineLoginResponse(ZiplineLoginResponse ziplineLoginResponse);
    void showSuccess();
}
