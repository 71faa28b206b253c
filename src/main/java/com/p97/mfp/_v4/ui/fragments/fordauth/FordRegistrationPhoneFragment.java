/*
 * Collects a phone number through an on-screen keypad and passes it to the presenter. Each digit
 * is appended to the displayed text, capped at 10 digits and reformatted in US style. The back key
 * trims the last displayed character. Next strips separators and checks the length before handing
 * the digits on. The presenter answers through showProgress, hideProgress, showError and
 * userRegistered. Those callbacks and close forward to the hosting FordRegistrationActivity, and
 * do nothing while the fragment is detached.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.fordauth.FordRegistrationActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;

public class FordRegistrationPhoneFragment extends PresenterFragment<FordRegistrationPhonePresenter> implements FordRegistrationPhoneView {
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.phoneKeyboard)
    GELKeyboard phoneKeyboard;
    @BindView(R.id.container)
    View container;

    public static Fragment newInstance() {
        return new FordRegistrationPhoneFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_registration_phone;
    }

    @Override
    protected FordRegistrationPhonePresenter generatePresenter() {
        return new FordRegistrationPhonePresenter();
    }

    @Override
    protected void initView() {
        phoneKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                // If the text reads "555-123-456" and 7 is pressed, the candidate is
                // "555-123-4567", which strips to the 10 digits "5551234567".
                String phoneString = String.format("%s%s", tvPhoneNumber.getText(), String.valueOf(number));
                String phoneStringStrippedSymbols = PhoneNumberUtils.stripSeparators(phoneString);

                // An eleventh digit is dropped silently, so the field never holds more than 10
                // digits.
                if (phoneStringStrippedSymbols.length() > 10) {
                    return;
                }
                // formatNumber can return null when it cannot format the input; the unformatted
                // candidate is shown then.
                String formattedPhoneNumber = PhoneNumberUtils.formatNumber(phoneString, "US");

                tvPhoneNumber.setText(formattedPhoneNumber != null ? formattedPhoneNumber : phoneString);
            }

            @Override
            public void onBackClicked() {
                // Removes the last displayed character, which may be a separator rather than a
                // digit; an empty field is left as it is.
                if (tvPhoneNumber.getText() != null && tvPhoneNumber.getText().length() != 0)
                    tvPhoneNumber.setText(tvPhoneNumber.getText().subSequence(0, tvPhoneNumber.getText().length() - 1));
            }
        });
    }

    @OnClick(R.id.btnNext)
    public void onBtnNextClicked() {
        String phoneTxtStrippedSymbols = PhoneNumberUtils.stripSeparators(tvPhoneNumber.getText().toString());

        validatePhoneNumber(phoneTxtStrippedSymbols);
    }

    /**
     * Keypad entry stops at 10 digits, so this passes only for exactly 10. Shorter input marks the
     * field with an empty error and shows a localized message instead of calling the presenter.
     */
    private void validatePhoneNumber(String phoneNumber) {
        if (phoneNumber.length() >= 10) {
            getPresenter().onBtnNextClicked(phoneNumber);
        } else {
            tvPhoneNumber.setError("");
            showError(Application.getLocalizedString("v4_invalid_phone"));
        }
    }

    @Override
    public void userRegistered() {
        if (getActivity() != null) {
            ((FordRegistrationActivity) getActivity()).loginSuccess();
        }
    }

    @Override
    public void showError(String errorMessage) {
        Snackbar.make(container, errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        if (getActivity() == null) {
            return;
        }
        ((FordRegistrationActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        if (getActivity() == null) {
            return;
        }
        ((FordRegistrationActivity) getActivity()).hideProgress();
    }

    @OnClick(R.id.ivClose)
    public void onCloseClicked() {
        if (getActivity() != null) {
            ((FordRegistrationActivity) getActivity()).closeClicked();
        }
    }
}
