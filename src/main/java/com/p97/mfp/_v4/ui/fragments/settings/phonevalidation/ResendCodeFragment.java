/*
 * Lets the user enter an SMS code on an on-screen digit keypad and either submit it or ask for a
 * new one, with the same button doing both. The ValidatePhoneNumberRequest given to newInstance is
 * read back from the arguments in initView and serves both paths: its country code and number feed
 * the resend call, and the typed code is written into its token before validation.
 * ResendCodePresenter makes the network calls and answers through the ResendMVPView methods here.
 * The flow ends in validationSuccess, which leaves the screen in a way that depends on the host
 * activity and on PhoneValidationFragment.isFromSetting().
 */
package com.p97.mfp._v4.ui.fragments.settings.phonevalidation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.PersonalInfoFragment;
import com.p97.mfp.ui.activities.SplashActivity;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.requests.ValidatePhoneNumberRequest;

public class ResendCodeFragment extends PresenterFragment<ResendCodePresenter> implements ResendMVPView {
    public static final String TAG = ResendCodeFragment.class.getSimpleName();

    @BindView(R.id.code)
    EditText smsCode;

    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;

    @BindView(R.id.progressbar)
    View progressbar;

    @BindView(R.id.nextButton)
    Button nextButton;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    private ValidatePhoneNumberRequest request;

    /**
     * Stores the request as a Parcelable under the "request" key, and initView reads it back from
     * the same key, so the two keys must match.
     */
    public static ResendCodeFragment newInstance(ValidatePhoneNumberRequest request){
        ResendCodeFragment fragment =new ResendCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", request);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.nextButton)
    void onNextClick(){
        // An empty field means the button shows the resend label, so the tap asks for a new code
        // for the number in request. Otherwise the typed code goes to validation.
        if (smsCode.getText().length() == 0) {
            getPresenter().onResendBtnClicked(request.countryCode, request.phoneNumber);
        } else if(isCodeValid()) {
            getPresenter().onNextClicked(request);
        }
    }

    /**
     * Besides checking the field, this copies the typed text into request.token when it is
     * non-empty, so onNextClicked sends the code the user entered. Null or empty text returns
     * false and leaves the token untouched.
     */
    private boolean isCodeValid(){
        if(smsCode.getText() == null || smsCode.getText().toString().isEmpty()) {
            return false;
        } else {
            request.token = smsCode.getText().toString();
            return true;
        }
    }

    @Override
    protected ResendCodePresenter generatePresenter() {
        return new ResendCodePresenter();
    }

    @Override
    protected void initView() {
        // The system keyboard is suppressed so digits come only from gelKeyboard below.
        smsCode.setShowSoftInputOnFocus(false);
        PhoneValidationFragment.disableSoftInputFromAppearing(smsCode);
        smsCode.requestFocus();
        // request is assigned here rather than at construction, so onNextClick depends on initView
        // having run first.
        request = (ValidatePhoneNumberRequest) getArguments().get("request");
        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                // Appends the pressed digit (for example "12" plus 3 gives "123"), then moves the
                // cursor to the end so later deletes work on the last digit.
                smsCode.setText(String.format("%s%s", smsCode.getText(), String.valueOf(number)));
                smsCode.setSelection(smsCode.getText().length());
                nextButton.setText(Application.getLocalizedString("v4_common_next"));
            }

            @Override
            public void onBackClicked() {
                // Deletes one trailing character. Pressing back on an already empty field only
                // resets the button to the resend label.
                if (null != smsCode.getText() && smsCode.getText().length() != 0) {
                    smsCode.setText(smsCode.getText().subSequence(0, smsCode.getText().length() - 1));
                    smsCode.setSelection(smsCode.getText().length());
                } else {
                    nextButton.setText(Application.getLocalizedString("v4_resend_code"));
                }
            }
        });
        smsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button label in step with the field on every change, whether from the
                // keypad or elsewhere. An empty field shows resend and anything else shows next,
                // matching the two branches of onNextClick.
                if(s.length() == 0) {
                    nextButton.setText(Application.getLocalizedString("v4_resend_code"));
                } else {
                    nextButton.setText(Application.getLocalizedString("v4_common_next"));
                }
            }
        });
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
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
        // getFragmentManager() returns null once the fragment is no longer attached, so the pop is
        // skipped in that case.
        if (getFragmentManager() != null){
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onError(String partnerApiMessage) {
        UIUtils.hideKeyboard(getActivity());
        Toast.makeText(getActivity(),partnerApiMessage, Toast.LENGTH_LONG).show();
        Application.logFireBaseScreenLoadFailed(getActivity(), "PersonalInfoScreen");
    }

    @Override
    public void validationSuccess() {
        // Fragment transactions after onSaveInstanceState throw, so a result that arrives once the
        // state is saved is dropped.
        if (isStateSaved()) return;

        // On SplashActivity the back stack is cleared, and the start flow proceeds only when
        // validation did not begin from settings.
        if (getActivity() instanceof SplashActivity) {
            SplashActivity splashActivity = (SplashActivity) getActivity();
            splashActivity.clearBackStackWithoutAnimation();
            if (!PhoneValidationFragment.isFromSetting()) {
                splashActivity.proceedStartFlow();
            }
        }
        else {
            // Coming from settings with at least two back stack entries, the fragment pops entries
            // (twice here and once more in updatePersonalInfoFragment) and then shows a fresh
            // PersonalInfoFragment. Otherwise a MainActivity host just clears its back stack.
            if (PhoneValidationFragment.isFromSetting() && getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >=2) {
                closeFragment();
                closeFragment();
                updatePersonalInfoFragment();
            }else {
                if (getActivity() instanceof MainActivity ) {
                    if (getActivity() != null) {
                        getMainActivity().clearBackStackWithoutAnimation(false);
                    }
                }
            }
        }
    }

    /**
     * Replaces the container content with a new PersonalInfoFragment and records the transaction
     * on the back stack under that fragment's TAG, so pressing back from it reverses the replace.
     */
    public void updatePersonalInfoFragment(){
        closeFragment();
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(PersonalInfoFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_resend_code;
    }
}
