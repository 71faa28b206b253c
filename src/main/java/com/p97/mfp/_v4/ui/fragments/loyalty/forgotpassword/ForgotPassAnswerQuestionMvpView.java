/*
 * View callbacks for the security-answer step: progress, messages for errors, and moving on after
 * a correct answer.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ForgotPassAnswerQuestionMvpView extends MVPView {
    void showProgress();

    void hideProgress();

    void sendAnswerSuccess(String username, int profileId);

    void showMessage(String message);
}
