/*
 * Collects the user ID plus either a ZIP code for US accounts or a date of birth for international
 * ones, each with configured help text, error text, regex rule and length cap. The constructor
 * inflates and binds the views; configure then reads all config, wires watchers and buttons and
 * picks the address mode through applyAddressMode, which does nothing without a listener, so
 * setListener has to come before configure. Every edit revalidates: validateInput checks the user
 * ID plus only the field of the current region and enables continue only when both pass. The
 * presenter switches region via the link, and reads values back through getUserId, getZipcode,
 * getDob and getFormattedDob.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class PasswordResetEligibilityView extends LinearLayout {

    private PasswordResetEligibilityPresenter listener;
    /**
     * Both formats use Locale.US so digits and order do not depend on the device locale;
     * getFormattedDob turns the display form into the API form, e.g. "07/04/1990" into "19900704".
     */
    private final SimpleDateFormat apiDateFormat;
    private final SimpleDateFormat displayDateFormat;

    private String userIdHelp;
    private String zipHelp;
    private String dobHelp;
    private String userIdError;
    private String zipError;
    private String dobError;
    private Pattern userIdPattern;
    private Pattern zipPattern;
    private Pattern dobPattern;
    /**
     * Decides whether the region-switch link is shown in either mode; stays false until configure
     * reads it.
     */
    private boolean foreignAddressEnabled;
    private View progressGroup;
    private StepProgressView progressView;
    private TextInputLayout userIdLayout;
    private TextInputLayout zipLayout;
    private TextInputLayout dobLayout;
    private EditText userIdInput;
    private EditText zipInput;
    private EditText dobInput;
    private TextView addressTitle;
    private TextView addressLabel;
    private TextView accountLink;
    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;

    public PasswordResetEligibilityView(Context context) {
        super(context);

        this.apiDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        this.displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        this.foreignAddressEnabled = false;

        bindViews();
    }

    private void bindViews() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext())
                .inflate(R.layout.sypi_password_reset_eligibility, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        progressView = findViewById(R.id.stepProgressView);
        userIdLayout = findViewById(R.id.useridInputLayout);
        userIdInput = findViewById(R.id.userIdInput);
        zipLayout = findViewById(R.id.zipcodeInputLayout);
        zipInput = findViewById(R.id.zipcodeInput);
        dobLayout = findViewById(R.id.dobInputLayout);
        dobInput = findViewById(R.id.dobInput);
        addressTitle = findViewById(R.id.addressTitle);
        addressLabel = findViewById(R.id.addressLabel);
        accountLink = findViewById(R.id.accountLink);
        cancelButton = findViewById(R.id.cancelButton);
        continueButton = findViewById(R.id.continueButton);
    }

    /**
     * Configure the view with the config params and setup.
     *
     * @param config Config object with the information for the screen.
     */
    public void configure(SypiConfig config) {
        this.userIdHelp = config
                .getString("password_reset_eligibility_enter_userid_input_help_text");

        this.userIdError = config
                .getString("password_reset_eligibility_enter_userid_input_text_validation_error_message");

        String userIdValidationRules = config
                .getString("password_reset_eligibility_enter_userid_input_text_validation_rules", ".+");
        // ".+" is used when no rule is configured; a malformed configured rule makes
        // Pattern.compile throw PatternSyntaxException. The same holds for the ZIP and
        // date-of-birth rules below.
        this.userIdPattern = Pattern.compile(userIdValidationRules);

        this.zipHelp = config
                .getString("password_reset_eligibility_zip_code_input_help_text");

        this.zipError = config
                .getString("password_reset_eligibility_zip_code_input_text_validation_error_message");

        String zipcodeValidationRules = config
                .getString("password_reset_eligibility_zip_code_input_text_validation_rules", ".+");
        this.zipPattern = Pattern.compile(zipcodeValidationRules);

        this.dobHelp = config
                .getString("password_reset_eligibility_dob_input_help_text");

        this.dobError = config
                .getString("password_reset_eligibility_dob_input_text_validation_error_message");

        String dobValidationRules = config
                .getString("password_reset_eligibility_dob_input_text_validation_rules", ".+");
        this.dobPattern = Pattern.compile(dobValidationRules);

        this.foreignAddressEnabled = config
                .getBoolean("password_reset_eligibility_foreign_address_link_enabled");

        StepProgressView.applyPasswordResetNavStyle(progressView, progressGroup);

        styleInput(config, userIdInput,
                "password_reset_eligibility_enter_userid_input_text", "Enter User ID");
        ColorHelper.applyFontColor(userIdInput);
        userIdInput.addTextChangedListener(textWatcher);

        int userIdMaxChars = SypiConfig.getInstance().
                getIntOrDefault("password_reset_eligibility_enter_userid_input_text_max_chars", 50);
        userIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(userIdMaxChars)});
        // Helper texts are stored in fields so validation and the mode switches can put them back
        // under the fields.
        userIdLayout.setHelperText(this.userIdHelp);

        styleInput(config, zipInput,
                "password_reset_eligibility_zip_code_input_text", "Zip code");
        ColorHelper.applyFontColor(zipInput);
        zipInput.addTextChangedListener(textWatcher);
        // The Enter handler is attached to the ZIP and date-of-birth fields only, so Enter on the
        // user ID field never submits.
        zipInput.setOnKeyListener(this.keyListener);


        int zipMaxChars = SypiConfig.getInstance().
                getIntOrDefault("password_reset_eligibility_zip_code_input_text_max_chars", 5);
        zipInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(zipMaxChars)});
        zipLayout.setHelperText(this.zipHelp);

        styleInput(config, dobInput,
                "password_reset_eligibility_dob_input_text", "Date of Birth");
        ColorHelper.applyFontColor(dobInput);

        int dobMaxChars = SypiConfig.getInstance().
                getIntOrDefault("password_reset_eligibility_dob_input_text_max_chars", 8);
        // With the default of 8 digits the cap is 10 characters, the length of "07/04/1990" with
        // its two slashes.
        int dobMaxLength = dobMaxChars + 2; // 2 for the separator
        dobInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(dobMaxLength)});
        // The date-of-birth field gets its own watcher instead of textWatcher, so the
        // DateTextWatcher handling runs before each revalidation.
        dobInput.addTextChangedListener(new DobInputWatcher());
        dobInput.setOnKeyListener(this.keyListener);
        dobLayout.setHelperText(this.dobHelp);

        // Without a listener neither mode is applied, and the address texts and field visibility
        // stay as the layout defines them.
        applyAddressMode();

        cancelButton.setText(config.getString("password_reset_cancel_button_text"));
        ColorHelper.styleSecondaryButton(cancelButton,
                "password_reset_cancel_button_color",
                "password_reset_cancel_button_text_color");
        cancelButton.setOnClickListener(cancelClickListener);

        continueButton.setText(config.getString("password_reset_continue_button_text"));
        ColorHelper.styleButton(continueButton,
                "password_reset_continue_button_color",
                "password_reset_continue_button_text_color");
        continueButton.setOnClickListener(continueClickListener);

        // Continue stays disabled until an edit makes the whole form valid.
        setContinueButtonEnable(false);
    }

    private void applyAddressMode() {
        if (this.listener == null) {
            return;
        }

        // The presenter's account region decides which of the two fields the user sees and which
        // one validateInput checks.
        if (this.listener.isInternationalAccount()) {
            showForeignAddress();
        } else {
            showUsAddress();
        }
    }

    /**
     * Shows the date-of-birth field and hides the ZIP field, both layout and input; hiding does
     * not clear the ZIP text already typed.
     */
    public void showForeignAddress() {
        SypiConfig config = SypiConfig.getInstance();

        addressTitle.setText(config
                .getString("password_reset_eligibility_international_address_title_text"));
        ColorHelper.applyFontColor(addressTitle);

        addressLabel.setText(config
                .getString("password_reset_eligibility_international_address_label_text"));
        ColorHelper.applyFontColor(addressLabel);

        // The link appears only when the config enables it; setting the click listener again
        // replaces the previous one.
        if (this.foreignAddressEnabled) {
            accountLink.setVisibility(VISIBLE);
            accountLink.setText(config
                    .getString("password_reset_eligibility_international_address_link_text"));
            ColorHelper.applyLinkColorKey(accountLink,
                    "password_reset_eligibility_international_address_link_text_color");

            accountLink.setOnClickListener(accountLinkClickListener);
        } else {
            accountLink.setVisibility(GONE);
        }

        dobLayout.setVisibility(VISIBLE);
        dobInput.setVisibility(VISIBLE);
        dobLayout.setHelperText(this.dobHelp);
        zipLayout.setVisibility(GONE);
        zipInput.setVisibility(GONE);
    }

    /**
     * Mirror of showForeignAddress: shows the ZIP field, hides the date-of-birth field and uses
     * the US texts and link.
     */
    public void showUsAddress() {
        SypiConfig config = SypiConfig.getInstance();

        addressTitle.setText(config.getString("password_reset_eligibility_title_text"));
        ColorHelper.applyFontColor(addressTitle);

        addressLabel.setText(config.getString("password_reset_eligibility_label_text"));
        ColorHelper.applyFontColor(addressLabel);

        if (this.foreignAddressEnabled) {
            accountLink.setVisibility(VISIBLE);
            accountLink.setText(config
                    .getString("password_reset_eligibility_us_address_link_text"));
            ColorHelper.applyLinkColorKey(accountLink,
                    "password_reset_eligibility_us_address_link_text_color");

            accountLink.setOnClickListener(accountLinkClickListener);
        } else {
            accountLink.setVisibility(GONE);
        }

        zipLayout.setVisibility(VISIBLE);
        zipInput.setVisibility(VISIBLE);
        zipLayout.setHelperText(this.zipHelp);
        dobLayout.setVisibility(GONE);
        dobInput.setVisibility(GONE);
    }

    /**
     * Sets the listener of this view's inputs.
     *
     * @param listener listener of inputs change.
     */
    public void setListener(PasswordResetEligibilityPresenter listener) {
        this.listener = listener;
    }

    public void setSteps(List<String> stepNames) {
        progressView.setStepNames(stepNames);
        // Marks step 0 as current, while the CVV and lockout screens use step 1.
        progressView.setCurrentStep(0);
    }

    private View.OnClickListener accountLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view does not switch mode itself; the presenter's toggleAccountRegion is
            // expected to choose and apply the new mode.
            if (listener != null)
                listener.toggleAccountRegion();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onCancel();
        }
    };

    // Revalidates the form after each date of birth edit.
    class DobInputWatcher extends DateTextWatcher {

        private DobInputWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The base class handles the text first, so validation reads the field after
            // DateTextWatcher has processed the edit.
            super.afterTextChanged(s);

            validateInput();
        }
    }

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onContinue();
        }
    };

    private void styleInput(SypiConfig config, EditText editView,
                            String hintKey, String defaultHint) {
        ColorHelper.tintBackground(editView, getContext());

        editView.setTextColor(ColorHelper.fontColor());

        String hint = config.getString(hintKey, defaultHint);
        editView.setHint(hint);
    }

    /**
     * @return A {@link String} with the user id input data.
     */
    public String getUserId() {
        return userIdInput.getText().toString();
    }

    /**
     * @return A {@link String} with the zip code input data.
     */
    public String getZipcode() {
        return zipInput.getText().toString();
    }

    /**
     * @return The data of birth string formatted with default API format.
     */
    public String getFormattedDob() {
        String dob = dobInput.getText().toString();

        String newDob = "";
        try {
            // Strict parsing makes an impossible date such as "13/45/1990" fail instead of rolling
            // over into a later date.
            displayDateFormat.setLenient(false);
            Date parsedDate = displayDateFormat.parse(dob);
            newDob = apiDateFormat.format(parsedDate);
        } catch (ParseException ex) {
            // On a parse failure, for example a partial "07/04", the exception is logged and "" is
            // returned, so callers must handle an empty result.
            SypiLogger.logException(ex);
        }

        return newDob;
    }

    public String getDob() {
        // Drops every slash, e.g. "07/04/1990" becomes "07041990", so dobPattern is matched
        // against digits only.
        return dobInput.getText().toString().replace("/", "");
    }

    public void setContinueButtonEnable(final boolean enable) {
        continueButton.post(new Runnable() {
            @Override
            public void run() {
                continueButton.setEnabled(enable);
            }
        });
    }

    boolean validateInput() {
        boolean valid = true;

        // &= always evaluates its right side, so every field is validated and shows its error or
        // help state even after an earlier one fails.
        valid &= InputValidators.validateField(userIdLayout, userIdPattern, userIdError, userIdHelp);
        // Reads the listener without a null check, so setListener must run before any edit reaches
        // this method.
        if (this.listener.isInternationalAccount()){
            // The date is checked as text from getDob rather than from the field, so the slashes
            // in the field play no part in the match.
            valid &= InputValidators.validateText(getDob(), dobLayout, dobPattern, dobError, dobHelp);
        } else {
            valid &= InputValidators.validateField(zipLayout, zipPattern, zipError, zipHelp);
        }


        setContinueButtonEnable(valid);

        return valid;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            validateInput();
        }
    };

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Same rules as the CVV screen's Enter handler, except that a valid form calls
            // onContinue.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER && listener != null && !event.isCanceled()
                    && validateInput()) {
                listener.onContinue();
                handled = true;
            }
            return handled;
        }
    };

}
