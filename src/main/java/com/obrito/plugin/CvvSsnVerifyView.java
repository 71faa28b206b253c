/*
 * Shows one verification step of registration with a single sensitive input that serves either for
 * a CVV or for the last digits of an SSN. After construction, the host calls showCvvStep or
 * showSsnStep, which set the texts, hint, length limit and button styles and always leave continue
 * disabled. Continue comes back on only through setContinueButtonEnabled. Edits and Enter presses
 * ask the VerifyActionListener's isComplete, while cancel and continue clicks go straight to the
 * listener.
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

public class CvvSsnVerifyView extends LinearLayout {

    /**
     * Stays null until setListener is called. Every callback checks for null, so events before
     * then are dropped.
     */
    private VerifyActionListener listener = null;

    private View stepProgressGroup;
    private StepProgressView stepProgress;
    private TextView header;
    private TextView headerLabel;
    private TextInputLayout dataInputLayout;
    private EditText dataInput;
    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;

    public CvvSsnVerifyView(Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.sypi_cvv_ssn_verify, this, true);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = findViewById(R.id.stepProgressView);
        stepProgress.setTextSpacing(1.0f);
        stepProgress.setTextSize(13.0f);

        header = findViewById(R.id.header);
        headerLabel = findViewById(R.id.headerLabel);

        dataInputLayout = findViewById(R.id.dataInputLayout);
        dataInput = findViewById(R.id.dataInput);

        cancelButton = findViewById(R.id.cancelButton);
        continueButton = findViewById(R.id.continueButton);

        // bindListeners uses dataInput and the buttons, so it runs after the lookups.
        bindListeners();

        // Keep the sensitive input out of autofill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setImportantForAutofill exists only from API 26, hence the version check; older
            // devices skip it.
            dataInput.setImportantForAutofill(2);
        }
    }


    private void bindListeners() {
        TextWatcher inputListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // isComplete is called after every edit, but its return value is not used here.
                if (listener != null) {
                    listener.isComplete();
                }
            }
        };
        dataInput.addTextChangedListener(inputListener);

        dataInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up of an Enter press that was not canceled, so one press
                // submits once, and only when isComplete returns true. Returning true consumes the
                // event; false leaves Enter to the field.
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        keyCode == KeyEvent.KEYCODE_ENTER &&
                        !event.isCanceled() &&
                        listener != null && listener.isComplete()) {

                    listener.onContinue();
                    return true;
                }
                return false;
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Unlike Enter, a click does not check isComplete; the button's enabled state is the only
        // gate.
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
    }


    public void setListener(VerifyActionListener listener) {
        this.listener = listener;
    }


    /**
     * Applies the shared texts and buttons, then turns the field into a CVV entry. The new length
     * filter replaces the old one but does not trim text already typed, so a value left from the
     * SSN step is kept.
     */
    public void showCvvStep(SynchronyCore host) {
        SypiConfig config = host.getConfig();

        applyCommonStyle(config);

        headerLabel.setText(config.getString("user_registration_verify_cvv_label_text"));
        ColorHelper.applyFontColor(headerLabel);

        ColorHelper.tintBackground(dataInput, getContext());
        dataInput.setTextColor(ColorHelper.fontColor());
        dataInput.setHint(config.getString("user_registration_verify_cvv_input_text", "CVV"));

        int maxCvv = config.getIntOrDefault("user_registration_verification_cvv_input_max_chars", 3);
        dataInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCvv) });
    }


    public void showSsnStep(SynchronyCore host) {
        SypiConfig config = host.getConfig();

        applyCommonStyle(config);

        headerLabel.setText(config.getString("user_registration_verify_ssn_label_text"));
        ColorHelper.applyFontColor(headerLabel);

        ColorHelper.tintBackground(dataInput, getContext());
        dataInput.setTextColor(ColorHelper.fontColor());
        dataInput.setHint(config.getString("user_registration_verify_ssn_input_text", "Last 4 SSN"));

        // Same pattern as the CVV step: the filter caps further input only.
        int maxSsn = config.getIntOrDefault("user_registration_verify_ssn_input_text_max_chars", 4);
        dataInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSsn) });
    }


    /**
     * Shared by both steps. It ends by disabling continue, so each step starts disabled until
     * setContinueButtonEnabled(true) is called.
     */
    private void applyCommonStyle(SypiConfig config) {
        StepProgressView.applyUserRegistrationNavStyle(config, stepProgress, stepProgressGroup);

        header.setText(config.getString("user_registration_verify_header_text"));
        ColorHelper.applyFontColor(header);

        cancelButton.setText(config.getString("user_registration_cancel_button_text", "Cancel"));
        ColorHelper.styleSecondaryButton(
                cancelButton,
                "user_registration_cancel_button_color", "user_registration_cancel_button_text_color"
        );

        continueButton.setText(config.getString("user_registration_continue_button_text", "Continue"));
        ColorHelper.styleButton(
                continueButton,
                "user_registration_continue_button_color", "user_registration_continue_button_text_color"
        );

        continueButton.setEnabled(false);
    }


    public String getDataInput() {
        return dataInput.getText().toString();
    }


    public void setContinueButtonEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
    }


    /**
     * Marks position 1 as current; the profile view marks 2.
     */
    public void setSteps(List<String> steps) {
        stepProgress.setStepNames(steps);
        stepProgress.setCurrentStep(1);
    }


    /**
     * Exposes the input's layout so callers can set errors or helper text on it.
     */
    public TextInputLayout getDataInputlayout() {
        return dataInputLayout;
    }


    /**
     * isComplete is called on every edit and on every Enter key-up that is not canceled.
     */
    public interface VerifyActionListener {

        boolean isComplete();

        void onCancel();

        void onContinue();
    }
}
