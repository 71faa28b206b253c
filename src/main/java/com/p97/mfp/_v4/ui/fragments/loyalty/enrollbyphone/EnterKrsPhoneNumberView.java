/*
 * Lists the callbacks the presenter uses to drive the phone-number lookup screen.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone;

import com.p97.mfp._v4.ui.base.MVPView;

interface EnterKrsPhoneNumberView extends MVPView {
    void showProgress();
    void hideProgress();
    void showEnrollSecondStage(String cardNumber);
    void showNewAccountRegistration();
    void showMessage(String message);
}
