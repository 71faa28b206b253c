/*
 * Collects the last four SSN digits on the first apply step and reports the user's choice to a
 * PayfoneEligibilityController: continue, manual entry or back. The constructor inflates the
 * layout, finds the child views and wires every listener. setListener and bindResources then only
 * supply the controller and the configured text and styling. Continue, by button or by Enter, is
 * available only when exactly four characters are entered. A toggle switches the field between
 * masked and plain text and swaps its own label.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.coreviews.BorderedButton;
import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

public class PayfoneEligibilityView extends LinearLayout {
    private StepProgressView stepProgress;
    private View progressGroup;
    private View backButton;
    private TextView header;
    private TextView labelText;
    private TextView showHideToggle;
    private EditText ssnInput;
    private AppCompatButton continueButton;
    private BorderedButton cancelButton;

    /**
     * Starts false. showSsn and hideSsn keep it in step with the field's transformation.
     */
    private boolean ssnVisible;

    /**
     * Null until bindResources, which also sets the toggle's first text.
     */
    private String showLabel, hideLabel;

    private PayfoneEligibilityController listener = null;

    public PayfoneEligibilityView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_payfone_eligibility_view, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = findViewById(R.id.stepProgressView);
        backButton = findViewById(R.id.ivBack);

        header = findViewById(R.id.header);
        labelText = findViewById(R.id.labelText);
        ssnInput = findViewById(R.id.etSsn);
        continueButton = findViewById(R.id.btnContinue);
        cancelButton = findViewById(R.id.btnCancel);

        showHideToggle = findViewById(R.id.tvShowHideSsn);

        // Disabled until the watcher sees four characters.
        continueButton.setEnabled(false);

        bindListeners();
    }

    private void bindListeners() {
        // Recomputed after every edit. For example, deleting the fourth digit disables continue
        // again.
        ssnInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                continueButton.setEnabled(isSsnComplete());
            }
        });

        // Handles only the release of Enter, and only when the event is not canceled, the entry is
        // complete and a listener exists. Otherwise it returns false so the key gets default
        // handling.
        ssnInput.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!event.isCanceled() && isSsnComplete() && listener != null) {
                        listener.onContinue();
                        return true;
                    }
                }
                return false;
            }
        });

        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });

        // The cancel button leads to manual entry instead of leaving the flow.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                   listener.onManualEntry();
                }
            }
        });

        showHideToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ssnVisible) {
                    hideSsn();
                } else {
                    showSsn();
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.release();
                }
            }
        });
    }

    private void showSsn() {
        // HideReturnsTransformationMethod shows the digits as typed, while
        // PasswordTransformationMethod in hideSsn masks them.
        ssnInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        ssnVisible = true;
        showHideToggle.setText(hideLabel);

        AnalyticsTracker.track("Apply", "Payfone", "Eligibility", "Show");
    }

    private void hideSsn() {
        ssnInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ssnVisible = false;
        showHideToggle.setText(showLabel);

        AnalyticsTracker.track("Apply", "Payfone", "Eligibility", "Hide");
    }

    public void setListener(PayfoneEligibilityController listener) {
        this.listener = listener;
    }

    public void setStepNames(List<String> stepNames) {
        stepProgress.setStepNames(stepNames);
        // Fixes this screen at step index 0 of the supplied names.
        stepProgress.setCurrentStep(0);
    }

    public void bindResources(SypiConfig sypiConfig) {
        sypiConfig.styleText(header, "apply_payfone_eligibility_title");
        sypiConfig.styleText(labelText, "apply_payfone_eligibility_label_text");

        showLabel = sypiConfig.getString("apply_payfone_eligibility_show_entry_button_text", "SHOW");
        hideLabel = sypiConfig.getString("apply_payfone_eligibility_hide_entry_button_text", "HIDE");
        showHideToggle.setText(showLabel);
        ColorHelper.applyLinkColor(showHideToggle);

        StepProgressView.applyNavStyle(stepProgress, progressGroup);

        ColorHelper.styleEditText(getContext(), sypiConfig, ssnInput, "apply_payfone_eligibility_ssn_entry_title", "");

        sypiConfig.styleButton(continueButton, "apply_payfone_eligibility_continue_button_text", "apply_payfone_eligibility_continue_button_text_color", "apply_payfone_eligibility_continue_button_color");
        sypiConfig.styleButton(cancelButton, "apply_payfone_eligibility_manual_entry_button_text", "apply_payfone_eligibility_manual_entry_button_text_color", "apply_payfone_eligibility_manual_entry_button_color");
    }

    boolean isSsnComplete() {
        // Exactly four characters. For example, 3 or 5 characters both keep continue disabled.
        return ssnInput.getText().length() == 4;
    }

    String getSsn() {
        return ssnInput.getText().toString();
    }
}
