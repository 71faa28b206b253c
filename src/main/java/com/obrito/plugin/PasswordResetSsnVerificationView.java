/*
 * Shows the step of the password reset flow where the user enters SSN digits. It checks the digits
 * as they are typed and passes cancel and continue actions to a PasswordResetSsnController. The
 * constructor inflates the layout and finds the child views. bindResources must run next: it loads
 * the validation pattern and error text, applies text and colors, and attaches the text watcher,
 * the key listener and the click listeners. Each edit and each Enter release runs isSsnValid,
 * which validates the field and enables or disables the continue button to match. The controller
 * reads the entered digits back through getSsn.
 */
package com.obrito.plugin;

import android.content.Context;
import android.os.Build;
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

public class PasswordResetSsnVerificationView extends LinearLayout {
    private View progressGroup;
    private StepProgressView stepProgress;
    private TextView header;
    private TextView headerLabel;

    private TextInputLayout ssnInputLayout;
    private EditText ssnInput;

    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;

    /**
     * Controller that receives cancel and continue. Every callback checks it for null, so the view
     * does nothing until setListener supplies one, or after it is set to null.
     */
    private PasswordResetSsnController listener;
    /**
     * Both this and ssnPattern are loaded from config in bindResources, which must run before the
     * field can be validated.
     */
    private String validationErrorMessage;
    private Pattern ssnPattern;

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onContinue();
            }
        }
    };

    /**
     * Revalidates after every change, so the continue button follows the current text. For
     * example, typing the fourth digit of a value that matches the pattern enables it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // unused
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // unused
        }

        @Override
        public void afterTextChanged(Editable s) {
            isSsnValid();
        }
    };

    public PasswordResetSsnVerificationView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view and
     * the lookups below find them.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_password_reset_ssn_verification, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = (StepProgressView) findViewById(R.id.stepProgressView);
        header = (TextView) findViewById(R.id.header);
        headerLabel = (TextView) findViewById(R.id.headerLabel);

        ssnInputLayout = (TextInputLayout) findViewById(R.id.ssnInputLayout);
        ssnInput = (EditText) findViewById(R.id.ssnInput);

        cancelButton = (AppCompatButton) findViewById(R.id.cancelButton);
        continueButton = (AppCompatButton) findViewById(R.id.continueButton);

        configureAutofill();
    }

    public void bindResources(SypiConfig sypiConfig) {
        validationErrorMessage = sypiConfig.getString("password_reset_verification_ssn_input_text_validation_error_message");
        // ".+" is the fallback rule. As a pattern it accepts any non-empty input.
        ssnPattern = Pattern.compile(sypiConfig.getString("password_reset_verification_ssn_input_text_validation_rules", ".+"));

        StepProgressView.applyPasswordResetNavStyle(stepProgress, progressGroup);
        header.setText(sypiConfig.getString("password_reset_verification_header_text"));
        ColorHelper.applyFontColor(header);
        headerLabel.setText(sypiConfig.getString("password_reset_verification_ssn_label_text"));
        ColorHelper.applyFontColor(headerLabel);

        styleInput(sypiConfig, ssnInput, "password_reset_verification_ssn_input_text", "Last 4 SSN");
        // The length filter caps typed or pasted text at maxChars (4 unless configured). Extra
        // characters are dropped before the watcher sees the text.
        int maxChars = sypiConfig.getIntOrDefault("password_reset_verification_ssn_input_max_chars", 4);
        ssnInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxChars) });
        ssnInput.addTextChangedListener(textWatcher);
        ssnInput.setOnKeyListener(keyListener);

        cancelButton.setText(sypiConfig.getString("password_reset_cancel_button_text"));
        ColorHelper.styleSecondaryButton(cancelButton,
                "password_reset_cancel_button_color",
                "password_reset_cancel_button_text_color");
        cancelButton.setOnClickListener(cancelClickListener);

        continueButton.setText(sypiConfig.getString("password_reset_continue_button_text"));
        ColorHelper.styleButton(continueButton,
                "password_reset_continue_button_color",
                "password_reset_continue_button_text_color");
        continueButton.setOnClickListener(continueClickListener);

        // Starts disabled. Like every enable change, this is posted, so it is applied in order
        // before updates queued by later edits.
        setContinueButtonEnabled(false);
    }

    public void setListener(PasswordResetSsnController controller) {
        listener = controller;
    }

    /**
     * Fixes this screen at step index 1 of the supplied names.
     */
    public void setStepNames(List<String> stepNames) {
        stepProgress.setStepNames(stepNames);
        stepProgress.setCurrentStep(1);
    }

    public String getSsn() {
        return ssnInput.getText().toString();
    }

    private void styleInput(SypiConfig sypiConfig, EditText editText, String key, String defaultHint) {
        ColorHelper.tintBackground(editText, getContext());
        editText.setTextColor(ColorHelper.fontColor());
        editText.setHint(sypiConfig.getString(key, defaultHint));
    }

    /**
     * Posts to the button's UI message queue instead of setting the state directly, so callers on
     * any thread can use it. The change applies after the current work on that thread, and queued
     * calls apply in call order, so the last call wins.
     */
    public void setContinueButtonEnabled(final boolean enabled) {
        continueButton.post(new Runnable() {
            @Override
            public void run() {
                continueButton.setEnabled(enabled);
            }
        });
    }

    /**
     * Validates ssnInputLayout against ssnPattern, with validationErrorMessage and an empty string
     * as the last arguments, then mirrors the result onto the continue button. The result is also
     * returned, and the key listener uses it to decide whether to continue.
     */
    boolean isSsnValid() {
        boolean valid = InputValidators.validateField(ssnInputLayout, ssnPattern, validationErrorMessage, "");

        setContinueButtonEnabled(valid);

        return valid;
    }

    /**
     * Autofill flags exist from API 26 (O), so older versions skip the call. Marking the field not
     * important keeps autofill services from offering values for it.
     */
    private void configureAutofill() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ssnInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    /**
     * Acts only when Enter is released. A canceled event, an invalid value or a missing listener
     * returns false, so the key gets default handling. Otherwise it continues and consumes the
     * event, just as the continue button does.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (listener != null && !keyEvent.isCanceled() && isSsnValid()) {
                    listener.onContinue();
                    return true;
                }
            }
            return false;
        }
    };
}
