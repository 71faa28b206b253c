/*
 * Shows a phone-number entry screen with its own numeric keypad, formats the digits in US style as
 * they are typed, and asks the presenter to look the number up. Pressing the action button strips
 * the formatting, checks the length and passes the bare digits to EnterKrsPhoneNumberPresenter,
 * which answers through the EnterKrsPhoneNumberView methods below. The arguments bundle carries
 * the card types and security questions given to newInstance. The card types go on to the next
 * enrollment stage, and the questions open new-account registration. The toolbar back button and
 * the hardware back key both open a cancel confirmation instead of leaving directly.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone;

import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.cancelloyaltyregistration.CancelLoyaltyRegistrationFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation.RemoveLoyaltyCardConfirmationFragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

public class EnterKrsPhoneNumberFragment extends PresenterFragment<EnterKrsPhoneNumberPresenter> implements EnterKrsPhoneNumberView{

    public static String TAG = EnterKrsPhoneNumberFragment.class.getName();
    /**
     * The toolbar id comes from the com.p97.bsmart R class, not this app's R.
     */
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edittext)
    EditText etPhoneNumber;
    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;
    @BindView(R.id.loadingIndicator)
    LoadingIndicator loadingIndicator;

    @Override
    protected EnterKrsPhoneNumberPresenter generatePresenter() {
        return new EnterKrsPhoneNumberPresenter();
    }

    /**
     * The "cards" and "questions" keys must match the reads in showEnrollSecondStage and
     * showNewAccountRegistration.
     */
    public static Fragment newInstance(LoyaltyCardType[] loyaltyCardTypes, KRSSecurityQuestions krsSecurityQuestions) {
        Fragment loyaltyCardRegistrationFragment = new EnterKrsPhoneNumberFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("cards", loyaltyCardTypes);
        arg.putSerializable("questions", krsSecurityQuestions);
        loyaltyCardRegistrationFragment.setArguments(arg);
        return loyaltyCardRegistrationFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_enter_krs_phone_number;
    }

    @Override
    protected void initView() {
        // The constructor that takes a country code exists only from Lollipop on, so older devices
        // use the default-locale watcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            etPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher("US"));
        } else {
            etPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }

        // TYPE_NULL keeps the system soft keyboard from opening, so digits arrive only through
        // gelKeyboard below.
        etPhoneNumber.setInputType(InputType.TYPE_NULL);
        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                String numberText = etPhoneNumber.getText().toString();
                // The new digit is appended to the text as displayed, separators included, and
                // then the whole string is formatted again; a single digit is left unformatted.
                numberText = String.format("%s%s", numberText, String.valueOf(number));
                if (numberText.length()>1) {
                    numberText = PhoneNumberUtils.formatNumber(numberText, "US");
                }
                etPhoneNumber.setText(numberText);
            }

            @Override
            public void onBackClicked() {
                String numberText = etPhoneNumber.getText().toString();
                // Pressing back on empty text does nothing.
                if (numberText.length() == 0) return;
                // This removes the last character, which may be a parenthesis, space or dash
                // rather than a digit.
                etPhoneNumber.setText(numberText.substring(0, numberText.length() - 1));
            }
        });
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The root view must be focusable and focused to receive key events; the back key is
        // consumed on both down and up but acts only on down, so one press opens the confirmation
        // once.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * When the cancel confirmation reports its remove action, the back stack is popped twice, so
     * the top two entries are removed.
     */
    private void onBackPressed() {
        CancelLoyaltyRegistrationFragment cancelRegistrationFragment = new CancelLoyaltyRegistrationFragment();
        cancelRegistrationFragment.setRemoveActionListener(new CancelLoyaltyRegistrationFragment.RemoveActionListener() {
            @Override
            public void onRemoveAction() {
                getMainActivity().getSupportFragmentManager().popBackStack();
                getMainActivity().getSupportFragmentManager().popBackStack();
            }
        });
        addFragmentWithoutAnimation(cancelRegistrationFragment, CancelLoyaltyRegistrationFragment.TAG);
    }

    /**
     * Only parentheses, spaces and dashes are stripped; for example "(555) 123-4567" becomes
     * "5551234567". Any other character stays, and null yields "".
     */
    public String getRawPhoneNumber(String phoneNumberText) {
        if (phoneNumberText == null) return "";
        return phoneNumberText
                .replace("(", "")
                .replace(")", "")
                .replace(" ", "")
                .replace("-", "");
    }

    /**
     * An empty raw number shows the empty-field message, and fewer than 10 characters shows the
     * invalid-phone message. There is no upper bound, so 11 or more digits are sent as they are.
     */
    @OnClick(R.id.round_button_action)
    public void onNextStageBtnClicked() {
        if (getRawPhoneNumber(etPhoneNumber.getText().toString()).length() == 0){
            showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            return;
        } else if(getRawPhoneNumber(etPhoneNumber.getText().toString()).length() < 10){
            showMessage(Application.getLocalizedString("v4_krs_valid_phone_error"));
            return;
        }
        getPresenter().onNextStageClicked(getRawPhoneNumber(etPhoneNumber.getText().toString()));
    }

    @Override
    public void showProgress() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Hands the card types stored by newInstance, together with the card number the lookup
     * returned, to the main activity's phone-number enrollment flow.
     */
    @Override
    public void showEnrollSecondStage(String cardNumber) {
        getMainActivity().addRewardCardByPhoneNumberFlow((LoyaltyCardType[]) getArguments().get("cards"), cardNumber);
    }

    /**
     * Registration opens only when the stored questions object and its list exist and the list is
     * non-empty. In that case one back-stack entry is popped, the enrollment screen is shown and
     * the click is logged. Otherwise a service-unavailable message appears.
     */
    @Override
    public void showNewAccountRegistration() {
        KRSSecurityQuestions krsSecurityQuestions = null;
        if(getArguments() != null) {
            krsSecurityQuestions = (KRSSecurityQuestions) getArguments().getSerializable("questions");
        }
        if (krsSecurityQuestions != null && krsSecurityQuestions.questions != null && !krsSecurityQuestions.questions.isEmpty()) {
            getMainActivity().getSupportFragmentManager().popBackStack();
            getMainActivity().showEnrollRewardCard(krsSecurityQuestions);
            Application.logFireBaseButtonClick(getContext(), "CheckRewardCardScreenEnrollAccount");
        } else {
            showMessage(Application.getLocalizedString("v4_loyalty_service_unavailable"));
        }
    }

    @Override
    public void showMessage(String message) {
        // The call returns quietly when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                message, Snackbar.LENGTH_SHORT);
        // Every TextView inside the snackbar's first child may wrap to three lines; Button extends
        // TextView, so the action button is excluded explicitly.
        ViewGroup group = (ViewGroup) ((ViewGroup) snackbar.getView()).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView && !(view instanceof Button)) {
                ((TextView) view).setMaxLines(3);
            }
        }
        snackbar.show();
    }
}
