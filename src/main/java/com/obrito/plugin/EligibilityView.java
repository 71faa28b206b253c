/*
 * Collects a card number plus either a ZIP code (US accounts) or a date of birth (international
 * accounts), and enables Continue only while the visible fields pass their configured patterns.
 * After the constructor inflates the layout, applyConfig pulls hint, help, error, regex and length
 * settings from SypiConfig. It then attaches the shared text watcher, the date watcher and the
 * Enter-key listener, and picks the US or international layout by asking the presenter. Every edit
 * ends in validateForm, and link, Cancel and Continue clicks go to the EligibilityPresenter given
 * to setListener. That presenter must be set before applyConfig, or no layout is chosen, and
 * before any typing, because validateForm asks it for the account type directly.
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

public class EligibilityView extends LinearLayout
{
    private View stepProgressGroup;
    private StepProgressView stepProgress;
    private TextInputLayout cardNumberLayout;
    private EditText cardNumberInput;
    private TextInputLayout zipLayout;
    private EditText zipInput;
    private TextInputLayout dobLayout;
    private EditText dobInput;
    private TextView headerText;
    private TextView labelText;
    private TextView accountLink;
    private AppCompatButton cancelButton;
    private AppCompatButton continueButton;

    /**
     * Receives every user action from this view; while it is null, clicks and the Enter key do
     * nothing.
     */
    private EligibilityPresenter listener;
    /**
     * Copied from config in applyConfig; when false, the account-type link is hidden in both
     * layouts.
     */
    private boolean internationalLinkEnabled = false;

    public EligibilityView(Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById lookups below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_lookup_user_id_eligibility, this, true);
        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = (StepProgressView) findViewById(R.id.stepProgressView);
        cardNumberLayout = (TextInputLayout) findViewById(R.id.cardNumberInputLayout);
        cardNumberInput = (EditText) findViewById(R.id.cardNumberInput);
        zipLayout = (TextInputLayout) findViewById(R.id.zipcodeInputLayout);
        zipInput = (EditText) findViewById(R.id.zipcodeInput);
        dobLayout = (TextInputLayout) findViewById(R.id.dobInputLayout);
        dobInput = (EditText) findViewById(R.id.dobInput);
        headerText = (TextView) findViewById(R.id.headerText);
        labelText = (TextView) findViewById(R.id.labelText);
        accountLink = (TextView) findViewById(R.id.accountLink);
        cancelButton = (AppCompatButton) findViewById(R.id.cancelButton);
        continueButton = (AppCompatButton) findViewById(R.id.continueButton);
    }

    /**
     * Filled by applyConfig and passed by validateForm to InputValidators together with each
     * field's layout.
     */
    private String cardNumberError;
    private String cardNumberHelp;
    private Pattern cardNumberPattern;
    private String zipError;
    private String zipHelp;
    private Pattern zipPattern;
    private String dobError;
    private String dobHelp;
    private Pattern dobPattern;

    public void applyConfig(SypiConfig config)
    {
        cardNumberError = config.getString("lookup_userid_eligibility_enter_cardnumber_input_text_validation_error_message");
        cardNumberHelp = config.getString("lookup_userid_eligibility_enter_cardnumber_input_help_text");
        // When the rule key is absent, the pattern falls back to ".+", which accepts any non-empty
        // input; the DOB and ZIP rules use the same fallback.
        cardNumberPattern = Pattern.compile(config.getString("lookup_userid_eligibility_enter_cardnumber_input_text_validation_rules", ".+"));
        dobError = config.getString("lookup_userid_eligibility_dob_input_text_validation_error_message");
        dobHelp = config.getString("lookup_userid_eligibility_dob_input_help_text");
        dobPattern = Pattern.compile(config.getString("lookup_userid_eligibility_dob_input_text_validation_rules", ".+"));
        zipError = config.getString("lookup_userid_eligibility_zip_code_input_text_validation_error_message");
        zipHelp = config.getString("lookup_userid_eligibility_zip_code_input_help_text");
        zipPattern = Pattern.compile(config.getString("lookup_userid_eligibility_zip_code_input_text_validation_rules", ".+"));
        internationalLinkEnabled = config.getBoolean("lookup_userid_eligibility_international_address_link_enabled");

        StepProgressView.applyLookupUserIdNavStyle(stepProgress, stepProgressGroup);

        // title text
        headerText.setText(config.getString("lookup_userid_eligibility_header_text"));
        ColorHelper.applyFontColor(headerText);

        // card number
        styleInput(config, cardNumberInput,
                "lookup_userid_eligibility_enter_cardnumber_input_text",
                "Enter Card Number");
        ColorHelper.applyFontColor(cardNumberInput);
        cardNumberInput.addTextChangedListener(textWatcher);
        // The length limit defaults to 50 characters, and setting a new filter array replaces any
        // filters the field already had.
        int cardInputMaxChars = SypiConfig.getInstance().getIntOrDefault(
                "lookup_userid_eligibility_enter_cardnumber_input_text_max_chars", 50);
        cardNumberInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(cardInputMaxChars)
        });
        cardNumberLayout.setHelperText(cardNumberHelp);

        // zip
        styleInput(config, zipInput,
                "lookup_userid_eligibility_zip_code_input_text",
                "Zip code");
        ColorHelper.applyFontColor(zipInput);
        zipInput.addTextChangedListener(textWatcher);
        // Enter on the ZIP field, and on the DOB field below, can submit the form; the card number
        // field has no key listener.
        zipInput.setOnKeyListener(keyListener);
        // ZIP input is capped at 5 characters unless the config sets another limit.
        int zipInputMaxChars = SypiConfig.getInstance().getIntOrDefault(
                "lookup_userid_eligibility_zip_code_input_text_max_chars", 5);
        zipInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(zipInputMaxChars)
        });
        zipLayout.setHelperText(zipHelp);

        // dob
        styleInput(config, dobInput,
                "lookup_userid_eligibility_dob_input_text",
                "Date of Birth");
        ColorHelper.applyFontColor(dobInput);
        // The configured digit count gets two extra characters for the slash separators: the
        // default 8 becomes 10, the length of a value such as 01/15/1990 in MM/dd/yyyy.
        final int dobMaxChars = SypiConfig.getInstance().getIntOrDefault(
                "lookup_userid_eligibility_dob_input_text_max_chars", 8) + 2;
        dobInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(dobMaxChars)
        });

        // The DOB field uses its own watcher instead of the shared one, so DateTextWatcher handles
        // each edit before validation runs.
        dobInput.addTextChangedListener(new DobWatcher());
        dobInput.setOnKeyListener(keyListener);

        dobLayout.setHelperText(dobHelp);

        // Needs the listener to be set already; otherwise this returns early and ZIP and DOB both
        // keep their inflated visibility.
        updateForMode();

        // buttons
        cancelButton.setText(config.getString("lookup_userid_cancel_button_text"));
        ColorHelper.styleSecondaryButton(cancelButton,
                "lookup_userid_cancel_button_color",
                "lookup_userid_cancel_button_text_color");
        cancelButton.setOnClickListener(cancelListener);

        continueButton.setText(config.getString("lookup_userid_continue_button_text"));
        ColorHelper.styleButton(continueButton,
                "lookup_userid_continue_button_color",
                "lookup_userid_continue_button_text_color");
        continueButton.setOnClickListener(continueListener);

        // Continue starts disabled until an edit passes validateForm.
        setContinueButtonEnable(false);
    }

    private void updateForMode()
    {
        if (listener == null) return;

        if (listener.isInternationalAccount())
        {
            showInternationalLayout();
        }
        else
        {
            showUsLayout();
        }
    }

    /**
     * Switches to the DOB form by showing the date field with its help text and hiding ZIP, so
     * validateForm then checks the DOB. When the link is enabled, it carries the US-address text
     * so the user can switch back.
     */
    public void showInternationalLayout()
    {
        final SypiConfig config = SypiConfig.getInstance();
        labelText.setText(config.getString("lookup_userid_eligibility_international_address_label_text"));
        ColorHelper.applyFontColor(labelText);

        if (internationalLinkEnabled)
        {
            accountLink.setVisibility(VISIBLE);
            accountLink.setText(config.getString("lookup_userid_eligibility_international_address_link_text"));
            ColorHelper.applyLinkColorKey(accountLink,
                    "lookup_userid_eligibility_international_address_link_text_color");
            accountLink.setOnClickListener(accountLinkListener);
        }
        else
        {
            accountLink.setVisibility(GONE);
        }

        dobLayout.setVisibility(VISIBLE);
        dobInput.setVisibility(VISIBLE);
        dobLayout.setHelperText(dobHelp);

        zipLayout.setVisibility(GONE);
        zipInput.setVisibility(GONE);
    }

    /**
     * Mirror of showInternationalLayout for US accounts: ZIP is shown, DOB is hidden, and the link
     * shows the international-address text when enabled.
     */
    public void showUsLayout()
    {
        final SypiConfig config = SypiConfig.getInstance();
        labelText.setText(config.getString("lookup_userid_eligibility_label_text"));
        ColorHelper.applyFontColor(labelText);

        if(internationalLinkEnabled)
        {
            accountLink.setVisibility(VISIBLE);
            accountLink.setText(config.getString("lookup_userid_eligibility_us_address_link_text"));
            ColorHelper.applyLinkColorKey(accountLink,
                    "lookup_userid_eligibility_us_address_link_text_color");
            accountLink.setOnClickListener(accountLinkListener);
        }
        else
        {
            accountLink.setVisibility(GONE);
        }

        zipLayout.setVisibility(VISIBLE);
        zipInput.setVisibility(VISIBLE);
        zipLayout.setHelperText(zipHelp);

        dobLayout.setVisibility(GONE);
        dobInput.setVisibility(GONE);
    }

    //
    // listener
    //
    public void setListener(EligibilityPresenter listener)
    {
        this.listener = listener;
    }

    /**
     * The link only reports the toggle; this view does not change its own layout here, and the
     * presenter decides what to show next.
     */
    private View.OnClickListener accountLinkListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                listener.onToggleAccountType();
            }
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                listener.onBackClicked();
            }
        }
    };
    private View.OnClickListener continueListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (listener != null) {
                listener.onContinueClicked();
            }
        }
    };
    /**
     * Shared by the card number and ZIP fields; only afterTextChanged does work, re-running the
     * whole form check on every edit.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            validateForm();
        }
    };

    /**
     * apiDateFormat renders the date for the request and displayDateFormat parses what the user
     * typed; both pin Locale.US so parsing does not vary with the device locale.
     */
    private final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * Labels the progress indicator with the given step names and marks the first one, index 0, as
     * current.
     */
    public void setSteps(List<String> steps)
    {
        stepProgress.setStepNames(steps);
        stepProgress.setCurrentStep(0);
    }

    /**
     * The key passed as colorKey is looked up as the hint text, with defaultValue used when it is
     * missing; the background tint and text color come from ColorHelper.
     */
    private void styleInput(SypiConfig config, final EditText editText,
                            final String colorKey, final String defaultValue)
    {
        ColorHelper.tintBackground(editText, getContext());
        editText.setTextColor(ColorHelper.fontColor());
        editText.setHint(config.getString(colorKey, defaultValue));
    }

    public String getCardNumber()
    {
        return cardNumberInput.getText().toString();
    }

    public String getZipcode()
    {
        return zipInput.getText().toString();
    }

    //
    // entered date of birth as yyyyMMdd, empty if it does not parse
    //
    public String getFormattedDob()
    {
        // Starts empty, so any parse failure returns "".
        String result = "";
        String dob = dobInput.getText().toString();
        try
        {
            displayDateFormat.setLenient(false); // to enable strictness in parsing input date
            // Strict parsing rejects impossible dates: "01/15/1990" parses and is reformatted to
            // "19900115", while "02/30/1990" throws, is logged, and leaves the result empty.
            Date date = displayDateFormat.parse(dob);
            String formattedDob = apiDateFormat.format(date);

            result = formattedDob;
        }
        catch (ParseException parseException)
        {
            SypiLogger.logException(parseException);
        }

        return result;
    }

    public String getDob()
    {
        // Only removes the slashes and keeps display order, so "01/15/1990" becomes "01151990";
        // validateForm matches this form against dobPattern, not the yyyyMMdd form.
        return dobInput.getText().toString().replace("/", "");
    }

    public void setContinueButtonEnable(final boolean isEnabled)
    {
        // Posting defers the change to the button's UI-thread queue, so watchers can call this
        // freely; queued calls run in order, and the last one decides the final state.
        continueButton.post(new Runnable()
        {
            @Override
            public void run()
            {
                continueButton.setEnabled(isEnabled);
            }
        });
    }

    /**
     * An inner class so it can reach validateForm; it lets DateTextWatcher process the edit first
     * and then validates the whole form.
     */
    class DobWatcher extends DateTextWatcher
    {
        private DobWatcher() {}

        @Override
        public void afterTextChanged(Editable s)
        {
            super.afterTextChanged(s);
            validateForm();
        }
    }

    private final View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Acts only on the release of Enter and only if the event was not canceled. A valid
            // form is submitted as Continue would submit it, and the event is consumed; otherwise
            // false lets default Enter handling proceed.
            if ((event.getAction() == KeyEvent.ACTION_UP)
                    && (keyCode == KeyEvent.KEYCODE_ENTER))
            {
                if (listener != null && !event.isCanceled() && validateForm())
                {
                    listener.onContinueClicked();
                    return true;
                }
            }
            return false;
        }
    };

    boolean validateForm()
    {
        // Uses &= rather than && so the card check and the second field's check both run, and each
        // updates its own layout even when the first fails.
        boolean isValid = true;
        isValid &= InputValidators.validateField(cardNumberLayout, cardNumberPattern, cardNumberError, cardNumberHelp);

        // Only one of DOB or ZIP is checked, chosen by the presenter's current account type. For
        // example, a valid card with an empty ZIP under the default ".+" rule gives false, and
        // Continue stays disabled.
        isValid &= (listener.isInternationalAccount()) ?
                InputValidators.validateText(getDob(), dobLayout, dobPattern, dobError, dobHelp) :
                InputValidators.validateField(zipLayout, zipPattern, zipError, zipHelp);

        setContinueButtonEnable(isValid);
        return isValid;
    }
}
