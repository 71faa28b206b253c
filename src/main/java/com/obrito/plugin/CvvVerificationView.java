/*
 * Builds a CVV entry step. The constructor only inflates and looks up views; texts, colours, the
 * input limit, the validation rule and every listener are set when applyConfig is called, so that
 * call must come before the view is used. Each edit and each Enter release runs validate, which
 * checks the field against the configured pattern and enables or disables continue to match.
 * Cancel, continue and a valid Enter are forwarded to the presenter from setListener, which can
 * read the text through getCvv.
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

public class CvvVerificationView extends LinearLayout {
    // Components
    private TextView header;
    private TextView headerLabel;
    private TextInputLayout inputLayout;
    private EditText input;
    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;

    private LookupUserIdPresenter listener;

    /**
     * Both stay null until applyConfig runs; validate relies on them and is only reached through
     * listeners that applyConfig installs.
     */
    private String validationMessage;
    private Pattern validationPattern;

    public CvvVerificationView(Context context) {
        super(context);
        initViews();
    }

    private StepProgressView progressView;
    private View progressGroup;

    private void initViews() {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.sypi_lookup_userid_cvv_verification, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        progressView = findViewById(R.id.stepProgressView);
        header = findViewById(R.id.header);
        headerLabel = findViewById(R.id.headerLabel);
        inputLayout = findViewById(R.id.cvvInputLayout);
        input = findViewById(R.id.cvvInput);
        cancelButton = findViewById(R.id.cancelButton);
        continueButton = findViewById(R.id.continueButton);
    }

    public void applyConfig(SypiConfig cfg) {
        StepProgressView.applyLookupUserIdNavStyle(progressView, progressGroup);


        validationMessage = cfg.getString("lookup_userid_verify_cvv_input_text_validation_error_message");
        // When the rules key is missing the default .+ is compiled; a rule string that is not a
        // valid regex makes Pattern.compile throw here.
        validationPattern = Pattern.compile(cfg.getString("lookup_userid_verify_cvv_input_text_validation_rules", ".+"));


        header.setText(cfg.getString("lookup_userid_verify_header_text"));
        ColorHelper.applyFontColor(header);

        headerLabel.setText(cfg.getString("lookup_userid_verify_cvv_label_text"));
        ColorHelper.applyFontColor(headerLabel);

        styleInput(cfg, input, "lookup_userid_verify_cvv_input_text", "CVV");

        // Falls back to 3 if the key is absent, blank or not an integer: "4" gives a 4-character
        // limit, "abc" gives 3.
        int maxLength = cfg.getIntOrDefault("lookup_userid_verify_cvv_input_max_chars", 3);
        input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength)});

        input.addTextChangedListener(inputWatcher);
        input.setOnKeyListener(keyListener);

        cancelButton.setText(cfg.getString("lookup_userid_cancel_button_text"));
        ColorHelper.styleSecondaryButton(cancelButton, "lookup_userid_cancel_button_color", "lookup_userid_cancel_button_text_color");
        cancelButton.setOnClickListener(cancelClickListener);

        continueButton.setText(cfg.getString("lookup_userid_continue_button_text"));
        ColorHelper.styleButton(continueButton, "lookup_userid_continue_button_color", "lookup_userid_continue_button_text_color");
        continueButton.setOnClickListener(continueClickListener);

        // Starts disabled; only a passing validate, triggered by typing or Enter, turns it on.
        setContinueButtonEnabled(false);

    }

    public void setListener(LookupUserIdPresenter listener) {
        this.listener = listener;
    }

    public void setSteps(List<String> steps) {
        progressView.setStepNames(steps);
        progressView.setCurrentStep(1);
    }

    /**
     * Returns the text as typed, capped by the length filter; no pattern check is made here.
     */
    public String getCvv() {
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
                listener.onBackClicked();
            }
        }
    };

    private OnClickListener continueClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onContinueClicked();
            }
        }
    };

    public void setContinueButtonEnabled(final boolean enabled) {
        // The change is posted to the button's queue instead of applied directly, so it runs later
        // on the UI thread, in the order the calls were made.
        continueButton.post(new Runnable() {
            @Override
            public void run() {
                continueButton.setEnabled(enabled);
            }
        });
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Once applyConfig has registered this watcher, every text change runs validate,
            // including text set in code, so the button follows the current text.
            validate();
        }
    };

    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Continue clicked?
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {

                // Only a key release that was not cancelled counts, so one Enter press triggers at
                // most one continue. If validation fails, the method returns false and the key
                // event goes on to default handling.
                if (listener != null && !event.isCanceled()) {
                    if (validate()) {
                        listener.onContinueClicked();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    boolean validate() {
        // The boolean from InputValidators both sets the button state and is returned to the key
        // listener.
        boolean validationResult = InputValidators.validateField(inputLayout, validationPattern, validationMessage, "");

        setContinueButtonEnabled(validationResult);

        return validationResult;
    }

}
