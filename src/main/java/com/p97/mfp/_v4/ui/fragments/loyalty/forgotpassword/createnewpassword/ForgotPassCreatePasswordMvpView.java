/*
 * Callbacks the create-password presenter uses to toggle progress, report success, or show an
 * error message.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.createnewpassword;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ForgotPassCreatePasswordMvpView extends MVPView {

    void showProgress();

    void hideProgress();

    void createPasswordSuccess();

    void showMessage(String message);
}
