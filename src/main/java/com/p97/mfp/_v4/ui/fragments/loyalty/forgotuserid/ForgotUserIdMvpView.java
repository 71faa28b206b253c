/*
 * Callbacks that ForgotUserIdPresenter uses to show progress, report success or show a message on
 * its view.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ForgotUserIdMvpView extends MVPView {
    void showProgress();
    void hideProgress();
    void sendEmailSuccess();
    void showMessage(String message);

}
