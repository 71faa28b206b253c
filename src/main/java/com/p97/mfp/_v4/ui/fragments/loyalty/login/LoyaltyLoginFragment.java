/*
 * Lets the user sign in to a loyalty account with a username and password, and links out to
 * register, add an existing card, or recover a forgotten id or password. Two boolean arguments set
 * the mode. One decides whether the register and existing-card buttons are made visible. The other
 * decides whether the login button calls the presenter's checkLoyaltyProfile or its plain login.
 * The presenter answers through the view methods, which toggle progress, show errors, clear the
 * password or navigate. On login success the response is saved as JSON and passed to a listener if
 * one is set; otherwise LinkSuccessFragment is shown.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.acclinksuccess.LinkSuccessFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.addexisting.AddExistingCardFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.closeloyaltyregisterconfirmation.CloseLoyaltyRegisterConfirmationFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.ForgotPassEnterIdFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid.ForgotUserIdFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.RegisterStep1Fragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyProfileRequest;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

import java.util.ArrayList;

public class LoyaltyLoginFragment extends PresenterFragment<LoyaltyLoginPresenter> implements LoyaltyLoginMvpView {

    public static final String TAG = LoyaltyLoginFragment.class.getSimpleName();

    @BindView(R.id.loadingView)
    LoadingIndicator indicator;

    @BindView(R.id.username)
    EditText username;

    @BindView(R.id.password)
    EditText password;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.button_login)
    Button buttonLogin;

    @BindView(R.id.button_register)
    Button buttonRegister;

    @BindView(R.id.button_existing_card)
    View buttonExistingCard;

    @BindView(R.id.forgot_button)
    View buttonForgot;

    @BindView(R.id.forgot_user_id_button)
    View buttonUserNameForgot;

    @Override
    protected LoyaltyLoginPresenter generatePresenter() {
        return new LoyaltyLoginPresenter();
    }

    //-----------------------------------------------------------------------------------------------------
    //    INIT modes --- if it is full version --- canExistNonActive,
    //-----------------------------------------------------------------------------------------------------
    private static String TAG_IN_ACTIVE = "IN_ACTIVE";
    private static String TAG_EXIST = "EXIST";

    /**
     * Keys match the parameters by position. TAG_IN_ACTIVE holds canExistNonActive, and TAG_EXIST
     * holds needToCheckWithServer.
     */
    public static LoyaltyLoginFragment newInstance(boolean canExistNonActive, boolean needToCheckWithServer) {
        LoyaltyLoginFragment fragment = new LoyaltyLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(TAG_IN_ACTIVE, canExistNonActive);
        args.putBoolean(TAG_EXIST, needToCheckWithServer);
        fragment.setArguments(args);
        return fragment;
    }

    public LoyaltyLoginFragment() {
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The two buttons are made visible only when arguments exist and canExistNonActive is
            // false; in every other case they keep the visibility the layout gives them. For
            // example, newInstance(true, x) leaves them as they are, and newInstance(false, x)
            // shows both.
            if (!arguments.getBoolean(TAG_IN_ACTIVE, false)) {
                buttonRegister.setVisibility(View.VISIBLE);
                buttonExistingCard.setVisibility(View.VISIBLE);
            }
        }
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // Pressing the keyboard's action key in the password field submits the same way the login
        // button does. Masking with IME_MASK_ACTION removes extra flags from the action id before
        // the comparison. The listener returns true only for that action, so other keys keep their
        // default handling.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // For DONE
                if (6 == (i & EditorInfo.IME_MASK_ACTION)) {
                    login();
                    return true;
                }
                return false;
            }
        });
    }

    //-----------------------------------------------------------------------------------------------------
    //    Interactions
    //-----------------------------------------------------------------------------------------------------

    public interface OnLoginSuccessListener {
        void onLoginSuccess(LoyaltyLoginResponse response);
    }

    /**
     * Optional. When it is null, a successful login opens LinkSuccessFragment instead of notifying
     * a caller. It is read only inside loginSuccess, so it must be set before the login completes.
     */
    private OnLoginSuccessListener mListener;

    public void setOnLoginSuccessListener(OnLoginSuccessListener listener) {
        this.mListener = listener;
    }

    private void showConfirmationScreen() {
        CloseLoyaltyRegisterConfirmationFragment fragment = new CloseLoyaltyRegisterConfirmationFragment();
        fragment.setRemoveActionListener(() -> {
            getFragmentManager().popBackStackImmediate();
            getFragmentManager().popBackStack();
        });
        addFragmentWithoutAnimation(fragment, CloseLoyaltyRegisterConfirmationFragment.TAG);
    }

    @OnClick(R.id.forgot_button)
    public void onForgotClicked() {

    }

    @Override
    public void updateProgress(boolean isInProgress) {
        // While a request runs, this disables the username and password fields and the login,
        // forgot-password, register and existing-card buttons; passing false re-enables them.
        indicator.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
        username.setEnabled(!isInProgress);
        password.setEnabled(!isInProgress);
        buttonLogin.setEnabled(!isInProgress);
        buttonForgot.setEnabled(!isInProgress);
        buttonRegister.setEnabled(!isInProgress);
        buttonExistingCard.setEnabled(!isInProgress);
    }

    @Override
    public void showError(String message) {
        // Shown on the fragment's root view with the long duration.
        Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
    }

    @OnClick(R.id.button_existing_card)
    public void addExistingCard() {
        getPresenter().requestAddLoyalty();
    }

    //-----------------------------------------------------------------------------------------------------
    //    Implements
    //-----------------------------------------------------------------------------------------------------
    @Override
    public void showAddLoyalty(ArrayList<LoyaltyCardTypeV5> list) {
        // Opens the add-existing-card screen with the card type list passed in.
        addFragmentFromTheRightSide(AddExistingCardFragment.newInstance(list), AddExistingCardFragment.TAG);
    }

    @OnClick(R.id.button_register)
    public void register() {
        addFragmentFromTheRightSide(RegisterStep1Fragment.newInstance(), RegisterStep1Fragment.TAG);
    }

    @OnClick(R.id.button_login)
    public void login() {
        // Without arguments, or with needToCheckWithServer false, the credentials go to login.
        // With it true they are wrapped in a LoyaltyProfileRequest and sent to
        // checkLoyaltyProfile. In both cases the text is read from the fields at tap time and is
        // not trimmed.
        if (getArguments() != null && getArguments().getBoolean(TAG_EXIST)) {
            getPresenter().checkLoyaltyProfile(new LoyaltyProfileRequest("", new LoyaltyProfileRequest.SecurityData(username.getText().toString(), password.getText().toString())));
        } else {
            getPresenter().login(username.getText().toString(), password.getText().toString());
        }
    }

    @OnClick(R.id.forgot_user_id_button)
    public void forgotUserId() {
        // Opens the form without arguments, so its back arrow pops only the form itself.
        addFragmentFromTheRightSide(ForgotUserIdFragment.newInstance(), ForgotUserIdFragment.TAG);
    }

    @OnClick(R.id.forgot_button)
    public void forgotUserPassword() {
        // Through its binding, the forgot-password button also calls onForgotClicked right after
        // this.
        addFragmentFromTheRightSide(ForgotPassEnterIdFragment.newInstance(), ForgotPassEnterIdFragment.TAG);
    }

    @Override
    public void loginSuccess(LoyaltyLoginResponse response) {
        // This fragment is popped before the result is stored and the next screen is added, so
        // going back from that screen skips the login form.
        getFragmentManager().popBackStack();
        Gson gson = new Gson();
        String json = gson.toJson(response);
        // Serializes the whole response with Gson and stores it in the loyalty testing preferences
        // under loyaltyLoginResponseJson.
        Application.getInstance().getLoyaltyTestingPreferences().edit().loyaltyLoginResponseJson().put(json).apply();

        if (mListener != null) {
            mListener.onLoginSuccess(response);
        } else {
            addFragmentFromTheRightSide(LinkSuccessFragment.newInstance(null), LinkSuccessFragment.TAG);
        }
    }

    @Override
    public void loyaltyProfileSuccess() {
        getFragmentManager().popBackStack();
        // Uses the same pop-then-add order as loginSuccess, but leads to the loyalty list and
        // stores nothing.
        addFragmentFromTheRightSide(LoyaltyListFragment.newInstance(), LoyaltyListFragment.TAG);
    }

    @Override
    public void loginUnsuccess() {
        // Only the password is cleared; the username stays in its field for a retry.
        password.setText("");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_loyalty_login;
    }
}
