/*
 * Collects the second half of loyalty sign-up and sends the combined request. The step-one
 * SecurityData arrives in the fragment arguments. initView asks the presenter for security
 * questions, which come back through showQuestions or questionsLoadError and are kept in
 * questionList. signUp runs the field validators in order and checks that a loaded question is
 * selected. It then writes the step-two values into the step-one object and passes a
 * LoyaltyLoginRequest to the presenter. updateProgress, showError and onRegisterSuccess are this
 * view's side of that request.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.acclinksuccess.LinkSuccessFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.AnswerValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.FieldValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.PasswordConfirmValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.PasswordValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.TermsValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.UserNameValidator;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.requests.loyalty.SecurityData;
import com.p97.opensourcesdk.network.responses.loyaltycards.SecurityQuestion;

import java.util.Arrays;
import java.util.List;

/**
 * Loyalty registration, step two: user name, password, a security question and the terms. Sign up
 * registers the account with the data of both steps.
 */
public class RegisterStep2Fragment extends PresenterFragment<RegisterStep2Presenter> implements RegisterStep2MvpView {

    public static final String TAG = RegisterStep2Fragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the step-one data and signUp reads it back.
     */
    private static final String DATA_KEY = "data_key";

    @BindView(R.id.loadingView)
    LoadingIndicator indicator;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.button_sign_up)
    Button signUp;
    @BindView(R.id.user_name)
    EditText username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_password)
    EditText passwordConfirm;
    @BindView(R.id.question)
    Spinner questions;
    @BindView(R.id.answer)
    EditText answer;
    @BindView(R.id.cbTerms)
    CheckBox terms;
    @BindView(R.id.cbTermsTitle)
    TextView cbTermsTitle;

    /**
     * Null until questions arrive and again after a load error; signUp treats null as no question
     * chosen.
     */
    private List<SecurityQuestion> questionList;

    /**
     * The step-one data travels as a Parcelable in the arguments, so it survives the fragment
     * being recreated by the system.
     */
    public static RegisterStep2Fragment newInstance(SecurityData stepOneData) {
        RegisterStep2Fragment fragment = new RegisterStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA_KEY, stepOneData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RegisterStep2Presenter generatePresenter() {
        return new RegisterStep2Presenter();
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> getFragmentManager().popBackStack());
        // Tapping the terms label flips the checkbox, so the text acts as part of the checkbox.
        cbTermsTitle.setOnClickListener(v -> terms.toggle());
        // The question list loads once the view is set up; the spinner stays empty until
        // showQuestions fills it.
        getPresenter().getQuestions();
    }

    @OnClick(R.id.button_sign_up)
    void signUp() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        // The order of this list is the order errors are reported. Username comes before the
        // password checks, and the terms come last.
        List<FieldValidator> validators = Arrays.asList(new UserNameValidator(username), new PasswordValidator(username, password),
                new PasswordConfirmValidator(password, passwordConfirm), new AnswerValidator(answer), new TermsValidator(terms));
        for (FieldValidator validator : validators) {
            String error = validator.getError();
            // Only the first failing validator is reported. With an empty user name and unchecked
            // terms, the user sees just the user name error.
            if (error != null) {
                // Text fields get an inline error and the focus. Other subjects, such as the terms
                // checkbox, get a snackbar instead.
                if (validator.getSubject() instanceof EditText) {
                    ((EditText) validator.getSubject()).setError(error);
                    validator.getSubject().requestFocus();
                } else {
                    showError(error);
                }
                return;
            }
        }
        int position = questions.getSelectedItemPosition();
        // Rejects sign-up when the questions never loaded, when nothing is selected (a negative
        // position), or when the position falls outside the loaded list.
        if (questionList == null || position < 0 || position >= questionList.size()) {
            questions.setError();
            showError(Application.getLocalizedString("v4_common_field_is_empty"));
            return;
        }
        // The same object that came from step one is filled in, so both steps' fields end up in
        // one SecurityData.
        SecurityData data = getArguments().getParcelable(DATA_KEY);
        data.username = username.getText().toString();
        data.password = password.getText().toString();
        // The id is cast to int to fit SecurityData's field.
        data.securityQuestionId = (int) questionList.get(position).securityQuestionId;
        data.securityAnswer = answer.getText().toString();
        getPresenter().register(new LoyaltyLoginRequest(data));
    }

    @Override
    public void updateProgress(boolean state) {
        indicator.setVisibility(state ? View.VISIBLE : View.GONE);
        // Sign up stays disabled while a request is in progress, so repeated taps cannot start a
        // second registration.
        signUp.setEnabled(!state);
    }

    @Override
    public void showQuestions(List<SecurityQuestion> questions) {
        questionList = questions;
        // A null list gives the spinner no items; questionList is still set to null, so signUp
        // will report the question field.
        String[] items = new String[questions == null ? 0 : questions.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = questions.get(i).question;
        }
        this.questions.setItems(items);
    }

    @Override
    public void questionsLoadError() {
        // Clearing the list makes any later sign-up stop at the question check rather than use
        // stale entries.
        questionList = null;
    }

    @Override
    public void showError(String key) {
        // The text passed in is shown as given; callers pass already-localized text.
        Snackbar.make(getRootView(), key, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onRegisterSuccess(LoyaltyLoginRequest requestResult) {
        // Both registration steps leave the back stack before the success screen shows.
        getFragmentManager().popBackStack(RegisterStep1Fragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The success screen is opened with a null argument.
        addFragmentFromTheRightSide(LinkSuccessFragment.newInstance(null), LinkSuccessFragment.TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_loyalty_register_step2;
    }
}
