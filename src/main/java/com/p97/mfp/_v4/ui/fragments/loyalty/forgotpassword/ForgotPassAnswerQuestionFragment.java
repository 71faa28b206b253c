/*
 * Shows a security question received from the previous recovery step and sends the typed answer to
 * the presenter. newInstance stores the serialized question response and the username in the
 * arguments. initView reads them, makes the question field read-only, and lets the keyboard's Done
 * action submit the same way as the next button. Both paths go through checkAndSend, which calls
 * the presenter only with a non-empty answer. On success this screen is popped and the
 * temporary-password step is added with the username and profile id.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.entertemppassword.ForgotPassEnterTempPassFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetSecurityQuestionResponse;

public class ForgotPassAnswerQuestionFragment extends PresenterFragment<ForgotPassAnswerQuestionPresenter> implements ForgotPassAnswerQuestionMvpView {

    public final static String TAG = ForgotPassAnswerQuestionFragment.class.getSimpleName();

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressbar)
    LoadingIndicator progressbar;

    @BindView(R.id.form_field_question)
    FormFieldMedium form_field_question;

    @BindView(R.id.form_field_answer)
    FormFieldMedium form_field_answer;

    /**
     * Both are set only in initView, from the arguments, and checkAndSend needs both;
     * questionResponse also supplies the profile id.
     */
    private GetSecurityQuestionResponse questionResponse;
    private String username;

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_forgot_pass_answer_question;
    }

    @Override
    protected ForgotPassAnswerQuestionPresenter generatePresenter() {
        return new ForgotPassAnswerQuestionPresenter();
    }

    public static ForgotPassAnswerQuestionFragment newInstance(GetSecurityQuestionResponse getSecurityQuestionResponse, String username) {
        ForgotPassAnswerQuestionFragment fragment = new ForgotPassAnswerQuestionFragment();
        Bundle args = new Bundle();
        args.putString("username_key", username);
        args.putSerializable("question_key", getSecurityQuestionResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(view -> getFragmentManager().popBackStack());

        // Clearing the click listener, the focusability and the input type keeps the question
        // visible but neither editable nor able to open a keyboard.
        form_field_question.setOnClickListener(null);
        form_field_question.getEditText().setFocusable(false);
        form_field_question.getEditText().setInputType(InputType.TYPE_NULL);
        form_field_question.setFocusable(false);

        if (getArguments() != null) {
            questionResponse = (GetSecurityQuestionResponse)getArguments().getSerializable("question_key");
            username = getArguments().getString("username_key");
            // Requires the serialized argument to hold a response with a non-null
            // securityQuestion.
            form_field_question.setText(questionResponse.securityQuestion.question);
        }

        form_field_answer.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        form_field_answer.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // actionId is masked with IME_MASK_ACTION so that extra flag bits do not hide a Done
            // action. Returning true consumes the event.
            if (EditorInfo.IME_ACTION_DONE == (actionId & EditorInfo.IME_MASK_ACTION)) {
                AndroidUtils.hideSoftKeyboard(getActivity());
                checkAndSend();
                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.nextButton)
    public void okClicked() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        checkAndSend();
    }

    private void checkAndSend() {
        if (!TextUtils.isEmpty(form_field_answer.getText())) {
            // The profile id comes from the question response, not from user input.
            getPresenter().request(username, questionResponse.profileId, form_field_answer.getText());
        } else {
            // An empty answer marks the field with an error and shows a snackbar; no request is
            // sent.
            form_field_answer.setError();
            getMainActivity().showSnackbar(Application.getLocalizedString("v4_common_field_is_empty"));
        }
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
    public void sendAnswerSuccess(String username, int profileId) {
        // Requests a back-stack pop before adding the temporary-password step with the same
        // username and profile id.
        getFragmentManager().popBackStack();
        addFragmentFromTheRightSide(ForgotPassEnterTempPassFragment.newInstance(username, profileId), ForgotPassEnterTempPassFragment.TAG);
    }

    @Override
    public void showMessage(String message) {
        getMainActivity().showSnackbar(message);
    }
}
