/*
 * Final step of password recovery: collects a new password twice, checks it, and asks its
 * presenter to set it for the account. The account is identified by the profile id, user name and
 * temporary password passed in through the arguments. The presenter answers through the progress,
 * success and message callbacks, and success swaps this screen for the confirmation screen. The
 * keyboard Done action and the next button both run the same validation path.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.createnewpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.changepasssuccess.ChangePassSuccessFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyCreatePasswordRequest;

public class ForgotPassCreatePasswordFragment extends PresenterFragment<ForgotPassCreatePasswordPresenter> implements
        ForgotPassCreatePasswordMvpView {


    public static final String TAG = ForgotPassCreatePasswordFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and initView, which reads
     * them back.
     */
    private static final String USERNAME_KEY = "username_key", PROFILE_ID_KEY = "profileId_key", TEMP_PASSWORD_KEY = "tempPassword_key";

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressbar)
    LoadingIndicator progressbar;

    @BindView(R.id.form_field_password)
    FormFieldMedium form_field_password;

    @BindView(R.id.form_field_confirm)
    FormFieldMedium form_field_confirm;

    /**
     * Copied from the arguments in initView. If no arguments were set, they stay null and 0 and
     * are still sent in the request.
     */
    private String username, tempPassword;
    private int profileId;

    @Override
    protected ForgotPassCreatePasswordPresenter generatePresenter() {
        return new ForgotPassCreatePasswordPresenter();
    }

    public static ForgotPassCreatePasswordFragment newInstance(int profileId, String username, String tempPassword) {
        ForgotPassCreatePasswordFragment fragment = new ForgotPassCreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERNAME_KEY, username);
        bundle.putInt(PROFILE_ID_KEY, profileId);
        bundle.putString(TEMP_PASSWORD_KEY, tempPassword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener((View v) -> {
            getFragmentManager().popBackStack();
        });
        // Fragment arguments survive re-creation, so reading them here restores the account data
        // after a configuration change.
        if (getArguments() != null) {
            username = getArguments().getString(USERNAME_KEY);
            profileId = getArguments().getInt(PROFILE_ID_KEY);
            tempPassword = getArguments().getString(TEMP_PASSWORD_KEY);
        }
        form_field_confirm.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        form_field_confirm.getEditText().setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Masking isolates the action part of the id, so a Done combined with flag bits still
            // counts. Returning true consumes the event, and any other action falls through to the
            // default handling.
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

    /**
     * Checks run in order: an empty password marks the password field, a mismatch marks the
     * confirm field, and the request is built only when both checks pass. A filled password with
     * an empty confirm field lands in the mismatch branch; for example, password abc with a blank
     * confirm field.
     */
    private void checkAndSend() {
        if (!TextUtils.isEmpty(form_field_password.getText())) {
            if (form_field_password.getText().equals(form_field_confirm.getText())) {

                LoyaltyCreatePasswordRequest request = new LoyaltyCreatePasswordRequest("00000000-0000-0000-0000-000000000000",
                        profileId, username, tempPassword, form_field_password.getText());
                getPresenter().createPassword(request);

            } else {
                // Only the confirm field is marked, since it is the one that disagrees, and the
                // snackbar text is a localized key lookup.
                form_field_confirm.setError();
                getMainActivity().showSnackbar(Application.getLocalizedString("v4_password_not_match_userid"));
            }
        } else {
            form_field_password.setError();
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
    public void createPasswordSuccess() {
        // The top back stack entry is popped before the confirmation screen is added.
        getFragmentManager().popBackStack();
        addFragmentFromTheRightSide(ChangePassSuccessFragment.newInstance(), ChangePassSuccessFragment.TAG);
    }

    @Override
    public void showMessage(String message) {
        getMainActivity().showSnackbar(message);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_forgot_pass_create_password;
    }
}
