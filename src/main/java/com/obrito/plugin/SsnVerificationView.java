/*
 * Builds the last-four SSN entry step in the same way as the CVV step. The constructor only
 * inflates and looks up views, and applyConfig supplies texts, colours, the length limit, the
 * validation pattern and all listeners, so it must be called before the view is used. Typing and
 * Enter both run validate, which enables continue only for text that passes the configured
 * pattern. Cancel, continue and a valid Enter go to the SsnScreen from setListener through
 * onCancel and onContinue; getSsn returns the typed text.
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

public class SsnVerificationView extends LinearLayout {
    // Components
    private TextView header;
    private TextView headerLabel;
    private TextInputLayout inputLayout;
    private EditText input;
    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;

    /**
     * Optional; every callback checks it for null, so taps before setListener do nothing.
     */
    private SsnScreen listener;

    private String validationMessage;
    private Pattern validationPattern;

    public SsnVerificationView(Context context) {
        super(context);
        initViews();
    }

    private StepProgressView progressView;
    private View progressGroup;

    private void initViews() {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.sypi_lookup_userid_ssn_verification, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        progressView = findViewById(R.id.stepProgressView);
        header = findViewById(R.id.header);
        headerLabel = findViewById(R.id.headerLabel);
        inputLayout = findViewById(R.id.ssnInputLayout);
        input = findViewById(R.id.ssnInput);
        cancelButton = findViewById(R.id.cancelButton);
        continueButton = findViewById(R.id.continueButton);
    }

    public void applyConfig(SypiConfig cfg) {
        StepProgressView.applyLookupUserIdNavStyle(progressView, progressGroup);

        validationMessage = cfg.getString("lookup_userid_verify_ssn_input_text_validation_error_message");
        // Without a configured rule the default .+ is used; the compiled pattern is kept for every
        // later validate call.
        validationPattern = Pattern.compile(cfg.getString("lookup_userid_verify_ssn_input_text_validation_rules", ".+"));


        header.setText(cfg.getString("lookup_userid_verify_header_text"));
        ColorHelper.applyFontColor(header);

        headerLabel.setText(cfg.getString("lookup_userid_verify_ssn_label_text"));
        ColorHelper.applyFontColor(headerLabel);

        styleInput(cfg, input, "lookup_userid_verify_ssn_input_text", "Last 4 SSN");

        // Defaults to 4 when the key is missing, blank or not a number; with that default, a fifth
        // typed character is rejected by the filter.
        int maxLength = cfg.getIntOrDefault("lookup_userid_verify_ssn_input_max_chars", 4);
        input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength)});

        input.addTextChangedListener(inputWatcher);
        input.setOnKeyListener(keyListener);

        cancelButton.setText(cfg.getString("lookup_userid_cancel_button_text"));
        ColorHelper.styleSecondaryButton(cancelButton, "lookup_userid_cancel_button_color", "lookup_userid_cancel_button_text_color");
        cancelButton.setOnClickListener(cancelClickListener);

        continueButton.setText(cfg.getString("lookup_userid_continue_button_text"));
        ColorHelper.styleButton(continueButton, "lookup_userid_continue_button_color", "lookup_userid_continue_button_text_color");
        continueButton.setOnClickListener(continueClickListener);

        // Posted like every enable change here, so the button becomes disabled once the UI thread
        // runs the queued task.
        setContinueButtonEnabled(false);
    }

    public void setListener(SsnScreen listener) {
        this.listener = listener;
    }

    public void setSteps(List<String> steps) {
        progressView.setStepNames(steps);
        progressView.setCurrentStep(1);
    }

    /**
     * Returns the text as typed, up to the length limit; it does not run validate.
     */
    public String getSsn() {
        return input.getText().toString();
    }

    private void styleInput(SypiConfig cfg, EditText input, String resourceHint, String defaultHint) {
        ColorHelper.tintBackground(input, getContext());
        input.setTextColor(ColorHelper.fontColor());
        input.setHint(cfg.getString(resourceHint, defaultHint));
    }

    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    private OnClickListener continueClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onContinue();
            }
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Re-checks the whole field after each edit, so an edit that makes the text stop
            // matching disables continue again.
            validate();
        }
    };

    /**
     * Acts only on the release of an Enter key. It reports onContinue and consumes the event only
     * when a listener is set, the event is not cancelled and the text is valid; otherwise it
     * returns false so the key falls through to default handling.
     */
    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Continue clicked?
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {

                if (listener != null && !event.isCanceled() & validate()) {
                    listener.onContinue();
                    return true;
                }
            }
            return false;
        }
    };

    boolean validate() {
        // The result drives the continue button and is returned to the key listener, so the button
        // and Enter agree on validity.
        boolean validationResult = InputValidators.validateField(inputLayout, validationPattern, validationMessage, "");

        setContinueButtonEnabled(validationResult);

        return validationResult;
    }

    public void setContinueButtonEnabled(final boolean enabled) {
        // post defers setEnabled to the UI thread through the button's queue, so the button may
        // still show its old state right after this method returns.
        continueButton.post(new Runnable() {
            @Override
            public void run() {
                continueButton.setEnabled(enabled);
            }
        });
    }
}
