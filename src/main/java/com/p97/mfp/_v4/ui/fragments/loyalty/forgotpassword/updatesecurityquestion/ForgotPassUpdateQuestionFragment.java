/*
 * Security-question step of the loyalty password reset. The questions response from the arguments
 * fills the spinner. On Next, the selected position indexes into that same list to get the
 * question id. That id, the answer, the profile id, the username and the password form a
 * LoyaltyUpdateSecurityQuestionRequest for ForgotPassUpdateQuestionPresenter. The presenter shows
 * and hides the progress indicator around the call. On success it calls updateQuestionSuccess,
 * which replaces this screen with the password-change success screen. Failures arrive as snackbar
 * messages.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.updatesecurityquestion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.changepasssuccess.ChangePassSuccessFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyUpdateSecurityQuestionRequest;
import com.p97.opensourcesdk.network.responses.loyaltycards.SecuirtyQuestionsResponse;

/**
 * Lets the user pick a new security question from the list the server offers and answer it.
 */
public class ForgotPassUpdateQuestionFragment extends PresenterFragment<ForgotPassUpdateQuestionPresenter>
        implements ForgotPassUpdateQuestionMvpView {

    public static final String TAG = ForgotPassUpdateQuestionFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance; the username, password and profile id are read back
     * only when the request is built.
     */
    private static final String QUESTIONS_KEY = "questions_key", USERNAME_KEY = "username_key",
            PASSWORD_KEY = "password_key", PROFILE_ID_KEY = "profileId_key";

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressbar)
    LoadingIndicator progressbar;

    @BindView(R.id.question)
    Spinner questions;

    @BindView(R.id.form_field_answer)
    FormFieldMedium form_field_answer;

    /**
     * Kept from initView so that okClicked can map a spinner position back to a question id in the
     * same order.
     */
    private SecuirtyQuestionsResponse questionsResponse;

    public static ForgotPassUpdateQuestionFragment newInstance(SecuirtyQuestionsResponse response, String username,
                                                               String password, int profileId) {
        ForgotPassUpdateQuestionFragment fragment = new ForgotPassUpdateQuestionFragment();
        Bundle bundle = new Bundle();
        // Stored as a Serializable, so initView reads it back with a cast.
        bundle.putSerializable(QUESTIONS_KEY, response);
        bundle.putString(USERNAME_KEY, username);
        bundle.putString(PASSWORD_KEY, password);
        bundle.putInt(PROFILE_ID_KEY, profileId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ForgotPassUpdateQuestionPresenter generatePresenter() {
        return new ForgotPassUpdateQuestionPresenter();
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> getFragmentManager().popBackStack());
        questionsResponse = (SecuirtyQuestionsResponse) getArguments().getSerializable(QUESTIONS_KEY);
        // With a null response or a null list, the spinner gets no items, and okClicked then
        // rejects any position.
        if (questionsResponse != null && questionsResponse.securityQuestions != null) {
            // Spinner item i is question i of the list, and okClicked relies on this: picking item
            // 2 sends the id of securityQuestions.get(2).
            String[] items = new String[questionsResponse.securityQuestions.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = questionsResponse.securityQuestions.get(i).question;
            }
            questions.setItems(items);
        }
    }

    @OnClick(R.id.nextButton)
    public void okClicked() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        int position = questions.getSelectedItemPosition();
        // Guards against a missing list and against a position outside it, such as a negative one,
        // before the list is indexed.
        if (questionsResponse == null || questionsResponse.securityQuestions == null
                || position < 0 || position >= questionsResponse.securityQuestions.size()) {
            questions.setError();
            showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            return;
        }
        // The answer is checked only after the question, so when both are empty only the spinner
        // is marked.
        if (TextUtils.isEmpty(form_field_answer.getText())) {
            form_field_answer.setError();
            showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            return;
        }
        // Once both fields pass, the request goes to the presenter, which shows progress itself.
        getPresenter().updateQuestion(new LoyaltyUpdateSecurityQuestionRequest("00000000-0000-0000-0000-000000000000",
                getArguments().getInt(PROFILE_ID_KEY),
                (int) questionsResponse.securityQuestions.get(position).securityQuestionId,
                form_field_answer.getText(),
                getArguments().getString(USERNAME_KEY),
                getArguments().getString(PASSWORD_KEY)));
    }

    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void updateQuestionSuccess() {
        // Pops this screen before the success screen is added, so the success screen replaces it
        // rather than sitting above it.
        getFragmentManager().popBackStack();
        addFragmentFromTheRightSide(ChangePassSuccessFragment.newInstance(), ChangePassSuccessFragment.TAG);
    }

    @Override
    public void showMessage(String message) {
        // Both this screen's validation messages and the presenter's messages go to the activity's
        // snackbar.
        getMainActivity().showSnackbar(message);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_forgot_pass_update_question;
    }
}
