/*
 * The constructor inflates the layout into this frame, caches its child views, styles them, binds
 * all listeners, and registers with the SynchronyCore singleton so session events reach onEvent
 * and go on to the presenter. Most callbacks check for a null presenter before forwarding, so a
 * view whose listener was cleared stays inert. The presenter reads and writes the fields through
 * the getters and setters, and can disable and re-enable inputs around a login. The fingerprint
 * checkbox is shown only where fingerprint is supported. A tap on the password field's right-hand
 * icon is caught by a separate touch listener.
 */
package com.obrito.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Login screen built from the sypi_gen5login layout; every label, color and button visibility
 * comes from SypiConfig, and every user action is forwarded to the LoginPresenter2 set through
 * setListener.
 */
@SuppressLint("ViewConstructor")
public class LoginView2 extends FrameLayout
    implements SessionListener {

    /**
     * Stays null until setListener is called; setListener also accepts null, which mutes the
     * guarded callbacks below.
     */
    private LoginPresenter2 listener = null;

    private final ImageView bottomBanner;
    private final TextView loginTitleText;
    private final TextView introText;

    private final EditText usernameField;
    private final EditText passwordField;

    private final AppCompatCheckBox rememberCheckbox;
    private final AppCompatCheckBox fpCheckbox;

    private final AppCompatButton loginButton;
    private final AppCompatButton registerButton;
    private final AppCompatButton activateCardButton;
    private final View buttonDivider;
    private final AppCompatButton applyButton;

    private final TextView disclaimerText;
    private final TextView helpText;

    /**
     * The views must be looked up before setUpTexts and bindClickListeners, since both use these
     * fields.
     */
    public LoginView2(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(
            R.layout.sypi_gen5login,
            this,
            true
        );

        bottomBanner = findViewById(R.id.bottomBanner);
        loginTitleText = findViewById(R.id.loginText);

        introText = findViewById(R.id.introText);

        usernameField     = findViewById(R.id.usernameField);
        passwordField     = findViewById(R.id.passwordField);
        rememberCheckbox  = findViewById(R.id.rememberCheckbox);
        fpCheckbox        = findViewById(R.id.fpCheckBox);
        loginButton       = findViewById(R.id.loginButton);
        registerButton    = findViewById(R.id.registerButton);
        activateCardButton  = findViewById(R.id.activateCardButton);
        buttonDivider       = findViewById(R.id.buttonDivider);
        applyButton         = findViewById(R.id.applyButton);
        disclaimerText      = findViewById(R.id.disclaimerText);
        helpText = findViewById(R.id.loginHelp);

        setUpTexts(context);

        bindClickListeners();

        SynchronyCore.getInstance().registerObserver(this);

        // When fingerprint is unsupported, the checkbox keeps the visibility the layout gives it,
        // and isFpChecked reports false unless it is visible.
        if (FingerprintUtils.isFingerprintSupported(context)) {
            fpCheckbox.setVisibility(View.VISIBLE);
        }

        // passwordTouchListener is a field initialiser, which runs before this constructor body,
        // so it is already set when passed here.
        FingerprintUtils.attachFingerprintIcon(getContext(), passwordField, passwordTouchListener);
    }

    private void setUpTexts(final Context context) {

        final SypiConfig config = SypiConfig.getInstance();

        ColorHelper.tintBackground(usernameField, context);
        ColorHelper.applyFontColorKey(usernameField, "font_color");
        usernameField.setHint(config.getString("login_un_label_text"));

        ColorHelper.tintBackground(passwordField, context);

        ColorHelper.applyFontColorKey(passwordField, "font_color");
        passwordField.setHint(config.getString("login_pw_label_text"));

        // Autofill hints exist only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            usernameField.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
            passwordField.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
        }

        // Each checkbox listener is attached after styling, so a checked state set while styling
        // would not reach the presenter.
        LoginFlow.styleRememberMeBox(rememberCheckbox, config);
        rememberCheckbox.setOnCheckedChangeListener(rememberCheckedListener);

        FingerprintUtils.bindFingerprintCheckbox(fpCheckbox, config);
        fpCheckbox.setOnCheckedChangeListener(fpCheckedListener);

        ColorHelper.applyFontColorKey(loginTitleText, "font_color");
        loginTitleText.setText(config.getString("login_title_label_text"));

        ColorHelper.applyFontColorKey(introText, "font_color");
        introText  .setText(config.getString("login_header_label_text"));

        ColorHelper.applyFontColorKey(disclaimerText, "font_color");
        // applyLegalText below replaces this text with the legal label and its clickable links.
        disclaimerText.setText(config.getString("login_legaldisclaimer_label_text"));

        helpText.setText(config.getString("login_help_link_text"));
        ColorHelper.applyLinkColorKey(helpText, "login_help_link_text_color");

        applyLegalText();

        // Login
        ColorHelper.styleButton(loginButton, "login_signin_button_color", "button_font_color");
        loginButton.setText(config.getString("login_signin_button_text"));
        // The login button stays disabled until setEnabledLoginButton(true) or enableInputs is
        // called.
        setEnabledLoginButton(false);

        // Register
        ColorHelper.styleSecondaryButton(registerButton, "login_register_button_color", "login_register_button_text_color");
        registerButton.setText(config.getString("login_register_button_text"));

        // Apply
        ColorHelper.styleSecondaryButton(applyButton, "login_apply_button_color", "login_apply_button_text_color");
        applyButton.setText(config.getString("login_apply_button_text"));
        // When the apply flag is off, the button and its divider are both removed from layout;
        // when it is on, the divider is made visible.
        if (config.getBoolean("login_apply_button_enabled")) {
            ColorHelper.styleSecondaryButton(applyButton, "login_apply_button_color", "login_apply_button_text_color");
            applyButton.setText(config.getString("login_apply_button_text"));
            buttonDivider.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
        } else {
            applyButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

        // Activate Card
        if (config.getBooleanOrDefault("card_activation_enabled", false)) {
            activateCardButton.setText(config.getString("login_card_activation_button_label_text"));
            ColorHelper.styleButton(activateCardButton, "login_card_activation_button_color", "login_card_activation_button_text_color");
            activateCardButton.setVisibility(View.VISIBLE);
        } else {
            activateCardButton.setVisibility(View.GONE);
        }
    }

    /**
     * The legal label is a template containing the literal key names. With label "See
     * login_terms_link_text and login_privacy_link_text", terms "Terms" and privacy "Privacy", the
     * text becomes "See Terms and Privacy", and those two substrings are then made clickable.
     */
    private void applyLegalText() {

        SypiConfig config = SypiConfig.getInstance();

        String legalLabel = config.getString("login_legal_label_text");

        String legalTerms   = config.getString("login_terms_link_text");
        String legalPrivacy = config.getString("login_privacy_link_text");

        legalLabel = legalLabel.replaceAll(
            "login_terms_link_text",
            legalTerms
        );

        legalLabel = legalLabel.replaceAll(
            "login_privacy_link_text",
            legalPrivacy
        );

        disclaimerText.setText(legalLabel);

        ColorHelper.applyFontColorKey(disclaimerText, "font_color");

        // The general link color is the default passed to getColor for both links, each of which
        // has its own color key.
        int fallbackLinkColor = ColorHelper.linkColor();

        ColorHelper.applyClickableSubstring(
            disclaimerText,
            legalTerms,
            config.getColor("login_terms_link_text_color", fallbackLinkColor),
            termsLinkSpan
        );

        ColorHelper.applyClickableSubstring(
            disclaimerText,
            legalPrivacy,
            config.getColor("login_privacy_link_text_color", fallbackLinkColor),
            privacyLinkSpan
        );

    }

    private void bindClickListeners() {

        loginButton.setOnClickListener(signInClickListener);
        registerButton.setOnClickListener(registerClickListener);
        applyButton.setOnClickListener(applyClickListener);
        activateCardButton.setOnClickListener(activateCardClickListener);
        helpText.setOnClickListener(helpClickListener);

        usernameField.addTextChangedListener(usernameWatcher);
        passwordField.addTextChangedListener(passwordWatcher);

        passwordField.setOnKeyListener(passwordKeyListener);
    }

    /**
     * Calls the default draw state, then turns the underline off, so the link stands out only by
     * color.
     */
    private ClickableSpan termsLinkSpan = new ClickableSpan() {

        public void onClick(View textView) {

            if (listener != null) {
                listener.onTermsClicked(textView);
            }
        }

        public void updateDrawState(TextPaint textPaint) {

            super.updateDrawState(textPaint);

            textPaint.setUnderlineText(false);
        }
    };

    private ClickableSpan privacyLinkSpan = new ClickableSpan() {

        public void onClick(View textView) {

            if (listener != null) {
                listener.onPrivacyClicked(textView);
            }
        }

        public void updateDrawState(TextPaint textPaint) {

            super.updateDrawState(textPaint);

            textPaint.setUnderlineText(false);
        }
    };

    /**
     * Only unchecking is handled: it tells the presenter fingerprint is off and removes the
     * fingerprint icon from the password field. Checking the box sends nothing.
     */
    private final CompoundButton.OnCheckedChangeListener fpCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(final CompoundButton compoundButton, final boolean rememberChecked) {

            if (!rememberChecked) {

                listener.onFingerprintToggled(rememberChecked);

                FingerprintUtils.detachFingerprintIcon(getContext(), passwordField);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener rememberCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(final CompoundButton compoundButton, final boolean rememberChecked) {

            if (listener != null) {
                listener.onRememberToggled(rememberChecked);
            }
        }
    };

    private final View.OnClickListener signInClickListener = new View.OnClickListener() {

        public void onClick(final View view) {

            if (listener != null) {
                listener.onLoginClick(view);
            }
        }
    };

    private final View.OnClickListener registerClickListener = new View.OnClickListener() {

        public void onClick(final View view) {

            if (listener != null) {
                listener.onRegisterClicked(view);
            }
        }
    };

    private final View.OnClickListener applyClickListener = new View.OnClickListener() {

        public void onClick(final View view) {

            if (listener != null) {
                listener.onApplyClicked(view);
            }
        }
    };

    private final View.OnClickListener activateCardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (listener != null) {
                listener.onActivateCardClicked();
            }
        }

    };

    private final View.OnClickListener helpClickListener = new View.OnClickListener() {

        public void onClick(final View view) {

            if (listener != null) {
                listener.showHelpSheet();
            }
        }
    };

    private final TextWatcher usernameWatcher = new TextWatcher() {

        public void beforeTextChanged(final CharSequence s,
                                      final int start,
                                      final int count,
                                      final int after) {

            // Called before every edit to the username.
            if (listener != null) {
                listener.onUsernameCleared();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }

        public void onTextChanged(final CharSequence s,
                                  final int start,
                                  final int before,
                                  final int count) {

            if (listener != null) {
                // Follows the clear call made in beforeTextChanged for the same edit, so the
                // presenter sees the clear first and then the new text.
                listener.onUsernameTextChanged(s, start, before, count);
            }
        }
    };

    /**
     * Only onTextChanged reports password edits; the other two callbacks are empty.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {

        public void beforeTextChanged(final CharSequence s,
                                      final int start,
                                      final int count,
                                      final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }

        public void onTextChanged(final CharSequence s,
                                  final int start,
                                  final int before,
                                  final int count) {

            if (listener != null) {
                listener.onPasswordTextChanged(s, start, before, count);
            }
        }
    };

    /**
     * Enter submits only on key-up of an event that was not cancelled, so one press calls
     * onLoginClicked once. Returning false leaves the key to the field's normal handling.
     */
    private final OnKeyListener passwordKeyListener = new OnKeyListener() {

        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {

            if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                if ((listener != null) && (!event.isCanceled())) {
                    listener.onLoginClicked();
                }
            }
            return false;
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener passwordTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // On finger-up, the touch is tested against the right-hand drawable's area widened by
            // 10px. A hit calls onLoginCancelled and consumes the touch; anything else returns
            // false so the field handles it normally.
            if (event.getAction() == MotionEvent.ACTION_UP){
                Drawable[] compoundDrawables = passwordField.getCompoundDrawables();

                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // right-hand compound drawable
                Rect bounds = compoundDrawables[2].getBounds();

                float paddingThreshold = 10.0f; // Give a 10px threshold
                // The vertical range is the padded content area widened by the threshold: a 120px
                // field with 20px top and bottom padding accepts y from 10 to 110.
                float leftY = v.getPaddingTop() - paddingThreshold;
                float rightY = v.getHeight() - v.getPaddingBottom() + paddingThreshold;
                // The hit box uses the view's width, matching the touch x, which is relative to
                // the view. For a field 500px wide, with a 40px
                // icon, x is accepted from 450 to 510 minus the right padding.
                float leftX = (v.getWidth() - bounds.width()) - paddingThreshold;
                float rightX = (v.getWidth() - v.getPaddingRight()) + paddingThreshold;

                boolean iconCheckX = x >= leftX && x <= rightX;

                boolean iconCheckY = y >= leftY && y <= rightY;

                if (iconCheckX && iconCheckY) {

                    listener.onLoginCancelled();

                    return true;
                }
            }

            return false;
        }
    };

    /**
     * Arrives because the constructor registered this view with SynchronyCore; the event is
     * dropped when no presenter is set.
     */
    @Override
    public void onEvent(SessionListener.SessionEvent event) {

        if (listener != null) {
            listener.onSessionEvent(event);
        }
    }

    public void setListener(final LoginPresenter2 listener) {

        this.listener = listener;
    }

    public String getUsername() {

        return usernameField.getText().toString();
    }

    public void setUsername(final String username) {
        // Setting the text the field already shows is no edit (the change watcher would clear a
        // remembered user ID).
        if (!TextUtils.equals(username, usernameField.getText())) {
            usernameField.setText(username);
        }
    }

    public void setRememberChecked(final boolean rememberChecked) {

        rememberCheckbox.setChecked(rememberChecked);
    }

    public boolean isRememberChecked() {

        return rememberCheckbox.isChecked();
    }

    public void setFpCheckBoxChecked(final boolean fpChecked) {

        fpCheckbox.setChecked(fpChecked);
    }

    /**
     * A hidden checkbox counts as unchecked, so a checked state set on an unsupported device is
     * ignored.
     */
    public boolean isFpChecked() {

        if (fpCheckbox.getVisibility() != View.VISIBLE) {
            return false;
        }

        return fpCheckbox.isChecked();
    }

    public String getPassword() {

        return passwordField.getText().toString();
    }

    /**
     * setText here has no same-text check, so every call reaches passwordWatcher and the
     * presenter.
     */
    public void setPassword(final String password) {

        passwordField.setText(password);
    }

    /**
     * Covers the two fields and the login, register and apply buttons; card activation and both
     * checkboxes are left as they are, also in enableInputs.
     */
    public void disableInputs() {

        usernameField.setEnabled(false);
        passwordField.setEnabled(false);
        loginButton.setEnabled(false);
        registerButton.setEnabled(false);
        applyButton.setEnabled(false);
    }

    public void enableInputs() {

        usernameField.setEnabled(true);
        passwordField.setEnabled(true);
        loginButton.setEnabled(true);
        registerButton.setEnabled(true);
        applyButton.setEnabled(true);
    }

    public void setEnabledLoginButton(final boolean enabled) {

        loginButton   .setEnabled    (enabled);
    }

    public boolean isLoginButtonEnabled() {

        return loginButton.isEnabled();
    }

    public ImageView getBottomBanner() {
        return this.bottomBanner;
    }
}
