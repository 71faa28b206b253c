/*
 * Watches a single input that can hold an email or a phone number and switches the form layout to
 * match. Each change is classified through CompositeValidator, with empty text treated as email.
 * The layout changes only when the class differs from the last one seen. Email hides the country
 * spinner and dial code field and shows a mail icon. Phone shows them and drops the icon. After
 * every edit the whole form is validated again, and the submit button is enabled to match.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.sylatix.mp.checkout.merchant.R;

/**
 * Register this text watcher to indicate detection of an email address or phone number when either is entered into
 * the email field.
 */
final class EmailPhoneTextWatcher implements TextWatcher {
    /**
     * Starts null, so the first text change always counts as a type change and sets the layout.
     */
    private String lastInputType;
    private Spinner countrySpinner;
    private EditText dialCodeField;
    private CompositeValidator classifier;
    private int basePaddingLeft;
    private int iconPaddingWidth;
    private TextInputEditText inputField;
    private FieldValidator validator;
    private Button submitButton;
    private Context context;


    EmailPhoneTextWatcher(final Spinner countrySpinner,
                          final EditText dialCodeField,
                          final TextInputEditText inputField,
                          final Context context,
                          final Button submitButton,
                          final FieldValidator fieldValidator,
                          final CompositeValidator classifier) {
        this.countrySpinner = countrySpinner;
        this.dialCodeField = dialCodeField;
        this.inputField = inputField;
        this.context = context;
        this.submitButton = submitButton;
        this.validator = fieldValidator;
        this.classifier = classifier;
        // Saved once so email mode can restore the field's original left padding.
        basePaddingLeft = inputField.getPaddingLeft();
        // The field must have a start compound drawable when the watcher is built, or this throws
        // NullPointerException. Its width plus the drawable gap is used as left padding in phone
        // mode; a 24px icon with an 8px gap gives 32.
        iconPaddingWidth = inputField.getCompoundDrawablesRelative()[0].getBounds().width() + inputField.getCompoundDrawablePadding();
    }

    /**
     * Takes a dimension resource id, not a dp count; the already scaled dimension is returned
     * in pixels as is.
     */
    private int dpToPx(final int dp) {
        return context.getResources().getDimensionPixelSize(dp);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every edit, so the button state always follows the latest text.
        submitButton.setEnabled(validator.validateAll(false));
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Classification runs even for empty text; the check below then forces email.
        String emailOrPhone = classifier.detectInputType(s.toString());
        boolean inputTypeChanged = false;

        // default to email if input empty
        if (s.length() == 0) {
            emailOrPhone = "email";
        }

        // detectInputType only returns "phone" or "email", so one of these branches always runs
        // and updates lastInputType.
        if (emailOrPhone.equals("email")) {
            inputTypeChanged = !emailOrPhone.equals(lastInputType);
            lastInputType = "email";
        } else if (emailOrPhone.equals("phone")) {
            inputTypeChanged = !emailOrPhone.equals(lastInputType);
            lastInputType = "phone";
        }

        // For example, typing "a" into an empty field right after setup triggers the email layout
        // once. Later letters that stay email change nothing.
        if (inputTypeChanged) {
            if ("email".equals(emailOrPhone)) {
                countrySpinner.setVisibility(View.GONE);
                dialCodeField.setVisibility(View.GONE);
                inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mail_icon, 0, 0, 0);
                // The original left padding comes back because the mail icon is shown again. The
                // right padding comes from the dialog_line_spacing dimension.
                inputField.setPadding(basePaddingLeft, inputField.getPaddingTop(), dpToPx(R.dimen.dialog_line_spacing), inputField.getPaddingBottom());
            } else {
                countrySpinner.setVisibility(View.VISIBLE);
                dialCodeField.setVisibility(View.VISIBLE);
                inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                // With the icon removed, the left padding is set to the width the icon and its gap
                // used to take. The right padding comes from the spinner_margin_top dimension.
                inputField.setPadding(iconPaddingWidth,inputField.getPaddingTop(), dpToPx(R.dimen.spinner_margin_top),inputField.getPaddingBottom());

            }
        }
    }
}
