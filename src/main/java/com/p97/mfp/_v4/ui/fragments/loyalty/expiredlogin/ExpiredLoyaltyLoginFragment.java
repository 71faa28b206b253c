/*
 * Asks for the password again for a known loyalty username, hands it to the presenter for a
 * loyalty login, and reacts to the presenter's callbacks. The username arrives in the arguments
 * Bundle and is read in initView. The next button checks the field and calls the presenter, which
 * then calls showProgress, hideProgress, onError and onLoginSuccess. On success the main activity
 * reloads the loyalty profile, the fragment pops itself off the back stack, and an optional
 * listener given to newInstance receives the raw result. The forgot button opens password recovery
 * with its expired-token flag set.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.ForgotPassEnterIdFragment;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

public class ExpiredLoyaltyLoginFragment extends PresenterFragment<ExpiredLoyaltyLoginPresenter> implements ExpiredLoyaltyLoginMVPView {

    public final static String TAG = ExpiredLoyaltyLoginFragment.class.getSimpleName();

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.form_field_password)
    FormFieldMedium form_field_password;

    @BindView(R.id.progressbar)
    View progressbar;

    private String username;

    /**
     * Optional callback, set only by the two-argument factory. It lives in this field rather than
     * in the arguments, and it may be null.
     */
    private LoginSuccessListener mLoginSuccessListener;

    public interface LoginSuccessListener {
        void onLoginSuccess(RequestResult<LoyaltyLoginResponse> loyaltyLoginResponseRequestResult);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_expired_loyalty_login;
    }

    public static ExpiredLoyaltyLoginFragment newInstance(String username) {
        return newInstance(username, null);
    }

    public static ExpiredLoyaltyLoginFragment newInstance(String username, LoginSuccessListener loginSuccessListener) {

        ExpiredLoyaltyLoginFragment fragment = new ExpiredLoyaltyLoginFragment();

        fragment.mLoginSuccessListener = loginSuccessListener;

        Bundle args = new Bundle();
        args.putString("username_key", username);

        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.nextButton)
    void onNextButtonClick() {
        UIUtils.hideKeyboard(getActivity());
        // An empty password never reaches the presenter; the user sees a toast instead.
        if (!TextUtils.isEmpty(form_field_password.getText())) {
            getPresenter().onNextBtnClicked(username, form_field_password.getText());
        } else {
            onError(Application.getLocalizedString("v4_common_field_is_empty"));
        }
    }

    @OnClick(R.id.forgot_button)
    public void forgotUserPassword() {

        addFragmentFromTheRightSide(ForgotPassEnterIdFragment.newInstance(true), ForgotPassEnterIdFragment.TAG);
    }


    @Override
    protected ExpiredLoyaltyLoginPresenter generatePresenter() {
        return new ExpiredLoyaltyLoginPresenter();
    }

    @Override
    protected void initView() {

        // Both factories set arguments, so username comes from the "username_key" entry that
        // newInstance writes.
        if (getArguments() != null) {
            username = getArguments().getString("username_key");
        }

        toolbar.setNavigationClickListener(view -> closeFragment());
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
    public void closeFragment() {
        UIUtils.hideKeyboard(getActivity());
        getFragmentManager().popBackStack();
    }

    @Override
    public void onError(String message) {
        UIUtils.hideKeyboard(getActivity());
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoginSuccess(RequestResult<LoyaltyLoginResponse> requestResult) {

        // Starts the profile reload and requests the pop before notifying the optional listener.
        // The listener is absent when the one-argument factory was used.
        getMainActivity().loadLoyaltyProfile();

        closeFragment();

        if(null != mLoginSuccessListener) {
            mLoginSuccessListener.onLoginSuccess(requestResult);
        }
    }
}
