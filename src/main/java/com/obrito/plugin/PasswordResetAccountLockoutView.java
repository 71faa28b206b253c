/*
 * Shows the screen for an account whose password cannot be reset, with a header, a label, a
 * tappable phone number and a button, all texted and coloured from SypiConfig. The constructor
 * inflates the layout and runs configure at once, so texts reflect the config as it stands at
 * construction. Taps are forwarded to the presenter set through setListener: a phone tap passes a
 * number read from config at tap time, and the button calls onBackToLogin.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

/**
 * View to display the account lockout information.
 *
 * @see PasswordResetInaccessibleAccountPresenter
 */
public class PasswordResetAccountLockoutView extends LinearLayout {

    /**
     * Null until setListener runs; both click handlers check it, so taps before then are ignored.
     */
    private PasswordResetInaccessibleAccountPresenter listener;
    private StepProgressView progressView;
    private View progressGroup;
    private TextView headerView;
    private TextView phoneNumberView;
    private TextView headerLabelView;
    private AppCompatButton continueButton;

    public PasswordResetAccountLockoutView(Context context) {
        super(context);

        bindViews();
    }

    private void bindViews() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext())
                .inflate(R.layout.sypi_password_reset_account_lockout_view, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        progressView = findViewById(R.id.stepProgressView);
        headerView = findViewById(R.id.header);
        headerLabelView = findViewById(R.id.headerLabel);
        phoneNumberView = findViewById(R.id.phoneNumber);
        continueButton = findViewById(R.id.continueButton);

        // configure runs before any listener can be set; this works because the click handlers
        // look up the listener only when tapped.
        configure();
    }

    /**
     * Configures the view and its components.
     */
    public void configure() {
        // Calling configure again re-reads every text and replaces the click listeners rather than
        // stacking them.
        SypiConfig config = SypiConfig.getInstance();

        StepProgressView.applyPasswordResetNavStyle(progressView, progressGroup);

        headerView.setText(config.getString("password_reset_verification_notpermitted_header"));
        ColorHelper.applyFontColor(headerView);

        headerLabelView.setText(config.getString("password_reset_verification_notpermitted_label_text"));
        ColorHelper.applyFontColor(headerLabelView);

        String phone = config.getString("password_reset_verification_notpermitted_fraud_phone_number_text");
        phoneNumberView.setText(phone);
        ColorHelper.applyLinkColorKey(phoneNumberView,
                "password_reset_verification_notpermitted_fraud_phone_number_text_color");
        phoneNumberView.setOnClickListener(phoneClickListener);

        continueButton.setText(config.getString("password_reset_verification_notpermitted_button_text"));
        ColorHelper.styleButton(continueButton,
                "password_reset_continue_button_color",
                "password_reset_continue_button_text_color");
        continueButton.setOnClickListener(continueClickListener);
    }

    /**
     * Sets the listener of this view's inputs.
     *
     * @param listener listener of inputs change.
     */
    public void setListener(PasswordResetInaccessibleAccountPresenter listener) {
        this.listener = listener;
    }

    /**
     * Sets strings to use for the progress step names based on the flow.
     *
     * @param stepNames A list with the step names for the view.
     */
    public void setSteps(List<String> stepNames) {
        progressView.setStepNames(stepNames);
        progressView.setCurrentStep(1);
    }

    private View.OnClickListener phoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SypiConfig config = SypiConfig.getInstance();
            // Read on every tap from a key separate from the displayed text, so the shown phone
            // text and the number passed to onCall can differ.
            String phoneNumber = config
                    .getString("password_reset_verification_notpermitted_fraud_phone_number");
            if (listener != null) {
                listener.onCall(phoneNumber);
            }
        }
    };

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The button does not close the screen itself; the presenter decides what
                // back-to-login does.
                listener.onBackToLogin();
            }
        }
    };

}
