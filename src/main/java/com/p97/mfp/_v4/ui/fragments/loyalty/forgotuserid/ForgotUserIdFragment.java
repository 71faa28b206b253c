/*
 * Collects an email address, checks it locally and asks the presenter to send the forgotten user
 * id to it. The presenter drives the view back through showProgress, hideProgress,
 * sendEmailSuccess and showMessage. On success the form is popped and replaced by
 * ForgotIdSuccessFragment. If validation fails, the field is marked, the validator's message is
 * shown and no request is made.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.EmailValidator;
import com.p97.mfp._v4.ui.utils.AndroidUtils;

public class ForgotUserIdFragment extends PresenterFragment<ForgotUserIdPresenter> implements ForgotUserIdMvpView {

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressbar)
    LoadingIndicator progressbar;

    @BindView(R.id.form_field_email)
    FormFieldMedium form_field_email;

    private EmailValidator emailValidator;

    public static final String TAG = ForgotUserIdFragment.class.getSimpleName();

    private static final String EXPIRED_TOKEN_FLOW = "expired_token_flow";

    @Override
    protected ForgotUserIdPresenter generatePresenter() {
        return new ForgotUserIdPresenter();
    }

    public static ForgotUserIdFragment newInstance() {
        ForgotUserIdFragment fragment = new ForgotUserIdFragment();
        return fragment;
    }

    /**
     * Any Bundle set here changes back navigation in initView, whether the flag is true or false,
     * because that code tests only whether arguments exist.
     */
    public static ForgotUserIdFragment newInstance(boolean expiredToken){
        ForgotUserIdFragment fragment = new ForgotUserIdFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXPIRED_TOKEN_FLOW, expiredToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {

        toolbar.setNavigationClickListener(view -> {
            getFragmentManager().popBackStack();
            // A fragment from newInstance() has no arguments and pops once. One from
            // newInstance(boolean) also pops a second entry, which removes the screen that opened
            // this form too.
            if(getArguments() != null){
                getFragmentManager().popBackStack();
            }
        });
        // The validator reads the EditText inside the form field, so it must be built after the
        // views are bound and before any tap on the next button.
        emailValidator = new EmailValidator(form_field_email.getEditText());
    }

    @OnClick(R.id.nextButton)
    public void okClicked() {
        // The keyboard is hidden on every tap, whether the input is valid or not.
        AndroidUtils.hideSoftKeyboard(getActivity());
        if (emailValidator.isValid()) {
            getPresenter().request(form_field_email.getText());
        } else {
            form_field_email.setError();
            getMainActivity().showSnackbar(emailValidator.getError());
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
    public void sendEmailSuccess() {
        // The form is popped before the success screen is added, so backing out of the success
        // screen skips the form.
        getFragmentManager().popBackStack();
        addFragmentFromTheRightSide(ForgotIdSuccessFragment.newInstance(), ForgotIdSuccessFragment.TAG);
    }

    @Override
    public void showMessage(String message) {
        getMainActivity().showSnackbar(message);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_forgot_user_id;
    }

}
