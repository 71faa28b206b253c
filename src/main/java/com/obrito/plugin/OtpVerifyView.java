/*
 * Displays a one-time passcode entry step with a step indicator, an input field, verify and cancel
 * buttons and a resend link. Every click, text change and enter-key release is forwarded to one
 * OtpListener. The constructor inflates the layout and wires the fixed handlers. Callers then
 * choose setupVerifyStep or setupRegistrationStep, each of which themes the view, caps the input
 * length and disables verify. Nothing in this view enables verify again; the caller does so
 * through setEnabledVerifyButton.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrito.plugin.widget.StepProgressView;
import com.obrito.plugin.widget.WorkaroundTextInputLayout;

import java.util.List;

/**
 * View of OTP verification step for validating user identity
 *
 */
public class OtpVerifyView extends ConstraintLayout {

    /**
     * Receives user actions. The two text methods get the raw TextWatcher arguments unchanged.
     */
    public interface OtpListener {
        void onVerifyClicked();
        void onCancelClicked();
        void onResendClicked();
        void onOtpTextChanged(CharSequence s, int start, int before, int count);
        void onAfterTextChanged(Editable s);
    }

    private View stepGroup;
    private StepProgressView stepProgress;
    private AppCompatButton verifyButton;
    private AppCompatButton cancelButton;
    private TextView otpLabel;
    private TextView resendLink;
    private EditText otpInput;
    private WorkaroundTextInputLayout otpInputLayout;
    /**
     * Null until setListener is called. Each handler checks it at event time, so events that
     * arrive earlier are dropped.
     */
    private OtpListener listener = null;

    public OtpVerifyView(Context context) {
        this(context, null);
    }

