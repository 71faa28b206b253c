/*
 * Card activation form with inputs for card number, CVV and SSN digits, plus cancel and activate
 * buttons, all labelled and styled from config. bindContent reads each field's error text, help
 * text, regex rule and maximum length, then wires every input to one shared text watcher and one
 * shared key listener. Every text change reruns validateForm, which checks all three fields and
 * enables the activate button only when they all pass. Activate and cancel, from a button or the
 * Enter key, go to the CardActivationProvider set with setListener.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.WorkaroundTextInputLayout;

import java.util.regex.Pattern;

public class CardActivationLayout extends LinearLayout {

    private TextView titleView;
    private TextView labelView;
    private WorkaroundTextInputLayout cardNumberLayout;
    private EditText cardNumberInput;
    private WorkaroundTextInputLayout cvvLayout;
    private EditText cvvInput;
    private WorkaroundTextInputLayout ssnLayout;
    private EditText ssnInput;
    private ImageView cardArtView;
    private AppCompatButton cancelButton;
    private AppCompatButton activateButton;
    private View header;

    private CardActivationProvider listener;
    private String cardNumberError;
    private String cvvError;
    private String ssnError;
    private String cardNumberHelp;
    private String cvvHelp;
    private String ssnHelp;
    private Pattern cardNumberPattern;
    private Pattern cvvPattern;
    private Pattern ssnPattern;

    public CardActivationLayout(Context context) {
        this(context, null);
    }

    public CardActivationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardActivationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sypi_card_activation, this, true);
        titleView = findViewById(R.id.title);
        labelView = findViewById(R.id.label);
        cardNumberLayout = findViewById(R.id.cardNumberInputLayout);
        cardNumberInput = findViewById(R.id.cardNumberInput);
        cvvLayout = findViewById(R.id.cvvInputLayout);
        cvvInput = findViewById(R.id.cvvInput);
        ssnLayout = findViewById(R.id.ssnInputLayout);
        ssnInput = findViewById(R.id.ssnInput);
        cancelButton = findViewById(R.id.cancelButton);
        activateButton = findViewById(R.id.activateButton);
        header = findViewById(R.id.header);
        cardArtView = findViewById(R.id.cardArt);
    }

    /**
     * Must run before any typing, because validateForm reads the patterns and messages set here.
     * On a reused view each call adds the shared watcher to every input once more, since
     * addTextChangedListener accumulates, while setFilters and setOnKeyListener replace what was
     * set before.
     */
    void bindContent(SypiConfig config, BannerManager bannerManager) {
        // A program without a secondary colour gets the light grey its other screens use.
        int headColor = config.getColor("background_color_sec", Color.LTGRAY);
        header.setBackgroundColor(headColor);
        cardNumberError = config.getString("card_activation_card_number_input_text_validation_error_message");
        cvvError = config.getString("card_activation_cvv_input_text_validation_error_message");
        ssnError = config.getString("card_activation_ssn_input_text_validation_error_message");
        cardNumberHelp = config.getString("card_activation_credit_card_input_help_text", "Found on your credit card or statement");
        cvvHelp = config.getString("card_activation_cvv_input_help_text", "3 digit security code on the back of your card");
        ssnHelp = config.getString("card_activation_ssn_input_help_text", "");
        // Pattern.compile throws PatternSyntaxException for a config rule that is not a valid
        // regex, and bindContent then fails. How the default rule ".+" is matched is up to
        // InputValidators.validateField.
        cardNumberPattern = Pattern.compile(config.getString("card_activation_card_number_input_text_validation_rules", ".+"));
        cvvPattern = Pattern.compile(config.getString("card_activation_cvv_input_text_validation_rules", ".+"));
        ssnPattern = Pattern.compile(config.getString("card_activation_ssn_input_text_validation_rules", ".+"));
        String title = config.getString("card_activation_title", "Activate Your New Credit Card");
        titleView.setText(title);
        ColorHelper.applyFontColor(titleView);
        String label = config.getString("card_activation_label_text", "Please enter your card number, CVV, and the last 4 digits of your SSN.");
        labelView.setText(label);
        ColorHelper.applyFontColor(labelView);

        styleInput(config, cardNumberInput, "card_activation_card_number_input_text", "Card Number");
        // The maximum lengths default to 16, 3 and 4 characters. LengthFilter cuts typed or pasted
        // text at that limit; for example, pasting 19 digits into the card field keeps the first
        // 16. setFilters replaces any filters already set on the input.
        int cardMax = config.getIntOrDefault("card_activation_card_number_input_text_max_chars", 16);
        cardNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(cardMax) });
        cardNumberInput.addTextChangedListener(textWatcher);
        cardNumberInput.setOnKeyListener(keyListener);
        cardNumberLayout.setHelperText(cardNumberHelp);
        styleInput(config, cvvInput, "card_activation_cvv_input_text", "CVV");
        int cvvMax = config.getIntOrDefault("card_activation_cvv_input_text_max_chars", 3);
        cvvInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(cvvMax) });
        cvvInput.addTextChangedListener(textWatcher);
        cvvInput.setOnKeyListener(keyListener);
        cvvLayout.setHelperText(cvvHelp);
        styleInput(config, ssnInput, "card_activation_ssn_input_text", "Last 4 digits of SSN");
        int ssnMax = config.getIntOrDefault("card_activation_ssn_input_text_max_chars", 4);
        ssnInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(ssnMax) });
        ssnInput.addTextChangedListener(textWatcher);
        ssnInput.setOnKeyListener(keyListener);
        ssnLayout.setHelperText(ssnHelp);
        String cancel = config.getString("card_activation_cancel_button_text", "Cancel");
        cancelButton.setText(cancel);
        ColorHelper.styleButton(cancelButton, "card_activation_cancel_button_color", "card_activation_cancel_button_text_color");
        cancelButton.setOnClickListener(cancelClickListener);
        String cont = config.getString("card_activation_continue_button_text", "Activate");
        activateButton.setText(cont);
        ColorHelper.styleButton(activateButton, "card_activation_continue_button_text", "card_activation_continue_button_text_color");
        activateButton.setOnClickListener(activateClickListener);
        // Stays disabled until a text change makes validateForm pass, so the button cannot submit
        // an untouched form.
        activateButton.setEnabled(false);
        // Picks a card-art image from the banners under this key and shows it in cardArtView.
        bannerManager.showRandomBanner(cardArtView, "card_activation_banner_cardart", null);
    }

    /**
     * The null checks cover clicks that arrive before setListener has run.
     */
    private View.OnClickListener activateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null) {
                listener.onActivateClick();
            }
        }
    };

    private View.OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null) {
                listener.onCancelClick();
            }
        }
    };

    public void setListener(CardActivationProvider listener) {
        this.listener = listener;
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
            // Runs after every edit in any of the three inputs, so the button state always follows
            // the form as a whole.
            validateForm();
        }
    };

    /**
     * Enter submits only on key-up, only when the event was not cancelled and the listener is set,
     * and only when the form is valid; it then returns true to consume the key. Every other case
     * returns false, so the EditText handles the key as usual. For example, the key-down of Enter
     * returns false.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_ENTER) {
                // Because && stops early, validateForm runs here only when a listener is set and
                // the event was not cancelled. When it does run, it also refreshes the button
                // state.
                if(listener != null && !event.isCanceled()
                        && validateForm()) {
                    listener.onActivateClick();
                    return true;
                }
            }
            return false;
        }
    };

    private void styleInput(SypiConfig config, EditText input, String key, String defValue) {
        ColorHelper.tintBackground(input, getContext());
        input.setTextColor(ColorHelper.fontColor());
        input.setHint(config.getString(key, defValue));
    }

    /**
     * Uses &= rather than && so every field is checked and shows its own error or help text after
     * an earlier field fails; for example, a bad card number and a bad CVV both show errors.
     */
    private boolean validateForm() {
        boolean valid = InputValidators.validateField(cardNumberLayout, cardNumberPattern, cardNumberError, cardNumberHelp);
        valid &= InputValidators.validateField(cvvLayout, cvvPattern, cvvError, cvvHelp);
        valid &= InputValidators.validateField(ssnLayout, ssnPattern, ssnError, ssnHelp);
        activateButton.setEnabled(valid);
        return valid;
    }

    /**
     * Returns the raw text without trimming; the length filter set in bindContent has already
     * capped it.
     */
    public String getCardNumber() {
        return cardNumberInput.getText().toString();
    }

    public String getCvv() {
        return cvvInput.getText().toString();
    }

    public String getSsn() {
        return ssnInput.getText().toString();
    }

}
