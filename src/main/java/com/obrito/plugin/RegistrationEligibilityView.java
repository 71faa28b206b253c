/*
 * Builds the card eligibility step of user registration: a card number field plus either a zip
 * code field or a date-of-birth field, with cancel, continue and an account-region link that all
 * report to an EligibilityController. The constructor inflates the layout and wires listeners;
 * applyTexts then loads patterns, messages, length limits and styles from a SypiConfig, and
 * showZipInput or showDobInput picks which second field is visible. Each text change calls
 * validateInputs, which asks the controller whether the account is international to choose the zip
 * or date check and enables continue only when both checks pass. setListener has to run before the
 * first text change, because validateInputs calls the controller without a null check.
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

import com.obrito.plugin.widget.StepProgressView;
import com.obrito.plugin.widget.WorkaroundTextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class RegistrationEligibilityView extends LinearLayout {
    /**
     * Each view has its own formatter pair, and both use Locale.US so parsing and output digits
     * stay the same on every device locale.
     */
    private final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final SimpleDateFormat slashDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private View progressGroup;
    private EligibilityController listener;
    private TextView titleText;
    private TextView labelText;
    private TextView accountLink;
    private EditText cardNumberInput;
    private EditText zipcodeInput;
    private EditText dobInput;
    private String cardNumberError;
    private String cardNumberHelp;
    private String zipcodeError;
    private String zipcodeHelp;
    private String dobError;
    private String dobHelp;
    private Pattern cardNumberPattern;
    private Pattern zipcodePattern;
    private Pattern dobPattern;
    private WorkaroundTextInputLayout cardNumberLayout;
    private WorkaroundTextInputLayout zipcodeLayout;
    private WorkaroundTextInputLayout dobLayout;
    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;
    private StepProgressView stepProgress;
    /**
     * Set by applyTexts and read by both show methods to show or hide the account link, so
     * applyTexts must run before either of them.
     */
    private boolean internationalAddressEnabled = false;

    public RegistrationEligibilityView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which is why the findViewById calls below work on this view.
        LayoutInflater
            .from(getContext())
            .inflate(R.layout.sypi_registration_eiligibility, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = (StepProgressView) findViewById(R.id.stepProgressView);
        stepProgress.setTextSpacing(1);
        stepProgress.setTextSize(13);

        cardNumberLayout = (WorkaroundTextInputLayout) findViewById(R.id.cardNumberInputLayout);
        cardNumberInput = (EditText) findViewById(R.id.cardNumberInput);

        zipcodeLayout = (WorkaroundTextInputLayout) findViewById(R.id.zipcodeInputLayout);
        zipcodeInput = (EditText) findViewById(R.id.zipcodeInput);

        dobLayout = (WorkaroundTextInputLayout) findViewById(R.id.dobInputLayout);
        dobInput = (EditText) findViewById(R.id.dobInput);

        titleText = (TextView) findViewById(R.id.eligibilityTitle);
        labelText = (TextView) findViewById(R.id.eligibilityLabel);
        accountLink = (TextView) findViewById(R.id.accountLink);
        cancelButton = (AppCompatButton) findViewById(R.id.cancelButton);
        continueButton = (AppCompatButton) findViewById(R.id.continueButton);

        setupListeners();
    }

    private void setupListeners() {
        // One watcher is shared by the card and zip fields; the date field gets its own
        // DateTextWatcher below.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInputs();
            }
        };
        cardNumberInput.addTextChangedListener(watcher);
        zipcodeInput.addTextChangedListener(watcher);

        // Attached only to the zip and date fields, so Enter in the card number field never
        // triggers continue.
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    // Continue needs a set controller and a key event that was not canceled; the
                    // short-circuit keeps validateInputs from running when the controller is
                    // missing.
                    boolean handled = listener != null && !event.isCanceled();
                    if (handled && validateInputs()) {
                        listener.onContinue();
                        return true;
                    }
                }
                // Returning false lets the field handle the key normally, including when the
                // inputs are not valid.
                return false;
            }
        };
        zipcodeInput.setOnKeyListener(keyListener);
        dobInput.setOnKeyListener(keyListener);

        dobInput.addTextChangedListener(new DateTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The date watcher's own handling runs first, so validation sees the text it
                // leaves in the field.
                super.afterTextChanged(s);
                validateInputs();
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

        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
		
        accountLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toggleAccountRegion();
                }
            }
        });
    }

    /**
     * Called on every text change and on Enter. `&=` evaluates its right side even when valid is
     * already false, so the second field is still validated and its layout updated when the card
     * number fails. Only one of zip and date is checked, chosen by the controller, and the date
     * check runs on getDob(), the text without slashes.
     */
    boolean validateInputs() {
        boolean valid = InputValidators.validateField(
            cardNumberLayout, cardNumberPattern, cardNumberError, cardNumberHelp);
        if (listener.isInternationalAccount()) {
            valid &= InputValidators.validateText(
                getDob(), dobLayout, dobPattern, dobError, dobHelp);
        } else {
            valid &= InputValidators.validateField(
                zipcodeLayout, zipcodePattern, zipcodeError, zipcodeHelp);
        }
        setContinueButtonEnable(valid);
        return valid;
    }

    /**
     * Must run before the user types, since it supplies the patterns and messages validateInputs
     * passes on; each regex defaults to ".+", which needs at least one character. A configured
     * regex that is not valid makes Pattern.compile throw PatternSyntaxException here.
     */
    public void applyTexts(SypiConfig config) {
        cardNumberError = config.getString(
            "user_registration_eligibility_enter_cardnumber_input_text_validation_error_message");
        cardNumberHelp = config.getString(
            "user_registration_eligibility_enter_cardnumber_input_help_text");
        String cardNumberRegexp = config.getString(
            "user_registration_eligibility_enter_cardnumber_input_text_validation_rules", ".+");
        cardNumberPattern = Pattern.compile(cardNumberRegexp);

        zipcodeError = config.getString(
            "user_registration_eligibility_zip_code_input_text_validation_error_message");
        zipcodeHelp = config.getString(
            "user_registration_eligibility_zip_code_input_help_text");
        String zipcodeRegexp = config.getString(
            "user_registration_eligibility_zip_code_input_text_validation_rules", ".+");
        zipcodePattern = Pattern.compile(zipcodeRegexp);

        dobError = config.getString(
            "user_registration_eligibility_dob_input_text_validation_error_message");
        dobHelp = config.getString(
            "user_registration_eligibility_dob_input_help_text");
        String dobRegexp = config.getString(
            "user_registration_eligibility_dob_input_text_validation_rules", ".+");
        dobPattern = Pattern.compile(dobRegexp);
        
        internationalAddressEnabled = config.getBoolean("user_registration_eligibility_international_address_link_enabled");

        StepProgressView.applyUserRegistrationNavStyle(config, stepProgress, progressGroup);

        // setFilters replaces any filters set in the layout; the card field defaults to 16
        // characters and the zip field below to 5.
        int maxCardInputChars = config.getIntOrDefault(
            "user_registration_eligibility_enter_cardnumber_input_text_max_chars", 16);
        cardNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCardInputChars) });

        setupField(config, cardNumberInput,
            "user_registration_eligibility_enter_cardnumber_input_text", "Enter Card Number");
        cardNumberLayout.setHelperText(cardNumberHelp);

        setupField(config, zipcodeInput,
            "user_registration_eligibility_zip_code_input_text", "Zip Code");
        int maxZipcodeInputChars = config.getIntOrDefault(
            "user_registration_eligibility_zip_code_input_text_max_chars", 5);
        zipcodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxZipcodeInputChars) });
        zipcodeLayout.setHelperText(zipcodeHelp);

        // This reads the max-chars key as an int. With the default 8
        // digits (MMddyyyy) plus two slashes, the limit is 10 characters, e.g. 01/31/1990.
        int maxDobInputChars = config.getIntOrDefault(
            "user_registration_eligibility_dob_input_text_max_chars", 8) + 2; // add two for the slashes
        dobInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxDobInputChars) });
        setupField(config, dobInput,
            "user_registration_eligibility_dob_input_text", "Date of Birth");
        dobLayout.setHelperText(dobHelp);

        cancelButton.setText(config.getString("user_registration_cancel_button_text"));
        ColorHelper.styleSecondaryButton(cancelButton,
            "user_registration_cancel_button_color",
            "user_registration_cancel_button_text_color");

        continueButton.setText(config.getString("user_registration_continue_button_text"));
        ColorHelper.styleButton(continueButton,
            "user_registration_continue_button_color",
            "user_registration_continue_button_text_color");
        // Continue starts disabled and is enabled only by a validateInputs call that passes.
        continueButton.setEnabled(false);
    }

    /**
     * Date-of-birth mode: shows the date field and hides zip; the account link appears only when
     * applyTexts read the international link flag as true, with text and color from the
     * international_address keys.
     */
    public void showDobInput(SypiConfig config) {
        titleText.setText(config.getString("user_registration_eligibility_header_text"));
        ColorHelper.applyFontColor(titleText);
        labelText.setText(config.getString("user_registration_eligibility_international_address_label_text"));
        ColorHelper.applyFontColor(labelText);
        dobLayout.setHelperText(dobHelp);
        if (internationalAddressEnabled) {
            accountLink.setVisibility(View.VISIBLE);
            accountLink.setText(config.getString("user_registration_eligibility_international_address_link_text"));
            ColorHelper.applyLinkColorKey(accountLink, "user_registration_eligibility_international_address_link_text_color");
        }else{
            accountLink.setVisibility(View.GONE);
        }
        dobLayout.setVisibility(View.VISIBLE);
        dobInput.setVisibility(View.VISIBLE);
        dobLayout.setHelperText(dobHelp);

        zipcodeLayout.setVisibility(View.GONE);
        zipcodeInput.setVisibility(View.GONE);
    }

    /**
     * Zip mode, the mirror of showDobInput: the zip field is shown, the date field hidden, and the
     * account link uses the us_address keys.
     */
    public void showZipInput(SypiConfig config) {
        titleText.setText(config.getString("user_registration_eligibility_header_text"));
        ColorHelper.applyFontColor(titleText);
        labelText.setText(config.getString("user_registration_eligibility_label_text"));
        ColorHelper.applyFontColor(labelText);
        zipcodeLayout.setHelperText(zipcodeHelp);
        if (internationalAddressEnabled) {
            accountLink.setVisibility(View.VISIBLE);
            accountLink.setText(config.getString("user_registration_eligibility_us_address_link_text"));
            ColorHelper.applyLinkColorKey(accountLink, "user_registration_eligibility_us_address_link_text_color");
        }else{
            accountLink.setVisibility(View.GONE);
		}
        zipcodeLayout.setVisibility(View.VISIBLE);
        zipcodeInput.setVisibility(View.VISIBLE);
        zipcodeLayout.setHelperText(zipcodeHelp);

        dobInput.setVisibility(View.GONE);
        dobLayout.setVisibility(View.GONE);
    }

    public void setListener(EligibilityController controller) {
        this.listener = controller;
    }

    /**
     * New step names always reset the indicator to the first step, index 0.
     */
    public void setStepNames(List<String> stepNames) {
        stepProgress.setStepNames(stepNames);
        stepProgress.setCurrentStep(0);
    }

    /**
     * Tints the field background, applies the general font color and takes the hint from config,
     * with fallbackText as the default.
     */
    private void setupField(SypiConfig config, EditText inputField, String propertyName, String fallbackText)
    {
        ColorHelper.tintBackground(inputField, getContext());
        inputField.setTextColor(ColorHelper.fontColor());

        CharSequence inputHintText = config.getString(propertyName, fallbackText);
        inputField.setHint(inputHintText);
    }

    public String getCardNumber() {
        return cardNumberInput.getText().toString();
    }

    public String getZipcode() {
        return zipcodeInput.getText().toString();
    }

    /**
     * Converts MM/dd/yyyy to yyyyMMdd, for example "01/31/1990" becomes "19900131". With lenient
     * parsing off, an impossible date such as "02/30/1990" throws ParseException, which is logged
     * and leaves the result as an empty string.
     */
    public String getFormattedDob() {
        String dob = dobInput.getText().toString();
        String yyyymmdd = "";
        try {
            slashDateFormat.setLenient(false);
            Date dobDate = slashDateFormat.parse(dob);
            yyyymmdd = compactDateFormat.format(dobDate);
        } catch (ParseException e) {
            SypiLogger.logException(e);
        }
        return yyyymmdd;
    }

    /**
     * Strips every slash, so "01/31/1990" becomes "01311990"; this is the value validateInputs
     * matches against the date pattern.
     */
    public String getDob() {
        String text = dobInput.getText().toString();
        text = text.replace("/", "");
        return text;
    }
    
    public void setContinueButtonEnable(boolean isEnable) {
        continueButton.setEnabled(isEnable);
    }
}
