/*
 * Shows the password reset step where the user enters a new password twice. Both fields are
 * validated on every edit, and cancel and save actions go to a PasswordResetController. After the
 * constructor finds the child views, bindResources must run before any input: it loads the
 * password pattern and the two error messages, styles the text and buttons, and attaches the
 * watcher and listeners. isInputValid runs on every edit to either field and on Enter in the
 * second field. It checks the password against the pattern and the two fields against each other,
 * and enables the save button only when both checks pass. The controller reads the new password
 * through getPassword.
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

public class PasswordResetView extends LinearLayout {
    private View progressGroup;
    private StepProgressView stepProgress;
    private TextView header;
    private TextView headerLabel;

    private TextInputLayout passwordInputLayout;
    private EditText passwordInput;
    private TextInputLayout reenterPasswordInputLayout;
    private EditText reenterPasswordInput;

    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;

    private PasswordResetController listener;
    private SypiConfig textProvider;

    /**
     * Loaded in bindResources. passwordError is used with the pattern check and confirmError with
     * the match check.
     */
    private String passwordError;
    private String confirmError;
    private Pattern passwordPattern;

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onSavePassword();
            }
        }
    };

    public PasswordResetView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the lookups below search the inflated children. The
     * generic findViewById takes each cast from the field's type.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_password_reset, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = findViewById(R.id.stepProgressView);
        header = findViewById(R.id.header);
        headerLabel = findViewById(R.id.headerLabel);
        passwordInputLayout = findViewById(R.id.passwordInputLayout);
        passwordInput = findViewById(R.id.passwordInput);
        reenterPasswordInputLayout = findViewById(R.id.reenterPasswordInputLayout);
        reenterPasswordInput = findViewById(R.id.reenterPasswordInput);
        cancelButton = findViewById(R.id.cancelButton);
        continueButton = findViewById(R.id.continueButton);
    }

    public void bindResources(SypiConfig sypiConfig) {
        textProvider = sypiConfig;

        StepProgressView.applyPasswordResetNavStyle(stepProgress, progressGroup);
        passwordError = sypiConfig.getString("password_reset_update_password_input_text_validation_error_message");
        confirmError = sypiConfig.getString("password_reset_confirm_password_input_text_validation_error_message");
        // ".+" is the fallback rule, which accepts any non-empty password when no rule is
        // configured.
        passwordPattern = Pattern.compile(
                sypiConfig.getString("password_reset_update_password_input_text_validation_rules", ".+"));


        header.setText(sypiConfig.getString("password_reset_update_password_header_text"));
        ColorHelper.applyFontColor(header);
        headerLabel.setText(sypiConfig.getString("password_reset_update_password_label_text"));
        ColorHelper.applyFontColor(headerLabel);

        styleInput(sypiConfig, passwordInput,"password_reset_update_password_input_text", "Enter New Password");
        // One limit, 20 by default, applies to both fields, so the confirmation can never hold
        // more characters than the password field allows.
        int maxLength = sypiConfig.getIntOrDefault("password_reset_update_password_input_max_chars", 20);
        passwordInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength)});
        // Both fields share one watcher, so editing either one revalidates the pair. For example,
        // fixing the first field when the confirmation already matches enables save without
        // touching the second field.
        passwordInput.addTextChangedListener(textWatcher);

        styleInput(sypiConfig, reenterPasswordInput, "password_reset_confirm_password_input_text", "Re-Enter New Password");
        reenterPasswordInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength)});
        reenterPasswordInput.addTextChangedListener(textWatcher);
        // Only the confirmation field, the last one the user fills in, submits on Enter.
        reenterPasswordInput.setOnKeyListener(keyListener);

        cancelButton.setText(sypiConfig.getString("password_reset_cancel_button_text"));
        ColorHelper.styleSecondaryButton(cancelButton,
                "password_reset_cancel_button_color",
                "password_reset_cancel_button_text_color");
        cancelButton.setOnClickListener(cancelClickListener);

        continueButton.setText(sypiConfig.getString("password_reset_update_password_save_button_text"));
        ColorHelper.styleButton(continueButton,
                "password_reset_update_password_save_button_color",
                "password_reset_update_password_save_button_text_color");
        continueButton.setOnClickListener(continueClickListener);

        // Save starts disabled, and only an edit can enable it.
        setContinueButtonEnabled(false);
    }

    private void styleInput(SypiConfig sypiConfig, EditText editText, String key, String defaultHint) {
        ColorHelper.tintBackground(editText, getContext());
        editText.setTextColor(ColorHelper.fontColor());
        editText.setHint(sypiConfig.getString(key, defaultHint));
    }

    public void setListener(PasswordResetController controller) {
        listener = controller;
    }

    public void setStepNames(List<String> stepNames) {
        stepProgress.setStepNames(stepNames);
        // Fixes this screen at step index 2 of the supplied names.
        stepProgress.setCurrentStep(2);
    }

    /**
     * The non-short-circuit & runs both validators even when the first one fails, so both fields
     * are checked on every call. For example, a password that fails the pattern plus a mismatched
     * confirmation still runs both checks, and valid is false.
     */
    public boolean isInputValid() {
        boolean valid = InputValidators.validateField(
                passwordInputLayout,
                passwordPattern,
                passwordError,"")
                & InputValidators.validateConfirmation(
                        passwordInputLayout,reenterPasswordInputLayout,confirmError);

        setContinueButtonEnabled(valid);

        return valid;
    }

    /**
     * Posted to the button's UI queue, so it can be called from any thread. Queued calls apply in
     * order, so the last one wins.
     */
    public void setContinueButtonEnabled(final boolean enabled) {
        continueButton.post(new Runnable() {
            @Override
            public void run() {
                continueButton.setEnabled(enabled);
            }
        });
    }
    public String getPassword() { return passwordInput.getText().toString();}

    /**
     * Although declared after the constructor, this field initializer runs before the constructor
     * body, so the watcher exists when bindResources attaches it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isInputValid();
        }
    };

    /**
     * Acts only when Enter is released. A canceled event, invalid input or a missing listener
     * returns false for default handling. Otherwise it saves and consumes the event, just as the
     * save button does.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER) {
                if (listener != null && !keyEvent.isCanceled() && isInputValid()) {
                    listener.onSavePassword();
                    return true;
                }
            }
            return false;
        }
    };
}
