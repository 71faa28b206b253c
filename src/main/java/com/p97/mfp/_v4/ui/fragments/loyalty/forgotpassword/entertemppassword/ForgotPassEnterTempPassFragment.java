/*
 * Takes the temporary password for a loyalty account whose password is being reset. This screen
 * does not use the username and profile id from the arguments except to pass them on. When Next
 * finds the field non-empty, the screen is replaced by ForgotPassCreatePasswordFragment, which
 * receives the id, the username and the typed text. An empty field is marked instead, and a
 * snackbar is shown.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.entertemppassword;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.createnewpassword.ForgotPassCreatePasswordFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;

/**
 * Forgot-password step after the security answer: the user types the temporary password that was
 * e-mailed, then chooses a new one.
 */
public class ForgotPassEnterTempPassFragment extends PresenterFragment<BasePresenter> {

    public static final String TAG = ForgotPassEnterTempPassFragment.class.getSimpleName();
    /**
     * Keys for the two arguments written in newInstance and read back only in okClicked.
     */
    private static final String USERNAME_KEY = "username_key", PROFILE_ID_KEY = "profileId_key";

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.form_field_password)
    FormFieldMedium form_field_password;

    public static ForgotPassEnterTempPassFragment newInstance(String username, int profileId) {
        ForgotPassEnterTempPassFragment fragment = new ForgotPassEnterTempPassFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERNAME_KEY, username);
        bundle.putInt(PROFILE_ID_KEY, profileId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        // Toolbar navigation just pops this screen; nothing is sent.
        toolbar.setNavigationClickListener(v -> getFragmentManager().popBackStack());
    }

    @OnClick(R.id.nextButton)
    public void okClicked() {
        // The keyboard is hidden on every tap, whether or not the field passes.
        AndroidUtils.hideSoftKeyboard(getActivity());
        // Only emptiness is checked, so any non-empty text, spaces included, is passed on.
        if (TextUtils.isEmpty(form_field_password.getText())) {
            form_field_password.setError();
            getMainActivity().showSnackbar(Application.getLocalizedString("v4_common_field_is_empty"));
            return;
        }
        // This step is replaced by the create-password step, which sends the temporary password.
        getFragmentManager().popBackStack();
        // Arguments go as profile id, username, then password. This matches
        // ForgotPassCreatePasswordFragment.newInstance, and differs from this screen's own
        // username-first newInstance.
        addFragmentFromTheRightSide(ForgotPassCreatePasswordFragment.newInstance(getArguments().getInt(PROFILE_ID_KEY),
                getArguments().getString(USERNAME_KEY), form_field_password.getText()), ForgotPassCreatePasswordFragment.TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_forgot_pass_enter_temp_password;
    }
}
