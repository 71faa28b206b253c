/*
 * Callbacks the forgot-password entry presenter uses to drive its screen: showing and hiding
 * progress, success with the security-question response and the entered user id, the question
 * list, and error text.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetSecurityQuestionResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.SecuirtyQuestionsResponse;

public interface ForgotPassEnterIdMvpView extends MVPView {

    void showProgress();

    void hideProgress();

    void sendEmailSuccess(GetSecurityQuestionResponse getSecurityQuestionResponse, String userId);
    void getQuestionsSuccess(SecuirtyQuestionsResponse securityQuestions, String questionId, int answerId);

    void showMessage(String message);
}
