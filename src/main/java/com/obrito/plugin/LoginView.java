/*
 * Builds the login screen from an inflated layout, styles it from config keys, and passes user
 * actions to one LoginPresenter set through setListener. The constructor runs its steps in a fixed
 * order. It finds the views, applies config text and colors, attaches the click, text and key
 * listeners, and registers with the core singleton for session events. Last, it shows the
 * fingerprint checkbox when supported and attaches the fingerprint icon to the password field.
 * Most callbacks check the presenter for null, so actions taken before setListener are dropped.
 * The getters and setters let the presenter read and restore field text and checkbox state.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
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
 * The sypi_gen5login page.
 */
public class LoginView extends FrameLayout implements SessionListener {
    /**
     * Receives the callbacks below. It is null until setListener is called, and every callback
     * that checks it does nothing while it is null.
     */
    private LoginPresenter listener = null;
    private final ImageView bottomBanner;
    private final TextView loginText;
    private final TextView introText;
    private final EditText usernameField;
    private final EditText passwordField;
    private final AppCompatCheckBox rememberCheckBox;
    private final AppCompatCheckBox fpCheckBox;
    private final AppCompatButton loginButton;
    private final AppCompatButton registerButton;
    private final AppCompatButton applyButton;
    private final AppCompatButton activateCardButton;
    private final View buttonDivider;
    private final TextView loginHelpText;
    private final TextView disclaimerText;

