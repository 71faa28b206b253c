/*
 * First step of loyalty password recovery. It takes the id typed into the email field, sends it to
 * the presenter, and opens whichever next screen the presenter's callback selects. The Done key
 * and the next button run the same empty check and request. A single security question leads to
 * the answer screen, which replaces this one; a list of questions leads to the update-question
 * screen, added on top. The forgot-user-id button opens that flow, and how it does so depends on
 * whether the fragment was created with arguments.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import android.os.Bundle;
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
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.updatesecurityquestion.ForgotPassUpdateQuestionFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid.ForgotUserIdFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetSecurityQuestionResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.SecuirtyQuestionsResponse;

public class ForgotPassEnterIdFragment extends PresenterFragment<ForgotPassEnterIdPresenter> implements ForgotPassEnterIdMvpView {

    public final static String TAG = ForgotPassEnterIdFragment.class.getSimpleName();
    /**
     * Argument key written by newInstance(boolean); the expired-login screen passes true.
     */
    public final static String EXPIRED_TOKEN_FLOW = "expired_token_flow";

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressbar)
    LoadingIndicator progressbar;

    @BindView(R.id.form_field_email)
    FormFieldMedium form_field_email;

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_forgot_pass_enter_id;
    }

    @Override
    protected ForgotPassEnterIdPresenter generatePresenter() {
        return new ForgotPassEnterIdPresenter();
    }

    /**
     * Creates the fragment with no arguments, which is the case forgotUserId checks for.
     */
    public static ForgotPassEnterIdFragment newInstance() {
        return new ForgotPassEnterIdFragment();
    }

    public static ForgotPassEnterIdFragment newInstance(boolean expiredTokenFlow) {
        ForgotPassEnterIdFragment fragment = new ForgotPassEnterIdFragment();

        Bundle args = new Bundle();
        args.putBoolean(EXPIRED_TOKEN_FLOW, expiredTokenFlow);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(view -> getFragmentManager().popBackStack());

        form_field_email.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        form_field_email.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Same masking and validation as okClicked. Returning true consumes the Done action
            // even when the field is empty.
            if (EditorInfo.IME_ACTION_DONE == (actionId & EditorInfo.IME_MASK_ACTION)) {
                AndroidUtils.hideSoftKeyboard(getActivity());

                if (!TextUtils.isEmpty(form_field_email.getText())) {
                    getPresenter().request(form_field_email.getText());
                } else {
                    form_field_email.setError();
                    getMainActivity().showSnackbar(Application.getLocalizedString("v4_common_field_is_empty"));
                }

                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.nextButton)
    public void okClicked() {
        AndroidUtils.hideSoftKeyboard(getActivity());

        if (!TextUtils.isEmpty(form_field_email.getText())) {
            getPresenter().request(form_field_email.getText());
        } else {
            form_field_email.setError();
            getMainActivity().showSnackbar(Application.getLocalizedString("v4_common_field_is_empty"));
        }
    }

    @OnClick(R.id.forgot_user_id_button)
    public void forgotUserId() {
        // Only the presence of arguments is tested, not the flag's value, so newInstance(false)
        // also takes the second branch. Without arguments, this screen is popped before the
        // user-id screen is added. With arguments, it is not popped, and the user-id screen gets
        // the true flag.
        if (getArguments() == null) {
            getFragmentManager().popBackStack();

            addFragmentFromTheRightSide(ForgotUserIdFragment.newInstance(), ForgotUserIdFragment.TAG);
        } else {
            addFragmentFromTheRightSide(ForgotUserIdFragment.newInstance(true), ForgotUserIdFragment.TAG);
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
    public void sendEmailSuccess(GetSecurityQuestionResponse response, String userName) {
        // Pops this screen before adding the answer screen with the response and user name.
        getFragmentManager().popBackStack();
        addFragmentFromTheRightSide(ForgotPassAnswerQuestionFragment.newInstance(response, userName), ForgotPassAnswerQuestionFragment.TAG);
    }

    @Override
    public void getQuestionsSuccess(SecuirtyQuestionsResponse response, String userName, int profileId) {
        // The update-question screen receives only the questions response, with null, null and 0
        // for its other arguments; this screen is not popped.
        addFragmentFromTheRightSide(ForgotPassUpdateQuestionFragment.newInstance(response, null, null, 0), ForgotPassUpdateQuestionFragment.TAG);
    }

    @Override
    public void showMessage(String message) {
        getMainActivity().showSnackbar(message);
    }
}
