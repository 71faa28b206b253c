/*
 * Calls the phone validation presenter makes on its view: progress, errors, closing and moving on
 * to code entry.
 */
package com.p97.mfp._v4.ui.fragments.settings.phonevalidation;

import com.p97.mfp._v4.ui.base.MVPView;

public interface PhoneValidationMVPView extends MVPView {
    void closeFragment();

    void onError(String error);

    void showProgress();

    void hideProgress();

    void showEnterValidationCodeScreen();
}