    public OtpVerifyView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtpVerifyView(final Context context, final AttributeSet attrs, final int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        // With attachToRoot true, inflate returns this view, so root.findViewById and findViewById
        // search the same tree.
        final View root = LayoutInflater.from(context).inflate(R.layout.sypi_one_time_passcode_verify_view, this, true);

        stepGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = findViewById(R.id.stepProgressView);
        verifyButton = root.findViewById(R.id.btnVerify);
        cancelButton = root.findViewById(R.id.btnCancel);
        otpLabel = root.findViewById(R.id.otpLabel);
        resendLink = root.findViewById(R.id.otpResendLink);
        otpInputLayout = root.findViewById(R.id.otpInputLayout);

        otpInput = root.findViewById(R.id.otpInput);
        // The watcher is attached here rather than in applyTheme, so text callbacks fire even when
        // no theme is applied.
        otpInput.addTextChangedListener(otpTextWatcher);

        verifyButton.setOnClickListener(verifyClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        resendLink.setOnClickListener(resendClickListener);
    }

    public void showSteps(List<String> steps) {
        stepProgress.setStepNames(steps);
        // Each call marks step 1 as current, whatever step was shown before.
        stepProgress.setCurrentStep(1);
    }

    public void setupVerifyStep(final SypiConfig config) {
        if (config == null) return;

        StepProgressView.applyLookupUserIdNavStyle(stepProgress, stepGroup);

        applyTheme(config);
        // Defaults to 4 characters when the config has no value for the key.
        setOtpInputMaxLength(config.getIntOrDefault("lookup_userid_verify_otp_input_max_chars", 4));
        setEnabledVerifyButton(false);
    }

    public void setupRegistrationStep(final SypiConfig config) {
        if (config == null) return;

        StepProgressView.applyUserRegistrationNavStyle(config, stepProgress, stepGroup);
        // Spacing and size are set after the nav style call, so these values win if that call also
        // set them.
        stepProgress.setTextSpacing(1.0f);
        stepProgress.setTextSize(13f);
        stepGroup.setVisibility(VISIBLE);

        applyTheme(config);
        // These calls run after applyTheme, so the registration button keys replace the card
        // button keys that applyTheme just applied.
        applyVerifyButtonStyle(config, "user_registration_continue_button_text", "user_registration_continue_button_color", "user_registration_continue_button_text_color");
        applyCancelButtonStyle(config, "user_registration_cancel_button_text", "user_registration_cancel_button_color", "user_registration_cancel_button_text_color");
        setOtpInputMaxLength(config.getIntOrDefault("user_registration_verify_otp_input_text_max_chars", 4));
        setEnabledVerifyButton(false);
    }

    /**
     * A null config returns early with nothing changed. The enter-key listener is attached here,
     * so the enter shortcut works only after a theme has been applied.
     */
    public void applyTheme(final SypiConfig config) {
        if (config == null) return;

        ColorHelper.setBackgroundColorFrom(this, "background_color");

        otpLabel.setText(config.getStringOrResource("card_otpcode_label_text", R.string.sypi_optLabel));
        ColorHelper.applyFontColor(otpLabel);
        otpInput.setHint(config.getStringOrResource("card_otpcodeinput_label_text", R.string.sypi_enterCode));
        otpInput.setOnKeyListener(otpKeyListener);
        resendLink.setText(config.getStringOrResource("card_otpcoderesend_link_text", R.string.sypi_resendLinkLabel));
        ColorHelper.applyLinkColorKey(resendLink, "card_otpcoderesend_link_text_color");

        applyVerifyButtonStyle(config, "card_otpcodeverify_button_text", "card_otpcodeverify_button_color", "card_otpcodeverify_button_text_color");
        applyCancelButtonStyle(config, "card_otpcancel_button_text", "card_otpcancel_button_color", "card_otpcodecancel_button_text_color");
    }

    public void applyVerifyButtonStyle(final SypiConfig config, final String textKey, final String bgKey, final String fgKey) {
        // An empty or null text key leaves the current label. Colors are applied only when both
        // color keys are non-empty, so one missing key skips styling altogether.
        if (!TextUtils.isEmpty(textKey)) {
            verifyButton.setText(config.getStringOrResource(textKey, R.string.sypi_next));
        }
        if (!TextUtils.isEmpty(bgKey) && !TextUtils.isEmpty(fgKey)) {
            ColorHelper.styleButton(verifyButton, bgKey, fgKey);
        }
    }

    public void applyCancelButtonStyle(final SypiConfig config, final String textKey, final String bgKey, final String fgKey) {
        // Same rules as the verify button, but styled as a secondary button and falling back to
        // the cancel string resource.
        if (!TextUtils.isEmpty(textKey)) {
            cancelButton.setText(config.getStringOrResource(textKey, R.string.sypi_cancel));
        }
        if (!TextUtils.isEmpty(bgKey) && !TextUtils.isEmpty(fgKey)) {
            ColorHelper.styleSecondaryButton(cancelButton, bgKey, fgKey);
        }
    }


    public void setIsResendLinkVisible(final boolean isResendLinkVisible) {
        // GONE rather than INVISIBLE, so the hidden link gives up its space in the layout.
        final int visibility = isResendLinkVisible ? VISIBLE : GONE;
        resendLink.setVisibility(visibility);
    }


    public void setListener(OtpListener listener) {
        this.listener = listener;
    }

    public void setInputText(String text) {
        otpInput.setText(text);
    }

    public String getOtpInput() {
        return otpInput.getText().toString();
    }

    public WorkaroundTextInputLayout getOtpInputLayout() {
        return otpInputLayout;
    }

    public boolean isVerifyEnabled() {
        return verifyButton.isEnabled();
    }

    public void setEnabledVerifyButton(boolean isEnabled) {
        verifyButton.setEnabled(isEnabled);
    }

    public void setOtpInputMaxLength(final int maxLength) {
        // Replaces any existing filters on the field with this single length cap.
        otpInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private final OnClickListener verifyClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onVerifyClicked();
            }
        }
    };

    private final OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onCancelClicked();
            }
        }
    };

    private final OnClickListener resendClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onResendClicked();
            }
        }
    };

    private final TextWatcher otpTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence seq, int start, int before, int count) {
            if (listener != null) {
                listener.onOtpTextChanged(seq, start, before, count);
            }
        }

        public void afterTextChanged(Editable edit) {
            if (listener != null) {
                listener.onAfterTextChanged(edit);
            }
        }
    };

    // releasing the enter key triggers verification while the verify button is enabled
    private OnKeyListener otpKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only the key release counts. A canceled event, a disabled verify button or a missing
            // listener returns false so the event continues as usual; returning true consumes the
            // release.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER && listener != null && !event.isCanceled() && verifyButton.isEnabled()) {
                listener.onVerifyClicked();
                return true;
            }
            return false;
        }
    };
}
