/*
 * Collects a phone number through an on-screen digit keypad and asks PhoneValidationPresenter to
 * change the account's number. When the presenter reports success, it opens ResendCodeFragment
 * with the same number. The country comes from the mobile network, falling back to US, and the
 * keypad listener appends or removes digits in FormFieldPhone's carrier-number field. Outside
 * settings, the hardware back key and the toolbar arrow both log the user out as well as leaving,
 * and any OnBackClickListener is told.
 */
package com.p97.mfp._v4.ui.fragments.settings.phonevalidation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldPhone;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.requests.ValidatePhoneNumberRequest;

import io.reactivex.disposables.CompositeDisposable;

public class PhoneValidationFragment extends PresenterFragment<PhoneValidationPresenter> implements PhoneValidationMVPView{


    public static final String TAG = PhoneValidationFragment.class.getSimpleName();
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.form_field_phone)
    FormFieldPhone formFieldPhone;
    @BindView(R.id.progressbar)
    View progressbar;

    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;
    /**
     * Optional; it is set through setOnBackClickListener and checked for null before each use.
     */
    private OnBackClickListener mListener;
    /**
     * flag isFromSetting is user from setting page
     */
    private static boolean isFromSetting;

    /**
     * Writes the flag both to the static field and to the arguments. initView reads it back from
     * the arguments, so a fragment recreated by the system keeps its own value. Because the field
     * is static, isFromSetting() reports the value of whichever instance was created or
     * initialized last.
     */
    public static PhoneValidationFragment newInstance(boolean isFromSetting) {

        PhoneValidationFragment phoneValidationFragment = new PhoneValidationFragment();
        PhoneValidationFragment.isFromSetting = isFromSetting;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromSettings", isFromSetting);
        phoneValidationFragment.setArguments(bundle);
        return phoneValidationFragment;
    }

    @Override
    protected PhoneValidationPresenter generatePresenter() {
        return new PhoneValidationPresenter();
    }

    @Override
    protected void initView() {
        // Pan mode shifts the window rather than resizing it when an input method is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        isFromSetting = getArguments().getBoolean("isFromSettings");
        if (!isFromSetting) {
            // The root view must hold focus to receive key events, so it takes focus in touch mode
            // before the listener is attached.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only ACTION_DOWN acts, so one press logs out once. The matching
                        // ACTION_UP is consumed too, so the back key never reaches the activity.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
                        if (mListener != null) mListener.onBackClicked();
                        Application.getInstance().logout(new CompositeDisposable());
                        closeFragment();
                        return true;
                    }
                    return false;
                }
            });
        }

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back key handler, this pops the back stack without hiding the
                // keyboard and notifies the listener last.
                getActivity().getSupportFragmentManager().popBackStack();
                if (!isFromSetting)
                    Application.getInstance().logout(new CompositeDisposable());
                if (mListener != null)
                    mListener.onBackClicked();
            }
        });

        EditText editTextGetCarrierNumber = formFieldPhone.getEditTextGetCarrierNumber();
        formFieldPhone.registerCarrierNumberEditText(editTextGetCarrierNumber);
        disableSoftInputFromAppearing(editTextGetCarrierNumber);

        // getNetworkCountryIso gives the ISO country of the current mobile network, which can be
        // empty when there is none.
        TelephonyManager telManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        String countryCode;

        // Falls back to US when the value is null or empty.
        if (TextUtils.isEmpty(telManager.getNetworkCountryIso())) {
            countryCode = "US";
        } else {
            countryCode = telManager.getNetworkCountryIso();
        }

        formFieldPhone.setDefaultCountryCode(countryCode);
        formFieldPhone.setSelectedCountryCode(countryCode);

        // newInstance never sets a "phone" argument, so this prefill applies only when another
        // caller adds one.
        if (getArguments() != null && getArguments().containsKey("phone")) {
            String phone = getArguments().getString("phone");
            if (!TextUtils.isEmpty(phone))
                formFieldPhone.setFullNumber(phone);
        }
        formFieldPhone.setNumberAutoFormattingEnabled(true);
        formFieldPhone.setSelectedCountry("");
        formFieldPhone.setSelectedCountryCode(formFieldPhone.getSelectedCountryNameCode());
        formFieldPhone.disableCountryPickListener();

        // Digits and deletions reach the field from this keypad listener.
        gelKeyboard.setOnNumberClickListener(getKeyboardListener());
    }

    public static void disableSoftInputFromAppearing(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }

    public static boolean isFromSetting() {
        return isFromSetting;
    }

    private GELKeyboard.OnItemClickListener getKeyboardListener() {
        return new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                EditText editText = formFieldPhone.getEditTextGetCarrierNumber();
                // The selected country code is read before setText and applied again afterwards,
                // repeating the initView setup after every digit.
                String cc = formFieldPhone.getSelectedCountryNameCode();
                // Appends the digit: "555" plus 1 becomes "5551", and an empty field just gets
                // "1".
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.setText(Integer.toString(number));
                } else {
                    String newText = Integer.toString(number);
                    editText.setText(editText.getText() + newText);
                }

                formFieldPhone.setNumberAutoFormattingEnabled(true);
                formFieldPhone.setSelectedCountry("");
                formFieldPhone.setSelectedCountryCode(cc);
            }

            @Override
            public void onBackClicked() {
                // The trimmed text replaces the field text and the cursor moves to its end.
                String text = formFieldPhone.getEditTextGetCarrierNumber().getText().toString();
                String newText = removeLastChar(text);
                formFieldPhone.getEditTextGetCarrierNumber().setText(newText);
                if (!TextUtils.isEmpty(newText)) {
                    formFieldPhone.getEditTextGetCarrierNumber().setSelection(newText.length());
                }
            }
        };
    }

    /**
     * Removes one character, or two when the last one is a dash, so the digit before a formatting
     * dash goes with it. For example, "555-" gives "55" and "5551" gives "555". Null or empty
     * input is returned unchanged.
     */
    public String removeLastChar(String s) {
        if (s != null && s.length() > 0) {
            char character = s.charAt(s.length() - 1);
            if (character == '-') {
                s = s.substring(0, s.length() - 2);
            } else {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }


    @OnClick(R.id.nextButton)
    void onNextButtonClick() {
        if (validatePhoneNumber()) {

            String countryCode = formFieldPhone.getCountryCode();
            // getPhoneNumber() is taken to start with the country code digits, which are cut off.
            // With code "1" and "15551234567", the presenter gets "5551234567".
            String phone = formFieldPhone.getPhoneNumber().substring(formFieldPhone.getCountryCode().length());
            getPresenter().onNextBtnClicked(countryCode, phone);
        } else {
            onError(Application.getLocalizedString(Application.getLocalizedString("v4_invalid_phone")));
        }
    }

    private boolean validatePhoneNumber() {
        return formFieldPhone.isValidNumber();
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
    public void onError(String error) {
        UIUtils.hideKeyboard(getActivity());
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        // Every error shown here is also reported to Firebase as a failed load of
        // PersonalInfoScreen, including local validation failures.
        Application.logFireBaseScreenLoadFailed(getActivity(), "PersonalInfoScreen");
    }

    @Override
    public void showEnterValidationCodeScreen() {
        // Recomputed from the field when the presenter reports success, with a plus sign added to
        // the country code, giving for example "+1" and "5551234567". The third request value is
        // left empty.
        String phone = formFieldPhone.getPhoneNumber().substring(formFieldPhone.getCountryCode().length());
        String countryCode = formFieldPhone.getCountryCode();
        ValidatePhoneNumberRequest validatePhoneNumberRequest = new ValidatePhoneNumberRequest("+" + countryCode, phone, "");
        addFragmentFromTheRightSide(ResendCodeFragment.newInstance(validatePhoneNumberRequest), ResendCodeFragment.TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_phone_validation;
    }

    /**
     * Holds a single listener: a later call replaces it, and null removes it.
     */
    public void setOnBackClickListener(OnBackClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Notified when the user leaves by the back key or the toolbar arrow.
     */
    public interface OnBackClickListener {
        /**
         * method to call when back button is clicked
         */
        void onBackClicked();
    }
}