    /**
     * Reacts only to unchecking: it tells the presenter that fingerprint login is off and removes
     * the icon from the password field. Checking the box sends no callback from this listener.
     */
    private final CompoundButton.OnCheckedChangeListener fpCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                listener.onFingerprintToggled(false);
                FingerprintUtils.detachFingerprintIcon(getContext(), passwordField);
            }
        }
    };

    /**
     * CompoundButton fires this whenever the checked state actually changes, so setRememberChecked
     * also reaches the presenter, not only taps.
     */
    private CompoundButton.OnCheckedChangeListener rememberCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (listener != null) {
                listener.onRememberToggled(isChecked);
            }
        }
    };

    private final OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onLoginClick(v);
            }
        }
    };

    /**
     * The register button is routed to onHelpClick.
     */
    private final OnClickListener registerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onHelpClick(v);
            }
        }
    };

    /**
     * The apply button is routed to onSignUpClick.
     */
    private final OnClickListener applyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSignUpClick(v);
            }
        }
    };

    private final OnClickListener activateCardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onActivateCardSelected();
            }
        }
    };

    /**
     * Tapping the help text asks the presenter to show its bottom menu instead of starting a login
     * action.
     */
    private final OnClickListener helpClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.showBottomMenu();
            }
        }
    };

    private final TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before the edit lands, so s is still the old username text. It also runs for
            // setUsername.
            if (listener != null) {
                listener.onSavedUsernameChanged(s.toString());
            }
        }

        // Passes the raw edit span: the before characters at start were replaced by count new
        // ones. For example, typing one letter after "abc" gives start 3, before 0 and count 1.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                listener.onUsernameTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Only onTextChanged is forwarded for the password; the before and after hooks are left empty.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                listener.onPasswordTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Submits on the key-up of Enter only, so one press submits once, and a canceled event submits
     * nothing. Returning false leaves the key for the field's default handling.
     */
    private final OnKeyListener passwordKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (listener != null && !event.isCanceled()) {
                    listener.onSubmit();
                }
            }
            return false;
        }
    };

    /**
     * Detects taps on the fingerprint icon that attachFingerprintIcon places at the right end of
     * the password field.
     */
    private View.OnTouchListener passwordTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                // The right-hand compound drawable is the fingerprint icon
                Drawable d = passwordField.getCompoundDrawables()[2];
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                Rect dBounds = d.getBounds();

                // Counts an up event as an icon tap when it falls in a strip at the right edge as
                // wide as the drawable, with 10 px of slack, and vertically inside the padding
                // with 10 px of slack. For example, with width 600, drawable width 48 and right
                // padding 20, x from 542 to 590 hits.
                if (touchX >= (v.getWidth() - dBounds.width() - 10) &&
                        touchX <= (v.getWidth() - v.getPaddingRight() + 10) &&
                        (touchY >= v.getPaddingTop() - 10 && touchY <= (v.getHeight() - v.getPaddingBottom()) + 10)) {
                    listener.onFingerprintLoginRequested();
                    // Consuming the event keeps the field from treating the icon tap as a normal
                    // tap.
                    return true;
                }
            }
            // Other touches return false, so the EditText still handles focus and cursor
            // placement.
            return false;
        }
    };

    public LoginView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.sypi_gen5login, this, true);

        bottomBanner = findViewById(R.id.bottomBanner);
        loginText = findViewById(R.id.loginText);
        introText = findViewById(R.id.introText);
        usernameField = findViewById(R.id.usernameField);
        passwordField = findViewById(R.id.passwordField);
        rememberCheckBox = findViewById(R.id.rememberCheckbox);
        fpCheckBox = findViewById(R.id.fpCheckBox);
        loginButton = findViewById(R.id.loginButton);
        registerButton = findViewById(R.id.registerButton);
        applyButton = findViewById(R.id.applyButton);
        activateCardButton = findViewById(R.id.activateCardButton);
        buttonDivider = findViewById(R.id.buttonDivider);
        loginHelpText = findViewById(R.id.loginHelp);
        disclaimerText = findViewById(R.id.disclaimerText);

        applyStrings(context);
        bindListeners();
        // After this, session events reach onEvent, which relays them to the presenter.
        SynchronyCore.getInstance().registerObserver(this);

        // Visibility for fingerprint checkbox button
        if (FingerprintUtils.isFingerprintSupported(context)) {
            // The box is only ever made visible here, and isFpCheckBoxChecked reports a hidden box
            // as unchecked.
            fpCheckBox.setVisibility(VISIBLE);
        }
        // The icon and its touch listener are attached whether or not fingerprint is supported.
        FingerprintUtils.attachFingerprintIcon(getContext(), passwordField, passwordTouchListener);
    }

    /**
     * Applies colors and config texts to every control and attaches the two checkbox listeners.
     * After this runs, setChecked on either box fires its listener.
     */
    private void applyStrings(Context context) {
        SypiConfig config = SypiConfig.getInstance();
        ColorHelper.tintBackground(usernameField, context);
        ColorHelper.applyFontColorKey(usernameField, "font_color");
        usernameField.setHint(config.getString("login_un_label_text"));
        ColorHelper.tintBackground(passwordField, context);
        ColorHelper.applyFontColorKey(passwordField, "font_color");
        passwordField.setHint(config.getString("login_pw_label_text"));

        // Style and configure remember me checkbox
        LoginFlow.styleRememberMeBox(rememberCheckBox, config);
        rememberCheckBox.setOnCheckedChangeListener(rememberCheckListener);

        // autofill support
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            usernameField.setAutofillHints("username");
            passwordField.setAutofillHints("password");
        }

        // The box is bound before fpCheckListener is attached, so a state set during binding does
        // not reach the presenter.
        FingerprintUtils.bindFingerprintCheckbox(fpCheckBox, config);
        fpCheckBox.setOnCheckedChangeListener(fpCheckListener);

        ColorHelper.applyFontColorKey(loginText, "font_color");
        loginText.setText(config.getString("login_title_label_text"));
        ColorHelper.applyFontColorKey(introText, "font_color");
        introText.setText(config.getString("login_header_label_text"));
        applyLegalText();
        ColorHelper.styleButton(loginButton, "login_signin_button_color", "button_font_color");
        loginButton.setText(config.getString("login_signin_button_text"));
        // Login starts disabled until setEnabledLoginButton(true) or enableInputs turns it on.
        setEnabledLoginButton(false);
        ColorHelper.styleSecondaryButton(registerButton, "login_register_button_color", "login_register_button_text_color");
        registerButton.setText(config.getString("login_register_button_text"));
        loginHelpText.setText(config.getString("login_help_link_text"));
        ColorHelper.applyLinkColorKey(loginHelpText, "login_help_link_text_color");

        // When apply is turned off, the button and its divider are both set to GONE, so they leave
        // no gap in the layout.
        if (config.getBoolean("login_apply_button_enabled")) {
            ColorHelper.styleSecondaryButton(applyButton, "login_apply_button_color", "login_apply_button_text_color");
            applyButton.setText(config.getString("login_apply_button_text"));
            buttonDivider.setVisibility(VISIBLE);
            buttonDivider.setVisibility(VISIBLE);
        } else {
            applyButton.setVisibility(GONE);
            buttonDivider.setVisibility(GONE);
        }

        // Card activation stays hidden unless the key is present and true. Its label falls back to
        // a fixed English text when the config has none.
        if (config.getBooleanOrDefault("card_activation_enabled", false)) {
            activateCardButton.setText(config.getString("login_card_activation_button_label_text", "Activate Your New Card"));
            ColorHelper.styleButton(activateCardButton, "login_card_activation_button_color", "login_card_activation_button_text_color");
            activateCardButton.setVisibility(VISIBLE);
        } else {
            activateCardButton.setVisibility(GONE);
        }
    }

    /**
     * Builds the disclaimer by putting the terms and privacy link texts where their key names
     * appear in the legal text. For example, "See login_terms_link_text" with terms "Terms"
     * becomes "See Terms". Each inserted text is then made clickable in its own color, falling
     * back to the general link color.
     */
    private void applyLegalText() {
        SypiConfig config = SypiConfig.getInstance();
        String disclaimer = config.getString("login_legal_label_text");
        String terms = config.getString("login_terms_link_text");
        String privacy = config.getString("login_privacy_link_text");
        disclaimer = disclaimer.replaceAll("login_terms_link_text", terms);
        disclaimer = disclaimer.replaceAll("login_privacy_link_text", privacy);
        disclaimerText.setText(disclaimer);
        ColorHelper.applyFontColorKey(disclaimerText, "font_color");
        int colorLink = ColorHelper.linkColor();
        ColorHelper.applyClickableSubstring(disclaimerText, terms, config.getColor("login_terms_link_text_color", colorLink).intValue(), termsSpan);
        ColorHelper.applyClickableSubstring(disclaimerText, privacy, config.getColor("login_privacy_link_text_color", colorLink).intValue(), privacySpan);
    }

    /**
     * A tap on the terms text calls onUserIdLookupClick. The underline is turned off, so only the
     * color marks the link.
     */
    private ClickableSpan termsSpan = new ClickableSpan() {
        @Override public void onClick(View widget) {
            if (listener != null) {
                listener.onUserIdLookupClick(widget);
            }
        }

        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    /**
     * A tap on the privacy text calls onPasswordResetClick, again without an underline.
     */
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override public void onClick(View widget) {
            if (listener != null) {
                listener.onPasswordResetClick(widget);
            }
        }

        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    private void bindListeners() {
        loginButton.setOnClickListener(loginClickListener);
        registerButton.setOnClickListener(registerClickListener);
        applyButton.setOnClickListener(applyClickListener);
        activateCardButton.setOnClickListener(activateCardClickListener);
        usernameField.addTextChangedListener(usernameWatcher);
        passwordField.addTextChangedListener(passwordWatcher);
        passwordField.setOnKeyListener(passwordKeyListener);
        loginHelpText.setOnClickListener(helpClickListener);
    }

    /**
     * Relays every session event, passing null as the presenter's second argument.
     */
    @Override
    public void onEvent(SessionListener.SessionEvent event) {
        if (listener != null) {
            listener.onEvent(event, null);
        }
    }

    public void setListener(LoginPresenter listener) {
        this.listener = listener;
    }


    public String getUsername() {
        return usernameField.getText().toString();
    }

    /**
     * setText fires usernameWatcher, so the presenter gets the same old-value and change callbacks
     * as for typed input.
     */
    public void setUsername(String username) {
        usernameField.setText(username);
    }

    public void setRememberChecked(boolean checked) {
        rememberCheckBox.setChecked(checked);
    }

    public boolean isRememberChecked() {
        return rememberCheckBox.isChecked();
    }

    public String getPassword() {
        return passwordField.getText().toString();
    }

    /**
     * setText fires passwordWatcher, so the presenter sees this as a password change.
     */
    public void setPassword(String password) {
        passwordField.setText(password);
    }

    public void setFpCheckBoxChecked(boolean checked) {
        fpCheckBox.setChecked(checked);
    }

    /**
     * Returns false while the box is hidden, even if its checked state is true, for example on
     * devices without fingerprint support.
     */
    public boolean isFpCheckBoxChecked() {
        int visible = fpCheckBox.getVisibility();
        if (visible != VISIBLE) {
            return false;
        }
        return fpCheckBox.isChecked();
    }

    /**
     * Disables the text fields and the login, register and apply buttons.
     */
    public void disableInputs() {
        // The remember and fingerprint boxes, the activate-card button and the help link stay
        // enabled.
        usernameField.setEnabled(false);
        passwordField.setEnabled(false);
        loginButton.setEnabled(false);
        registerButton.setEnabled(false);
        applyButton.setEnabled(false);
    }

    /**
     * Enables the text fields and the login, register and apply buttons.
     */
    public void enableInputs() {
        // Login is turned on as well, whatever the fields contain.
        usernameField.setEnabled(true);
        passwordField.setEnabled(true);
        loginButton.setEnabled(true);
        registerButton.setEnabled(true);
        applyButton.setEnabled(true);
    }

    /**
     * Enables or disables the login button.
     */
    public void setEnabledLoginButton(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    /**
     * Returns the status of the login button.
     *
     * @return true if the login button is enabled
     */
    public boolean isLoginEnabled() {
        return loginButton.isEnabled();
    }

    /**
     * @return The ImageView for the bottom image banner/footer
     */
    public ImageView getBottomBanner() {
        return bottomBanner;
    }
}
