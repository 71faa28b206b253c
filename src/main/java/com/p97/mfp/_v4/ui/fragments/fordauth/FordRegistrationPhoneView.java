/*
 * Callbacks the phone presenter uses to drive the registration phone screen.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import com.p97.mfp._v4.ui.base.MVPView;

interface FordRegistrationPhoneView extends MVPView {
    void showProgress();

    void hideProgress();

    void showError(String msg);

    void userRegistered();
}
