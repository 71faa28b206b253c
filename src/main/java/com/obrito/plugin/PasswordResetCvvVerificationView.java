/*
 * Collects a card CVV for the password-reset verification step and lets a controller submit it.
 * The constructor only inflates and binds views; configure must run before use, since it reads the
 * error message and validation pattern, sets the length cap, watchers, key handler and buttons,
 * and disables continue. Every edit runs validateInput, which checks the field against the
 * configured pattern through InputValidators and enables continue only when it passes. Pressing
 * Enter on valid input submits just like the continue button, and the controller reads the value
 * back through getCvv.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputLayout;
import com.obrito.plugin.widget.StepProgressView;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Displays the CVV verification view to validate the user's cardholder.
 */
public class PasswordResetCvvVerificationView extends LinearLayout {

    private CvvVerificationController listener;

    /**
     * Filled in configure and passed to InputValidators as the message for a field that fails
     * rulePattern.
     */
    private String errorMessage;
    private Pattern rulePattern;

    private View progressGroup;
    private StepProgressView progressView;
    private TextView headerView;
    private TextView headerLabelView;
    private TextInputLayout cvvLayout;
    private EditText cvvInput;
    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;

    public PasswordResetCvvVerificationView(Context context) {
        super(context);

        bindViews();
    }

    private void bindViews() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext())
                .inflate(R.layout.sypi_password_reset_cvv_verification, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        progressView = findViewById(R.id.stepProgressView);
        headerView = findViewById(R.id.header);
        headerLabelView = findViewById(R.id.headerLabel);
        cvvLayout = findViewById(R.id.cvvInputLayout);
        cvvInput = findViewById(R.id.cvvInput);
        cancelButton = findViewById(R.id.cancelButton);
        continueButton = findViewById(R.id.continueButton);
    }

    /**
     * Configure the view with the config params and setup.
     *
     * @param config Config object with the information for the screen.
     */
    public void configure(SypiConfig config) {
        StepProgressView.applyPasswordResetNavStyle(progressView, progressGroup);

        this.errorMessage = config
                .getString("password_reset_verification_cvv_input_text_validation_error_message");

        // ".+" is the fallback when no rule is configured; Pattern.compile throws
        // PatternSyntaxException if the configured rule is not a valid regex.
        this.rulePattern = Pattern.compile(config
                .getString("password_reset_verification_cvv_input_text_validation_rules", ".+"));

        headerView.setText(config.getString("password_reset_verification_header_text"));
        ColorHelper.applyFontColor(headerView);

        headerLabelView.setText(config.getString("password_reset_verification_cvv_label_text"));
        ColorHelper.applyFontColor(headerLabelView);

        styleInput(config, cvvInput,
                "password_reset_verification_cvv_input_text", "CVV");
        // Defaults to 3 characters; a config value of 4 lets four-digit codes through.
        int maxChars = config.getIntOrDefault(
                "password_reset_verification_cvv_input_max_chars", 3);
        // setFilters replaces any filters set in the layout, so the length cap is the only filter
        // on this field.
        cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
        // Each configure call adds another watcher, so calling it twice makes every edit validate
        // twice.
        cvvInput.addTextChangedListener(this.textWatcher);
        cvvInput.setOnKeyListener(this.keyListener);

        cancelButton.setText(config.getString("password_reset_cancel_button_text"));
        ColorHelper.styleSecondaryButton(cancelButton,
                "password_reset_cancel_button_color",
                "password_reset_cancel_button_text_color");
        cancelButton.setOnClickListener(cancelClickListener);

        continueButton.setText(config.getString("password_reset_continue_button_text"));
        ColorHelper.styleButton(continueButton,
                "password_reset_continue_button_color",
                "password_reset_continue_button_text_color");
        continueButton.setOnClickListener(continueClickListener);

        // Continue stays disabled until an edit produces a valid value.
        setContinueButtonEnabled(false);
    }

    /**
     * Sets the listener of this view's inputs.
     *
     * @param listener listener of inputs change.
     */
    public void setListener(CvvVerificationController listener) {
        this.listener = listener;
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // let the parent handle the action
                listener.onCancel();
            }
        }
    };

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // let the parent handle the action
                listener.onSubmitCvv();
            }
        }
    };

    public void setSteps(List<String> stepNames) {
        progressView.setStepNames(stepNames);
        progressView.setCurrentStep(1);
    }

    /**
     * Returns the raw text, untrimmed, exactly as typed.
     */
    public String getCvv() {
        return cvvInput.getText().toString();
    }

    /**
     * The hint falls back to defaultHint when the config has no text for hintKey.
     */
    private void styleInput(SypiConfig config, EditText editView, String hintKey, String defaultHint) {
        ColorHelper.tintBackground(editView, getContext());

        editView.setTextColor(ColorHelper.fontColor());

        String hint = config.getString(hintKey, defaultHint);
        editView.setHint(hint);
    }

    public void setContinueButtonEnabled(final boolean enable) {
        // The change is posted to the button's queue, so it takes effect later on the UI thread
        // rather than inside the current call.
        continueButton.post(new Runnable() {
            @Override
            public void run() {
                continueButton.setEnabled(enable);
            }
        });
    }

    boolean validateInput() {
        // Shows or clears the field error and feeds the same result to the continue button, so
        // button state always follows the last validation.
        boolean valid = InputValidators.validateField(cvvLayout, rulePattern, errorMessage, "");

        setContinueButtonEnabled(valid);

        return valid;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            validateInput();
        }
    };

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Acts only on the release of Enter, not a cancelled press, and only with a listener;
            // validateInput is evaluated last, so the field is validated only once the other
            // checks pass. Returning false leaves the key to default handling.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER && listener != null && !event.isCanceled()
                    && validateInput()) {
                listener.onSubmitCvv();
                handled = true;
            }
            return handled;
        }
    };

}
