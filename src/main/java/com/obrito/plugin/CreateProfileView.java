/*
 * Builds the profile-creation screen of registration: a user ID, password, password confirmation
 * and email form, plus an offers opt-in box and cancel and register buttons. The constructor
 * inflates the layout and wires listeners. applyStrings then fills the texts, length limits,
 * styles and validation patterns from a SypiConfig. Every edit in the four text fields reruns
 * validateForm, which enables register only when all four fields pass. Clicks and a valid Enter
 * press go to the CreateProfileStep listener, and CreateProfileData carries field values in and
 * out.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.obrito.plugin.widget.StepProgressView;
import com.obrito.plugin.widget.WorkaroundTextInputLayout;

import java.util.List;
import java.util.regex.Pattern;

public class CreateProfileView extends LinearLayout {

    /**
     * Receives the cancel and create-profile callbacks. It is null until setListener is called,
     * and every callback site checks for null, so events before then are dropped.
     */
    private CreateProfileStep listener;

    private View stepProgressGroup;
    private StepProgressView stepProgress;
    private TextView header;
    private TextView headerLabel;
    private WorkaroundTextInputLayout useridInputLayout;
    private WorkaroundTextInputLayout passwordInputLayout;
    private WorkaroundTextInputLayout rePasswordInputLayout;
    private WorkaroundTextInputLayout emailInputLayout;
    private EditText usernameField;
    private EditText passwordInput;
    private EditText rePasswordInput;
    private EditText emailInput;
    private AppCompatCheckBox offerOptInCheck;
    private TextView offerOptInMessage;
    private AppCompatButton cancelButton;
    private AppCompatButton registerButton;

    /**
     * Compiled in loadValidationRules and null until applyStrings has run.
     */
    private Pattern userIdPattern;
    private Pattern passwordPattern;
    private Pattern emailPattern;
    /**
     * Passed to the validators in validateForm together with the matching help texts;
     * userIdHelpText, passwordHelpText and emailHelpText are also set as the initial helper text
     * in applyStrings.
     */
    private String userIdError;
    private String passwordError;
    private String emailError;
    private String rePasswordError;
    private String emailHelpText;
    private String userIdHelpText;
    private String passwordHelpText;


    public CreateProfileView(Context context) {
        super(context);
        initViews();
    }


    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * the findViewById calls below find them. bindListeners must come after the lookups because it
     * uses these fields.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.sypi_registration_create_profile, this, true);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = findViewById(R.id.stepProgressView);
        stepProgress.setTextSpacing(1.0f);
        stepProgress.setTextSize(13.0f);

        header = findViewById(R.id.header);
        headerLabel = findViewById(R.id.headerLabel);

        useridInputLayout= findViewById(R.id.useridInputLayout);
        usernameField = findViewById(R.id.usernameField);

        passwordInputLayout = findViewById(R.id.passwordInputLayout);
        passwordInput = findViewById(R.id.passwordInput);

        rePasswordInputLayout = findViewById(R.id.rePasswordInputLayout);
        rePasswordInput = findViewById(R.id.rePasswordInput);

        emailInputLayout = findViewById(R.id.emailInputLayout);
        emailInput = findViewById(R.id.emailInput);

        offerOptInCheck = findViewById(R.id.offerOptInCheck);
        offerOptInMessage = findViewById(R.id.offerOptInMessage);

        cancelButton = findViewById(R.id.cancelButton);
        registerButton = findViewById(R.id.registerButton);

        bindListeners();
    }


    /**
     * A single watcher instance is shared by all four text fields, so an edit to any one of them
     * revalidates the whole form, not only that field.
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCreateProfile();
                }
            }
        });

        SimpleTextWatcher validateWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        };
        usernameField.addTextChangedListener(validateWatcher);
        passwordInput.addTextChangedListener(validateWatcher);
        rePasswordInput.addTextChangedListener(validateWatcher);
        emailInput.addTextChangedListener(validateWatcher);
    }

    /**
     * Attached to all four text fields in applyStrings. Only ACTION_UP is handled, so one Enter
     * press, which sends a down and an up event, submits once, and a canceled event is ignored.
     * Because && stops early, validateForm runs only when the earlier checks pass, and it also
     * refreshes the register button. Returning true consumes the event; false leaves Enter to the
     * field.
     */
    private final View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_ENTER &&
                    listener != null &&
                    !event.isCanceled() &&
                    validateForm()) {

                listener.onCreateProfile();
                return true;
            }
            return false;
        }
    };

    /**
     * loadValidationRules runs first because it fills the help texts used below and the patterns
     * that validateForm reads. Each setFilters call replaces any filters the field already had.
     */
    public void applyStrings(SypiConfig config) {
        loadValidationRules(config);

        StepProgressView.applyUserRegistrationNavStyle(config, stepProgress, stepProgressGroup);

        header.setText(config.getStringOrResource("user_registration_profile_create_header", R.string.sypi_registration_create_profile_header));
        ColorHelper.applyFontColor(header);

        headerLabel.setText(config.getStringOrResource("user_registration_profile_create_label_text", R.string.sypi_registration_create_profile_label));
        ColorHelper.applyFontColor(headerLabel);

        int userid_max_chars = config.getIntOrDefault( "",50);
        // LengthFilter only blocks new input past the limit; text already in the field is not
        // shortened.
        usernameField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(userid_max_chars) });
        setupInput(config, usernameField, "user_registration_profile_create_enter_user_id_input_text", "User ID");
        usernameField.setOnKeyListener(enterKeyListener);
        useridInputLayout.setHelperText(userIdHelpText);

        setupInput(config, passwordInput, "user_registration_profile_create_create_password_input_text", "Create Password");
        int password_max_chars = config.getIntOrDefault( "",50);
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(password_max_chars) });
        passwordInput.setOnKeyListener(enterKeyListener);
        passwordInputLayout.setHelperText(passwordHelpText);

        setupInput(config, rePasswordInput, "user_registration_profile_create_reenter_password_input_text", "Re-enter Password");
        int re_password_max_chars = config.getIntOrDefault( "",50);
        rePasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(re_password_max_chars) });
        rePasswordInput.setOnKeyListener(enterKeyListener);

        setupInput(config, emailInput, "user_registration_profile_create_enter_email_address_input_text", "Email Address");
        int email_max_chars = config.getIntOrDefault( "",50);
        emailInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(email_max_chars) });
        emailInput.setOnKeyListener(enterKeyListener);
        emailInputLayout.setHelperText(emailHelpText);

        offerOptInCheck.setText(config.getStringOrResource("user_registration_profile_create_email_offers_optin_header", R.string.sypi_registration_offer_optin_label));
        ColorHelper.applyFontColor(offerOptInCheck);
        applyEmailOffersText(config);

        cancelButton.setText(config.getString("user_registration_cancel_button_text"));
        ColorHelper.styleSecondaryButton(
                cancelButton,
                "user_registration_profile_create_cancel_button_color", "user_registration_profile_create_cancel_button_text_color"
        );

        registerButton.setText(config.getString("user_registration_profile_create_register_button_text"));
        ColorHelper.styleButton(
                registerButton,
                "user_registration_profile_create_register_button_color", "user_registration_profile_create_register_button_text_color"
        );
        // Register starts disabled and only validateForm turns it on. setFormData called after
        // this triggers validation through the watchers. If applyStrings runs after setFormData,
        // the button stays off until the next edit or Enter press.
        registerButton.setEnabled(false);
    }


    private void applyEmailOffersText(SypiConfig config) {
        String brandName = config.getString("user_registration_email_offers_brand_name", "");
        // replaceAll treats its first argument as a regular expression. This key holds only
        // letters and underscores, so it matches as plain text, and every occurrence is replaced.
        String template = config.getString("user_registration_profile_create_email_offers_optin_agreement_text", "");

        // The agreement text carries the brand name key as a placeholder
        String text = template.replaceAll("user_registration_email_offers_brand_name", brandName);

        offerOptInMessage.setText(text);
        ColorHelper.applyFontColor(offerOptInMessage);
    }


    /**
     * Pattern.compile throws PatternSyntaxException if a configured rule is not a valid regular
     * expression, and that exception then escapes applyStrings. The .+ rule is the fallback given
     * for a key with no value.
     */
    private void loadValidationRules(SypiConfig config) {
        userIdPattern = Pattern.compile(config.getString("user_registration_create_userid_input_text_validation_rules", ".+"));

        passwordPattern = Pattern.compile(config.getString("user_registration_create_password_input_text_validation_rules", ".+"));

        emailPattern = Pattern.compile(config.getString("user_registration_add_email_address_input_text_validation_rules", ".+"));

        userIdError = config.getString("user_registration_create_userid_input_text_validation_error_message");
        passwordError = config.getString("user_registration_create_password_invalid_input_text_validation_error_message");
        emailError = config.getString("user_registration_add_email_address_validation_error_message");
        rePasswordError = config.getString("user_registration_confirm_password_input_text_validation_error_message");
        userIdHelpText = config.getStringOrResource("user_registration_profile_create_enter_user_id_help_text", R.string.sypi_registration_user_id_help);
        passwordHelpText = config.getStringOrResource("user_registration_profile_create_create_password_help_text", R.string.sypi_registration_create_password_help);
        // Unlike the two help texts above, this one has no string-resource fallback.
        emailHelpText = config.getString("user_registration_profile_create_enter_email_address_help_text");
    }


    /**
     * Marks position 2 of the step list as current; CvvSsnVerifyView marks position 1.
     */
    public void setSteps(List<String> steps) {
        stepProgress.setStepNames(steps);
        stepProgress.setCurrentStep(2);
    }


    public void setListener(CreateProfileStep listener) {
        this.listener = listener;
    }


    /**
     * Shared field styling: a tinted background, the configured font color, and a hint from
     * config, with hintEn as the fallback text.
     */
    private void setupInput(SypiConfig config, EditText input, String hintKey, String hintEn) {
        ColorHelper.tintBackground(input, getContext());
        input.setTextColor(ColorHelper.fontColor());
        input.setHint(config.getString(hintKey, hintEn));
    }


    /**
     * A null argument leaves the form unchanged. Each setText fires the shared watcher, so
     * validation runs once per text field and the register button reflects the restored values.
     * setChecked fires no watcher, and the opt-in box plays no part in validation.
     */
    public void setFormData(CreateProfileData data) {
        if (data == null) return;

        usernameField.setText(data.userId);
        passwordInput.setText(data.password);
        rePasswordInput.setText(data.rePassword);
        emailInput.setText(data.email);
        offerOptInCheck.setChecked(data.offerOptIn);
    }


    /**
     * Returns a new snapshot on each call, so later edits do not change it. Text is taken exactly
     * as typed, with no trimming.
     */
    public CreateProfileData getFormData() {
        CreateProfileData data = new CreateProfileData();
        data.userId = usernameField.getText().toString();
        data.password = passwordInput.getText().toString();
        data.rePassword = rePasswordInput.getText().toString();
        data.email = emailInput.getText().toString();
        data.offerOptIn = offerOptInCheck.isChecked();
        return data;
    }


    /**
     * Register is switched off first, so it stays off if a validator throws. The non-short-circuit
     * & runs all four validators, so every field shows its own state at once. Example: a valid ID,
     * a valid password, a mismatched confirmation and a valid email give true & true & false &
     * true = false, so register stays disabled.
     */
    private boolean validateForm() {
        registerButton.setEnabled(false);

        boolean userIdValid = InputValidators.validateField(useridInputLayout, userIdPattern, userIdError, userIdHelpText);
        boolean passwordValid = InputValidators.validateField(passwordInputLayout, passwordPattern, passwordError, passwordHelpText);
        boolean rePasswordValid = InputValidators.validateConfirmation(passwordInputLayout, rePasswordInputLayout, rePasswordError);
        boolean emailValid = InputValidators.validateField(emailInputLayout, emailPattern, emailError, emailHelpText);


        boolean formIsValid = userIdValid & passwordValid & rePasswordValid & emailValid;
        registerButton.setEnabled(formIsValid);
        return formIsValid;
    }


    /**
     * Plain holder for the form values, used in both directions by setFormData and getFormData.
     * offerOptIn defaults to false.
     */
    public static class CreateProfileData {

        public String userId;
        public String password;
        public String rePassword;
        public String email;
        public boolean offerOptIn;
    }
}
