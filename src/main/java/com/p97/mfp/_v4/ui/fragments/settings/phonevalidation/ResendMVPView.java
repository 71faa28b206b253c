/*
 * Callbacks ResendCodePresenter drives on the code screen: progress, success, closing and errors.
 */
package com.p97.mfp._v4.ui.fragments.settings.phonevalidation;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ResendMVPView extends MVPView {
    void showProgress();
    void hideProgress();
    void validationSuccess();
    void closeFragment();
    void onError(String message);
}
