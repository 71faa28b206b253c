package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.updatesecurityquestion;

import com.p97.mfp._v4.ui.base.MVPView;

/**
 * View contract for choosing a new loyalty security question.
 */
public interface ForgotPassUpdateQuestionMvpView extends MVPView {

    void showProgress();

    void hideProgress();

    void updateQuestionSuccess();

    void showMessage(String message);
}
