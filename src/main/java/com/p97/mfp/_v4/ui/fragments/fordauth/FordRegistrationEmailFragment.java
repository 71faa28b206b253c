/*
 * Collects the e-mail address for Ford registration. On next, the trimmed input is checked against
 * Android's e-mail pattern. A match is stored on the Ford session singleton and the host moves to
 * the phone number screen. Any other text, including an empty field, sends the user to the
 * bad-user screen. The host activity must be a FordRegistrationActivity.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import android.util.Patterns;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.fordauth.FordRegistrationActivity;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.opensourcesdk.ford.FordSessionManager;

/**
 * E-mail step of Ford registration. A valid address is kept in the Ford session for the phone
 * step's update request; anything else leads to the bad-user screen.
 */
public class FordRegistrationEmailFragment extends PresenterFragment<BasePresenter> implements MVPView {

    private EditText etEmail;

    public static Fragment newInstance() {
        return new FordRegistrationEmailFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_registration_email;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        etEmail = getView().findViewById(R.id.etEmail);
        getView().findViewById(R.id.btnNext).setOnClickListener(v -> onBtnNextClicked());
        getView().findViewById(R.id.ivClose).setOnClickListener(v -> ((FordRegistrationActivity) getActivity()).closeClicked());
    }

    void onBtnNextClicked() {
        String email = etEmail.getText().toString().trim();
        FordRegistrationActivity activity = (FordRegistrationActivity) getActivity();
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // The address is put on the session before navigating, so it is already there when the
            // phone step runs.
            FordSessionManager.getInstance().setEmailAddress(email);
            activity.showPhoneNumberScreen();
        } else {
            activity.showBadUser();
        }
    }
}
