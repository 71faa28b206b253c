/*
 * Callbacks the step-two presenter drives: progress on and off, the loaded security questions or a
 * load failure, an error text, and registration success with the submitted request.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.responses.loyaltycards.SecurityQuestion;

import java.util.List;

public interface RegisterStep2MvpView extends MVPView {

    void updateProgress(boolean state);

    void showQuestions(List<SecurityQuestion> questions);

    void questionsLoadError();

    void showError(String key);

    void onRegisterSuccess(LoyaltyLoginRequest requestResult);
}
