/*
 * Collects a deposit and a withdrawal amount through an in-app number pad and submits them to the
 * presenter. initView registers both fields as required and stops the system keyboard from
 * appearing on touch. Whenever a field gains focus, initView rebuilds the number pad so that key
 * presses edit that field. On continue, both texts are put into a map and sent only when every
 * required field passes the emptiness check, and focus moves to the first empty field.
 */
package com.p97.mfp._v4.ui.fragments.bim.cdwnotice;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.CustomNumberPadUtils;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BIM CDW notice screen with deposit and withdrawal amounts.
 */

public class BIMCDWNoticeFragment
        extends BaseBIMFragment<BIMCDWNoticePresenter>
        implements BIMCDWNoticeMvpView {
    public static final String TAG = BIMCDWNoticeFragment.class.getSimpleName();

    protected @BindView(R.id.edittext_deposit_amount) FormFieldMedium edittext_deposit_amount;
    protected @BindView(R.id.edittext_withdrawal_amount) FormFieldMedium edittext_withdrawal_amount;

    /**
     * initView fills this list in deposit-then-withdrawal order, and that order decides which
     * empty field gets focus first during validation.
     */
    private final List<FormFieldMedium> requiredFields = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();

        // getView() is dereferenced directly, so initView must run after the fragment's view
        // exists; the pad is drawn inside this container.
        final ViewGroup numberPadContainer = (ViewGroup) getView().findViewById(R.id.container);

        requiredFields.add(edittext_deposit_amount);
        requiredFields.add(edittext_withdrawal_amount);

        final EditText depositEditText = edittext_deposit_amount.getEditText();
        final EditText withdrawalEditText = edittext_withdrawal_amount.getEditText();

        View.OnTouchListener disableOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field still handles the touch itself, for focus and cursor placement, before
                // the keyboard is hidden. Returning true consumes the event so no other handler
                // reacts.
                v.onTouchEvent(event);

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                return true;
            }
        };
        withdrawalEditText.setOnTouchListener(disableOnTouchListener);
        depositEditText.setOnTouchListener(disableOnTouchListener);

        // One listener serves both fields. Each time a field gains focus, a new click handler is
        // built around that EditText, so the shared pad always writes into the field that
        // currently has focus.
        View.OnFocusChangeListener customNumberPadListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean hasFocus) {
                if (hasFocus) {
                    final EditText editText = (EditText) focusedView;
                    View.OnClickListener onNumberPadClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String editTextValue = editText.getText().toString();
                            switch (v.getId()) {
                                case R.id.button_dot:
                                    // A dot is added only once and never as the first character,
                                    // so pressing the dot key on an empty field does nothing.
                                    if (!editTextValue.contains(".") && !TextUtils.isEmpty(editTextValue)) {
                                        editTextValue += ".";
                                        editText.setText(editTextValue);
                                        editText.setSelection(editText.getText().length());
                                    }
                                    break;
                                case R.id.button_delete:
                                    editTextValue = editText.getText().toString();
                                    // Deleting from an empty field just sets it to empty text
                                    // again.
                                    if (editTextValue.length() > 0) {
                                        editTextValue = editTextValue.substring(0, editTextValue.length() - 1);
                                    }
                                    editText.setText(editTextValue);
                                    editText.setSelection(editText.getText().length());
                                    break;
                                // Any other key is treated as a button whose label is appended.
                                // The new text is kept only if it is non-negative and has at most
                                // two digits after the dot. For example, "12.34" plus "5" gives
                                // "12.345", where decimalsNumber is 6-(2+1)=3, so the field stays
                                // "12.34".
                                default:
                                    AppCompatButton button = (AppCompatButton) v;
                                    String value = button.getText().toString();
                                    editTextValue += value;
                                    double testValue = 0;
                                    if (!TextUtils.isEmpty(editTextValue)) {
                                        // Double.parseDouble throws NumberFormatException if the
                                        // appended label leaves the text non-numeric.
                                        testValue = Double.parseDouble(editTextValue);
                                    }
                                    boolean isNegative = testValue < 0;

                                    int decimalsNumber = 0;
                                    boolean hasDecimals = editTextValue.contains(".");
                                    if (hasDecimals) {
                                        decimalsNumber = editTextValue.length() - (editTextValue.indexOf(".") + 1);
                                    }
                                    if (!isNegative && (!hasDecimals || decimalsNumber <= 2)) {
                                        editText.setText(editTextValue);
                                        editText.setSelection(editText.getText().length());
                                    }
                            }
                        }
                    };

                    // Attaches the pad to numberPadContainer for the focused field with US locale
                    // and routes the pad's key clicks to onNumberPadClick.
                    CustomNumberPadUtils.initCustomNumberPad(Integer.MAX_VALUE - 1, Locale.US, editText, numberPadContainer, onNumberPadClick);
                }
            }
        };

        depositEditText.setOnFocusChangeListener(customNumberPadListener);
        withdrawalEditText.setOnFocusChangeListener(customNumberPadListener);

        // Focus is requested after the listeners are attached, so the focus change reaches
        // customNumberPadListener and sets up the pad for the deposit field.
        depositEditText.requestFocus();
    }

    /**
     * Checks every required field without stopping at the first failure, so the validator runs on
     * all of them. Only the first failing field in list order receives focus. An empty list yields
     * true.
     */
    boolean isRequiredFieldsValid() {
        boolean isAllFieldsValid = true;
        boolean firstFocusedFieldFound = false;
        for (FormFieldMedium editText : requiredFields) {
            boolean isFieldValid = UIUtils.validateEditTextEmpty(editText.getEditText());

            if (!isFieldValid) {
                isAllFieldsValid = false;
                if (!firstFocusedFieldFound) {
                    editText.requestFocus();
                    firstFocusedFieldFound = true;
                }
            }
        }

        return isAllFieldsValid;
    }

    @OnClick(R.id.button_bim_continue)
    protected void bimContinueClicked() {
        // The map holds the raw field text, for example "12.5", unconverted; it is built before
        // validation but sent only when validation passes.
        final Map<String, String> params = new HashMap<>();
        params.put("deposit_amount", edittext_deposit_amount.getText().toString());
        params.put("withdrawal_amount", edittext_withdrawal_amount.getText().toString());

        if (isRequiredFieldsValid()) {
            getPresenter().makeRequest(params);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_cdw_notice;
    }

    @Override
    protected BIMCDWNoticePresenter generatePresenter() {
        return new BIMCDWNoticePresenter();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

}
