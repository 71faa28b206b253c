/*
 * Lays out the digital card verification form and validates it as the user types. bindViews
 * inflates the layout, wires the buttons and the Enter key back to the DigitalCardVerifyPresenter,
 * and registers one shared text watcher on all four inputs. bind then picks either the CVV and
 * date-of-birth pair or the SSN and ZIP pair, and loads labels, colors, patterns and length limits
 * from config. Every text change reruns validateInputs, which checks only the visible pair and
 * enables submit when both fields pass. The presenter later reads the raw values through the input
 * getters.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import com.obrito.plugin.widget.WorkaroundTextInputLayout;

import java.util.regex.Pattern;

public class VerificationView extends FrameLayout {

    private TextView instructionsLabel;
    private TextView fingerprintTitle;
    private TextView fingerprintLabel;
    private TextView fingerprintSwitchLabel;
    private TextView fingerprintButton;
    private WorkaroundTextInputLayout zipInput;
    private WorkaroundTextInputLayout ssnInput;
    private WorkaroundTextInputLayout cvvInput;
    private WorkaroundTextInputLayout dobInput;
    private AppCompatButton cancelButton;
    private AppCompatButton submitButton;
    private SwitchCompat fingerprintSwitch;
    private ViewGroup fingerprintLayout;

    private Pattern cvvPattern;
    private Pattern ssnPattern;
    private Pattern dobPattern;
    private Pattern zipPattern;

    private String cvvError;
    private String dobError;
    private String ssnError;
    private String zipError;

    /**
     * Receives each button action and each Enter-key submit; it is set once, in the constructor.
     */
    private final DigitalCardVerifyPresenter verifier;
    /**
     * Chooses which input pair is shown and validated. It stays false until bind runs, so any
     * validation before then checks SSN and ZIP.
     */
    private boolean useCvv;

    public VerificationView(Context context, DigitalCardVerifyPresenter controller) {
        super(context);
        verifier = controller;
        bindViews(context);
    }

    private void bindViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sypi_digital_card_verification, this, true);

        instructionsLabel = (TextView)findViewById(R.id.sypi_digital_card_verification_instructions_label);
        fingerprintTitle = (TextView)findViewById(R.id.sypi_digital_card_verification_fingerprint_title);
        fingerprintLabel = (TextView)findViewById(R.id.sypi_digital_card_verification_fingerprint_label);
        fingerprintSwitchLabel = (TextView)findViewById(R.id.sypi_digital_card_verification_fingerprint_switch_label);
        fingerprintButton = (TextView)findViewById(R.id.sypi_digital_card_verification_fingerprint_button);
        zipInput = (WorkaroundTextInputLayout)findViewById(R.id.sypi_digital_card_verification_zip_input);
        ssnInput = (WorkaroundTextInputLayout)findViewById(R.id.sypi_digital_card_verification_ssn_input);
        cvvInput = (WorkaroundTextInputLayout)findViewById(R.id.sypi_digital_card_verification_cvv_input);
        dobInput = (WorkaroundTextInputLayout)findViewById(R.id.sypi_digital_card_verification_dob_input);
        cancelButton = (AppCompatButton)findViewById(R.id.sypi_digital_card_verification_cancel);
        submitButton = (AppCompatButton)findViewById(R.id.sypi_digital_card_verification_submit);
        fingerprintLayout = (ViewGroup)findViewById(R.id.sypi_digital_card_verification_fp_layout);
        fingerprintSwitch = (SwitchCompat) findViewById(R.id.sypi_digital_card_verification_fingerprint_switch);

        // Only these two fields submit on Enter; see keyListener.
        dobInput.getEditText().setOnKeyListener(keyListener);
        ssnInput.getEditText().setOnKeyListener(keyListener);

        // Stays disabled until validateInputs finds the visible pair valid.
        submitButton.setEnabled(false);

        cvvInput.getEditText().addTextChangedListener(textWatcher);
        dobInput.getEditText().addTextChangedListener(textWatcher);
        zipInput.getEditText().addTextChangedListener(textWatcher);
        ssnInput.getEditText().addTextChangedListener(textWatcher);


        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verifier.cancel();
            }
        });

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch state tells the presenter whether to enroll a fingerprint after the
                // typed check.
                verifier.submit(fingerprintSwitch.isChecked());
            }
        });

        fingerprintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verifier.useFingerprint();
            }
        });
    }

    public void bind(SypiConfig pluginConfig, boolean useCvv, boolean showFingerprint, boolean showCvvFpLayout) {
        this.useCvv = useCvv;

        String label = useCvv
                ? pluginConfig.getString("digital_card_verify_cvv_label_text")
                : pluginConfig.getString("digital_card_verify_ssn_label_text");
        cvvError = pluginConfig.getString("digital_card_verify_cvv_input_text_validation_error_message");
        ssnError = pluginConfig.getString("digital_card_verify_ssn_input_text_validation_error_message");
        dobError = pluginConfig.getString("digital_card_verify_dob_input_text_validation_error_message");
        zipError = pluginConfig.getString("digital_card_verify_zip_code_input_text_validation_error_message");
        // When a rule key is missing, the pattern falls back to ".+", which matches any text of
        // one or more characters.
        cvvPattern = Pattern.compile(pluginConfig.getString("digital_card_verify_cvv_input_text_validation_rules", ".+"));
        ssnPattern = Pattern.compile(pluginConfig.getString("digital_card_verify_ssn_input_text_validation_rules", ".+"));
        dobPattern = Pattern.compile(pluginConfig.getString("digital_card_verify_dob_input_text_validation_rules", ".+"));
        zipPattern = Pattern.compile(pluginConfig.getString("digital_card_verify_zip_code_input_text_validation_rules", ".+"));
        instructionsLabel.setText(label);
        fingerprintTitle.setText(pluginConfig.getString("digital_card_verify_enable_fingerprint_title"));
        fingerprintLabel.setText(pluginConfig.getString("digital_card_verify_enable_fingerprint_label_text"));
        fingerprintSwitchLabel.setText(pluginConfig.getString("digital_card_verify_enable_fingerprint_switch_label"));
        cancelButton.setText(pluginConfig.getString("digital_card_verify_cancel_button_text"));
        submitButton.setText(pluginConfig.getString("digital_card_verify_continue_button_text"));
        fingerprintButton.setText(pluginConfig.getString("digital_card_verify_use_fingerprint_button_text"));
        cvvInput.getEditText().setHint(pluginConfig.getString("digital_card_verify_cvv_input_text"));
        dobInput.getEditText().setHint(pluginConfig.getString("digital_card_verify_dob_input_text"));
        zipInput.getEditText().setHint(pluginConfig.getString("digital_card_verify_zip_code_input_text"));
        ssnInput.getEditText().setHint(pluginConfig.getString("digital_card_verify_ssn_input_text"));

        // Exactly one pair is visible: CVV and date of birth when useCvv is set, SSN and ZIP
        // otherwise.
        zipInput.setVisibility(this.useCvv ? GONE : VISIBLE);
        ssnInput.setVisibility(this.useCvv ? GONE : VISIBLE);
        cvvInput.setVisibility(this.useCvv ? VISIBLE : GONE);
        dobInput.setVisibility(this.useCvv ? VISIBLE : GONE);

        ColorHelper.applyFontColor(instructionsLabel);
        ColorHelper.applyFontColor(fingerprintTitle);
        ColorHelper.applyFontColor(fingerprintLabel);
        ColorHelper.applyFontColor(fingerprintSwitchLabel);
        ColorHelper.applyFontColorKey(fingerprintButton, "digital_card_verify_use_biometrics_button_text_color");
        ColorHelper.styleSwitch(fingerprintSwitch, "digital_card_verify_enable_biometrics_switch_color");
        ColorHelper.styleButton(cancelButton, "digital_card_verify_cancel_button_color", "digital_card_verify_cancel_button_text_color");
        ColorHelper.styleButton(submitButton, "digital_card_verify_continue_button_color", "digital_card_verify_continue_button_text_color");

        int cvvMax = pluginConfig.getIntOrDefault("digital_card_verify_cvv_input_text_validation_max_chars", 3);
        // setFilters replaces any filters already on the field, so each call leaves exactly this
        // one length limit. The defaults are 3 characters for CVV, 10 for ZIP and 4 for SSN.
        cvvInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(cvvMax) });
        int zipMax = pluginConfig.getIntOrDefault("digital_card_verify_zip_code_input_text_max_chars", 10);
        zipInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(zipMax) });
        int ssnMax = pluginConfig.getIntOrDefault("digital_card_verify_ssn_input_text_max_chars", 4);
        ssnInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(ssnMax) });

        int dobMax = pluginConfig.getIntOrDefault("digital_card_verify_dob_input_text_validation_max_chars", 8);
        // room for the two "/" separators
        dobMax += 2;
        // With the default of 8, the field accepts 10 characters, for example 12/31/1990.
        dobInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(dobMax) });
        // This watcher runs DateTextWatcher's own handling first and then revalidates the form.
        dobInput.getEditText().addTextChangedListener(new ValidationWatcher());

        // The switch row and the use-fingerprint button depend on separate flags passed in by the
        // presenter.
        fingerprintLayout.setVisibility(showFingerprint ? VISIBLE : GONE);
        fingerprintButton.setVisibility(showCvvFpLayout ? VISIBLE : GONE);
    }

    /**
     * Returns the date with every "/" removed, so "12/31/1990" becomes "12311990", which is the
     * text the date pattern is checked against.
     */
    public String getDob() {
        EditText dobEditText = dobInput.getEditText();
        if (dobInput.getEditText() == null)
            return "";
        String dob = dobEditText.getText().toString();
        dob = dob.replace("/", "");
        return dob;
    }

    public WorkaroundTextInputLayout getCvvInput() {
        return cvvInput;
    }

    public WorkaroundTextInputLayout getDobInput() {
        return dobInput;
    }

    public WorkaroundTextInputLayout getZipInput() {
        return zipInput;
    }

    public WorkaroundTextInputLayout getSsnInput() {
        return ssnInput;
    }

    public void setSubmitButtonEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /**
     * Submits on Enter only when the key is released, the event was not cancelled and the form
     * validates. validateInputs is evaluated last, so it runs only after the other checks pass,
     * and it also refreshes the submit button. Returning true consumes the key.
     */
    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((event.getAction() == KeyEvent.ACTION_UP) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER) &&
                    (verifier != null) &&
                    !event.isCanceled() &&
                    validateInputs()) {
                PluginUtils.hideKeyboard();
                verifier.submit(fingerprintSwitch.isChecked());
                return true;
            }
            return false;
        }
    };

    /**
     * Calls the parent's afterTextChanged first, so validation sees the text after DateTextWatcher
     * has handled it.
     */
    class ValidationWatcher extends DateTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            validateInputs();
        }
    }

    /**
     * Shared by all four inputs. Only afterTextChanged acts, so each edit revalidates the whole
     * visible pair.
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
            validateInputs();
        }
    };

    /**
     * Validates only the pair that bind made visible and sets the submit button to match. The
     * non-short-circuit &= makes the second field validate even when the first one fails, so both
     * fields can show their errors at once. The date is checked after its "/" separators are
     * removed.
     */
    private boolean validateInputs() {
        boolean ready;
        if (useCvv) {
            String dob = getDob();
            ready = InputValidators.validateText(dob, dobInput, dobPattern, dobError, "");
            ready &= InputValidators.validateField(cvvInput, cvvPattern, cvvError, "");
            setSubmitButtonEnabled(ready);
        } else {
            ready = InputValidators.validateField(ssnInput, ssnPattern, ssnError, "");
            ready &= InputValidators.validateField(zipInput, zipPattern, zipError, "");
            setSubmitButtonEnabled(ready);
        }
        return ready;
    }
}
