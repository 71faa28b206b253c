/*
 * Builds and drives a one-page application form. It inflates the form layout, wires text watchers
 * and click listeners, and enables the continue button only while isFormValid passes. applyConfig
 * must run after construction to set labels, colors, visibility flags, the state list and the
 * privacy disclaimer. Data comes in through applyFormData or fillForm, which copy the given
 * ApplyFormData into the shared formData field, apply per-field lock and mask rules, and fill the
 * widgets. collectFormData reads the widgets back into that same object and returns a new one
 * built from it. Every user action is forwarded to the single ApplyFormListener, and each callback
 * is skipped while none is set.
 */
package com.obrito.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.gson.JsonObject;
import com.obrito.plugin.ApplyPreFillData.FieldName;
import com.obrito.plugin.ApplyPreFillData.FieldRule;
import com.obrito.plugin.widget.StepProgressView;
import com.obrito.plugin.widget.WorkaroundTextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class ApplyFormView extends LinearLayout {
    private TextView titleView;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText address1Field;
    private EditText address2Field;
    private EditText cityField;
    private EditText zipField;
    private AppCompatCheckBox phoneCheckBox;
    private EditText phoneField;
    private EditText emailField;
    private EditText confirmEmailField;
    private EditText ssnField;
    private TextView dobField;
    private EditText incomeField;
    private EditText customerIdField;
    private EditText associateIdField;
    private EditText rewardsNumField;
    private TextView rewardsNumNote;
    private AppCompatButton continueButton;
    private TextView associateIdNote;
    private View backIcon;
    private Spinner stateSpinner;
    private StateAdapter stateAdapter;
    private TextView membershipNumView;

    private ImageView tileIcon;
    private ImageView incomeIcon;
    private TextView incomeDesc;
    private TextView currencySymbol;

    /**
     * This is the storage form of formData.dateOfBirth, while displayDateFormat below is what the
     * user types. For example, 01/02/2000 on screen is kept as 20000102.
     */
    private final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * Every callback site checks this for null, so the form works with no listener and user
     * actions then go nowhere.
     */
    private ApplyFormListener listener = null;
    /**
     * This is the working copy shared by fillForm and collectFormData. Values with no widget, such
     * as the member number and the field rules, stay in it across collectFormData calls.
     */
    private ApplyFormData formData = new ApplyFormData();
    private TextView privacyDisclaimer;
    private WorkaroundTextInputLayout firstNameLayout;
    private WorkaroundTextInputLayout lastNameLayout;
    private WorkaroundTextInputLayout address1Layout;
    private WorkaroundTextInputLayout address2Layout;
    private WorkaroundTextInputLayout cityLayout;
    private WorkaroundTextInputLayout phoneLayout;
    private WorkaroundTextInputLayout emailLayout;
    private WorkaroundTextInputLayout confirmEmailLayout;
    private WorkaroundTextInputLayout ssnLayout;
    private WorkaroundTextInputLayout dobLayout;
    private View stepProgressGroup;
    private View formTitleGroup;
    private StepProgressView stepProgressView;

    /**
     * This span is drawn without an underline. applyPrivacyDisclaimer lays it over the syf link
     * text, and a tap on that text goes to onTermsClick.
     */
    private final ClickableSpan termsSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onTermsClick();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * This is the counterpart of termsSpan for the host link text range, and a tap goes to
     * onPrivacyClick.
     */
    private final ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onPrivacyClick();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * One shared instance is added to ten fields. Each edit re-runs the whole isFormValid check
     * instead of tracking fields one by one.
     */
    class ButtonStateWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(@NonNull Editable s) {
            continueButton.setEnabled(isFormValid());
        }
    }

    /**
     * The parent watcher handles the edit first, so the validity check afterwards sees the date
     * text as the parent leaves it.
     */
    class DobTextWatcher extends DateTextWatcher {
        @Override
        public void afterTextChanged(@NonNull Editable s) {
            super.afterTextChanged(s);
            continueButton.setEnabled(isFormValid());
        }
    }

    /**
     * The button is only enabled while isFormValid passes, yet the state and date checks run again
     * here. The strict parse is the only check that rejects a day that does not exist, such as day
     * 30 in February, which passes the length test.
     */
    private final View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A position of 0 or below counts as no state picked, the same rule getSelectedState
            // and isFormValid use.
            if (stateSpinner.getSelectedItemPosition() <= 0) {
                Toast.makeText(getContext(), "Please pick a valid State", Toast.LENGTH_LONG).show();
                return;
            }
            // A full MM/DD/YYYY entry is exactly 10 characters, so anything shorter is incomplete.
            // The date must also parse strictly, so a day that does not exist is rejected here.
            int len = dobField.getText().length();
            if (len < 10) {
                dobField.setError("Must be in MM/DD/YYYY format");
                return;
            }
            try {
                // A lenient parse would roll a day that does not exist into the next month instead
                // of failing. The flag is set on every click because collectFormData uses the same
                // formatter.
                displayDateFormat.setLenient(false);
                displayDateFormat.parse(dobField.getText().toString());
            } catch (ParseException e) {
                dobField.setError("Must be in MM/DD/YYYY format");
                return;
            }
            // The callback carries no form data; collectFormData is the public way to read the
            // entries.
            if (listener != null) {
                listener.onContinue();
            }
        }
    };

    private final View.OnClickListener tileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onTileClick();
            }
        }
    };

    private final View.OnClickListener incomeIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onIncomeIconClick();
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    };

    /**
     * The spinner selection counts toward validity, so both callbacks re-evaluate the button
     * exactly as a text edit does.
     */
    private final AdapterView.OnItemSelectedListener stateSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            continueButton.setEnabled(isFormValid());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            continueButton.setEnabled(isFormValid());
        }
    };

    /**
     * The widget tree is built at once, but labels, colors and the state list stay at their layout
     * defaults until applyConfig is called.
     */
    public ApplyFormView(Context context) {
        super(context);

        initViews();
    }

    /**
     * The layout is inflated into this view itself, so each findViewById below searches its
     * children. bindListeners runs last because the watchers and listeners use these fields, and
     * they would be null if bound earlier.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        //noinspection ConstantConditions
        inflater.inflate(R.layout.sypi_apply_form, this, true);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);

        stepProgressView = findViewById(R.id.stepProgressView);

        formTitleGroup = findViewById(R.id.formTitleGroup);

        stateSpinner = findViewById(R.id.spinnerState);
        // The same adapter later takes its hint color, its item list and any masked display text.
        stateAdapter = new StateAdapter(getContext());
        stateSpinner.setAdapter(stateAdapter);

        tileIcon = findViewById(R.id.tileIcon);
        incomeIcon = findViewById(R.id.incomeIcon);

        firstNameLayout = findViewById(R.id.inFirstName);
        lastNameLayout = findViewById(R.id.inLastName);
        address1Layout= findViewById(R.id.inAddressLine1);
        address2Layout= findViewById(R.id.inAddressLine2);
        cityLayout= findViewById(R.id.inCity);
        phoneLayout= findViewById(R.id.inPhoneNum);
        emailLayout= findViewById(R.id.inEmailAddress);
        confirmEmailLayout= findViewById(R.id.inConfirmEmail);
        ssnLayout= findViewById(R.id.inSsn);
        dobLayout= findViewById(R.id.inDob);

        titleView = findViewById(R.id.tvTitle);
        firstNameField = findViewById(R.id.etFirstName);
        lastNameField = findViewById(R.id.etLastName);
        address1Field = findViewById(R.id.etAddressLine1);
        address2Field = findViewById(R.id.etAddressLine2);
        cityField = findViewById(R.id.etCity);
        zipField = findViewById(R.id.etZip);
        phoneCheckBox = findViewById(R.id.mPhoneCheckBox);
        phoneField = findViewById(R.id.etPhoneNum);
        emailField = findViewById(R.id.etEmailAddr);
        confirmEmailField = findViewById(R.id.etConfirmEmail);
        ssnField = findViewById(R.id.etSsn);
        dobField = findViewById(R.id.etDob);
        incomeField = findViewById(R.id.etIncome);
        customerIdField = findViewById(R.id.etCustomerId);
        associateIdField = findViewById(R.id.etAssociateId);
        rewardsNumField = findViewById(R.id.etRewardsNum);
        continueButton = findViewById(R.id.ctaButton);
        associateIdNote = findViewById(R.id.tvAssociateIdNote);
        rewardsNumNote = findViewById(R.id.tvRewardsNumNote);
        incomeDesc = findViewById(R.id.tvIncomeDesc);
        currencySymbol = findViewById(R.id.tvCurrencySym);
        privacyDisclaimer = findViewById(R.id.privacyDisclaimer);
        membershipNumView = findViewById(R.id.tvMembershipNum);
        backIcon = findViewById(R.id.ivBack);

        bindListeners();
    }

    private void bindListeners() {
        ButtonStateWatcher btnStateWatcher = new ButtonStateWatcher();
        firstNameField.addTextChangedListener(btnStateWatcher);
        lastNameField.addTextChangedListener(btnStateWatcher);
        address1Field.addTextChangedListener(btnStateWatcher);
        cityField.addTextChangedListener(btnStateWatcher);
        zipField.addTextChangedListener(btnStateWatcher);
        phoneField.addTextChangedListener(btnStateWatcher);
        emailField.addTextChangedListener(btnStateWatcher);
        confirmEmailField.addTextChangedListener(btnStateWatcher);
        ssnField.addTextChangedListener(btnStateWatcher);
        incomeField.addTextChangedListener(btnStateWatcher);

        dobField.addTextChangedListener(new DobTextWatcher());
        continueButton.setOnClickListener(continueClickListener);
        tileIcon.setOnClickListener(tileClickListener);
        incomeIcon.setOnClickListener(incomeIconClickListener);
        stateSpinner.setOnItemSelectedListener(stateSelectionListener);
        backIcon.setOnClickListener(backClickListener);

        configureAutofill();
    }

    /**
     * Call this once after construction. It reads every label and flag from the config, so changes
     * to the config take effect only on another call.
     */
    public void applyConfig(SypiConfig config) {
        int hintIconColor = ColorHelper.buttonColorValue("apply_hint_icon_color");
        tileIcon.setColorFilter(hintIconColor);
        incomeIcon.setColorFilter(hintIconColor);

        titleView.setText(config.getString("apply_form_label_text",
                "Please read our terms and conditions before applying"));
        ColorHelper.applyFontColor(titleView);
        ColorHelper.applyFontColor(currencySymbol);

        applyLabels(config, getContext());

        // The button starts disabled whatever text is already present. It is re-enabled only when
        // a watcher or the state spinner next fires and isFormValid passes.
        continueButton.setEnabled(false);
        continueButton.setText(config.getString("apply_formcontinue_button_text", "Continue"));
        ColorHelper.styleButton(continueButton, "apply_formcontinue_button_color", "apply_formcontinue_button_text_color");

        CompoundButtonCompat.setButtonTintList(phoneCheckBox,
                ColorHelper.tintStatesFor("apply_form_phone_checkbox_color"));
        phoneCheckBox.setText(config.getString("apply_form_phone_note",
                "This is a mobile phone number"));

        StepProgressView.applyNavStyle(stepProgressView, stepProgressGroup);

        applyVisibility(config);

        formTitleGroup.requestFocus();

        stateAdapter.loadHintColor(getContext());
        applyStateList(config);

        applyPrivacyDisclaimer(config);
    }

    /**
     * Most inputs are labelled through config.styleInput. The associate ID goes through
     * ColorHelper.styleEditText, and the date field takes its hint and helper text directly.
     */
    private void applyLabels(SypiConfig config, Context context) {
        config.styleInput(context, firstNameField, "apply_firstname_label_text", "First Name");
        config.styleInput(context, lastNameField, "apply_lastname_label_text", "Last Name");

        config.styleInput(context, address1Field, "apply_address_1_label_text", "Address Line 1");
        address1Layout.setHelperText(config.getString("apply_form_address1_note",
                "PO Boxes are not allowed"));

        config.styleInput(context, address2Field, "apply_address_2_label_text", "Address Line 2");
        address2Layout.setHelperText(config.getString("apply_form_address2_note", "Optional"));

        ColorHelper.applyFontColor(membershipNumView);

        config.styleInput(context, cityField, "apply_city_label_text", "City");
        config.styleInput(context, zipField, "apply_zip_label_text", "Zip");
        config.styleInput(context, phoneField, "apply_phonenumber_label_text", "Phone Number");
        config.styleInput(context, emailField, "apply_email_label_text", "Email Address");
        config.styleInput(context, confirmEmailField, "apply_email_confirm_label_text", "Confirm Email Address");
        config.styleInput(context, ssnField, "apply_ssn_itin_label_text", "SSN/ITIN");

        dobLayout.setHelperText(config.getString("apply_form_dob_note",
                "MM/DD/YYYY"));
        dobField.setHint(config.getString("apply_dob_label_text", "Date of Birth"));
        ColorHelper.applyFontColor(dobField);
        ColorHelper.applyLinkColor(dobField);

        config.styleInput(context, incomeField, "apply_annualincome_label_text", "Annual Net Income");
        incomeDesc.setText(config.getStringOrResource("apply_annualincomedisc_label_text", R.string.sypi_income_desc));
        ColorHelper.applyFontColor(incomeDesc);

        ColorHelper.styleEditText(context, config, associateIdField, "apply_associateid_label_text", "Associate ID");
        associateIdNote.setText(config.getString("apply_form_associateid_note", "Optional"));
        ColorHelper.applyFontColor(associateIdNote);

        config.styleInput(context, rewardsNumField, "apply_rewardsnumber_label_text", "Rewards Number");
        rewardsNumNote.setText(config.getString("apply_form_rewardsnumber_note", "Optional"));
        ColorHelper.applyFontColor(rewardsNumNote);
    }

    /**
     * Each flag defaults to false, so a missing key hides the icon, or the field with its note, as
     * GONE, which takes no space.
     */
    private void applyVisibility(SypiConfig config) {
        int hintBoxVisibility = config.getBooleanOrDefault("apply_form_title_hint_box_enabled", false) ? VISIBLE : GONE;
        tileIcon.setVisibility(hintBoxVisibility);

        hintBoxVisibility = config.getBooleanOrDefault("apply_annualincome_hint_box_enabled", false) ? VISIBLE : GONE;
        incomeIcon.setVisibility(hintBoxVisibility);

        hintBoxVisibility = config.getBooleanOrDefault("apply_form_associateid_enabled", false) ? VISIBLE : GONE;
        associateIdField.setVisibility(hintBoxVisibility);
        associateIdNote.setVisibility(hintBoxVisibility);

        hintBoxVisibility = config.getBooleanOrDefault("apply_form_rewardsnumber_enabled", false) ? VISIBLE : GONE;
        rewardsNumField.setVisibility(hintBoxVisibility);
        rewardsNumNote.setVisibility(hintBoxVisibility);
    }

    /**
     * The list is split on commas with no trimming, so "AL, AK" yields " AK" with a leading space.
     * An empty value returns early and the adapter keeps its current items.
     */
    private void applyStateList(SypiConfig config) {
        String stateList = config.getStringOrResource("apply_state_list", R.string.sypi_apply_state_list);
        if (TextUtils.isEmpty(stateList)) {
            return;
        }
        String[] states = stateList.split(",");
        stateAdapter.setItems(Arrays.asList(states));
    }

    /**
     * The alert appears only when both the title and the message are non-empty. applyFormData
     * calls this after the form has been filled.
     */
    private void showPrefillPrompt() {
        SypiConfig config = SypiConfig.getInstance();
        String title = config.getString("apply_prefill_prompt_title");
        String message = config.getString("apply_prefill_prompt_message");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            return;
        }
        ErrorDialogs.showAlert(message, title);
    }

    /**
     * The step named "Apply" is marked current in the given list.
     */
    public void setSteps(List<String> steps) {
        stepProgressView.setStepNames(steps);
        stepProgressView.setCurrentStep("Apply");
    }

    /**
     * An empty disclaimer hides the view. Otherwise the two key names act as placeholders inside
     * the disclaimer text. Each is replaced by its configured link text, and the resulting ranges
     * get the terms span and the privacy span.
     */
    private void applyPrivacyDisclaimer(SypiConfig config) {
        String disclaimer = config.getString("apply_form_privacy_disclaimer_label_text");
        if (TextUtils.isEmpty(disclaimer)) {
            privacyDisclaimer.setVisibility(GONE);
            return;
        }
        String syfHyperLink = config.getString("apply_form_privacy_disclaimer_syf_link_text");
        String hostHyperLink = config.getString("apply_form_privacy_disclaimer_host_link_text");

        // The syf range is measured in the text before either replacement. If the host placeholder
        // comes earlier, the range is corrected below.
        int syfLinkStartIndex = disclaimer.indexOf("apply_form_privacy_disclaimer_syf_link_text");
        int syfLinkEndIndex = syfLinkStartIndex + syfHyperLink.length();
        disclaimer = disclaimer.replaceAll("apply_form_privacy_disclaimer_syf_link_text", syfHyperLink);

        // This search runs after the syf replacement, so the index is already right for the final
        // text.
        int hostLinkStartIndex = disclaimer.indexOf("apply_form_privacy_disclaimer_host_link_text");
        int hostLinkEndIndex = hostLinkStartIndex + hostHyperLink.length();
        disclaimer = disclaimer.replaceAll("apply_form_privacy_disclaimer_host_link_text", hostHyperLink);
        // Example: the host placeholder is 44 characters long. Say it sits at 10, the syf
        // placeholder at 80, and the host link text is 14 characters. Replacing the host
        // placeholder moves everything after it by 14 - 44 = -30, so the syf range must start at
        // 50.
        if (hostLinkStartIndex >= 0 && hostLinkStartIndex < syfLinkStartIndex) {
            int shift = hostHyperLink.length() - "apply_form_privacy_disclaimer_host_link_text".length();
            syfLinkStartIndex += shift;
            syfLinkEndIndex += shift;
        }

        ColorHelper.applyFontColorKey(privacyDisclaimer, "font_color");
        privacyDisclaimer.setText(disclaimer);

        @ColorInt int linkColor = ColorHelper.linkColor();
        // The spans are laid over the text just set, so this has to follow setText.
        ColorHelper.applySpanRange(
                privacyDisclaimer, syfLinkStartIndex, syfLinkEndIndex, linkColor, termsSpan);
        ColorHelper.applySpanRange(
                privacyDisclaimer, hostLinkStartIndex, hostLinkEndIndex, linkColor, privacySpan);

        privacyDisclaimer.setVisibility(VISIBLE);

    }

    /**
     * The widgets are copied into the shared formData and a new object is returned, so the caller
     * never holds the working copy itself.
     */
    public ApplyFormData collectFormData() {
        formData.setFirstName(firstNameField.getText().toString());
        formData.setLastName(lastNameField.getText().toString());
        formData.setAddress1(address1Field.getText().toString());
        formData.setAddress2(address2Field.getText().toString());
        formData.setCity(cityField.getText().toString());
        // This is null when no state is picked.
        formData.setState(getSelectedState());
        formData.setZipCode(zipField.getText().toString());
        formData.setEmailAddress(emailField.getText().toString());
        formData.confirmEmail = confirmEmailField.getText().toString();
        formData.setIsMobilePhone(phoneCheckBox.isChecked());
        formData.setCustomerId(customerIdField.getText().toString());
        formData.setRewardsNumber(rewardsNumField.getText().toString());

        // These two values go straight into public fields because they have no setters.
        formData.annualIncome = incomeField.getText().toString();
        formData.associateId = associateIdField.getText().toString();

        // The three conversions share one try, so a failure in one skips those after it. A date
        // that fails the strict parse leaves dateOfBirth at whatever it held before.
        try {
            String s = phoneField.getText().toString();
            Matcher m = ApplyFormData.NON_DIGIT_PATTERN.matcher(s);
            formData.setPrimaryPhone(m.replaceAll(""));

            s = ssnField.getText().toString();
            m = ApplyFormData.NON_DIGIT_PATTERN.matcher(s);
            formData.ssn = m.replaceAll("");

            // The strict flag is set here too, in case this runs before any continue click.
            displayDateFormat.setLenient(false);
            s = dobField.getText().toString();
            Date dob = displayDateFormat.parse(s);

            // The parsed date goes back to the storage form, so 01/02/2000 becomes 20000102.
            s = compactDateFormat.format(dob);
            formData.dateOfBirth = s;
        } catch (Throwable t) {
            // ignore
        }

        return new ApplyFormData(formData);
    }

    /**
     * Null is ignored here, while fillForm throws on it. The prefill prompt shows only after the
     * form is filled.
     */
    public void applyFormData(ApplyFormData formData) {

        if (formData == null) {
            return;
        }

        fillForm(formData);

        showPrefillPrompt();
    }

    public void fillForm(ApplyFormData formData) {
        if (formData == null) {
            throw new IllegalArgumentException();
        }

        // The input is copied, so later collectFormData calls write into this object and not into
        // the caller's.
        this.formData = new ApplyFormData(formData);

        // The rules run before any text is set. A masking transformation is then already in place
        // when a value appears, and locked fields are disabled before they are filled.
        FieldRule[] rules = this.formData.getFieldRules();
        if (rules.length > 0) {
            for (FieldRule rule : rules) {
                applyFieldRule(rule, this.formData);
            }
        }

        firstNameField.setText(this.formData.getFirstName());
        lastNameField.setText(this.formData.getLastName());
        address1Field.setText(this.formData.getAddress1());
        address2Field.setText(this.formData.getAddress2());
        cityField.setText(this.formData.getCity());
        // If the state is not in the adapter's list, the current selection is kept.
        selectState(this.formData.getState());

        zipField.setText(this.formData.getZipCode());
        emailField.setText(this.formData.getEmailAddress());
        // Both email fields get the prefilled address, so the confirmation field matches from the
        // start.
        confirmEmailField.setText(this.formData.getEmailAddress());

        phoneCheckBox.setChecked(this.formData.isMobilePhone());
        customerIdField.setText(this.formData.getCustomerId());
        rewardsNumField.setText(this.formData.getRewardsNumber());

        incomeField.setText(this.formData.annualIncome);
        associateIdField.setText(this.formData.associateId);

        // The member number has no input field. It shows only as a read-only label, and only when
        // non-empty.
        String memberNumber = this.formData.getMemberNumber();
        if (!TextUtils.isEmpty(memberNumber)) {
            membershipNumView.setText(String.format("Membership Number: %s", memberNumber));
            membershipNumView.setVisibility(VISIBLE);
        } else {
            membershipNumView.setVisibility(GONE);
        }

        // The digit cleanup and the date conversion share one try. An unparseable compact date
        // leaves the date field untouched and skips nothing else, since it is the last step.
        try {
            String s = this.formData.getPrimaryPhone();
            if (!TextUtils.isEmpty(s)) {
                Matcher m = ApplyFormData.NON_DIGIT_PATTERN.matcher(s);
                phoneField.setText(m.replaceAll(""));
            }

            s = this.formData.ssn;
            if (!TextUtils.isEmpty(s)) {
                Matcher m = ApplyFormData.NON_DIGIT_PATTERN.matcher(s);
                ssnField.setText(m.replaceAll(""));
            }

            s = this.formData.dateOfBirth;
            if (!TextUtils.isEmpty(s)) {
                // The storage form goes back to the display form, so 20000102 becomes 01/02/2000.
                Date date = compactDateFormat.parse(s);
                s = "";
                if (date != null) {
                    s = displayDateFormat.format(date);
                }
                dobField.setText(s);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Only the name and address fields and the state spinner are locked. Phone, email, SSN, date
     * of birth and income stay editable.
     */
    public void lockFields() {
        lockField(firstNameField);
        lockField(lastNameField);
        lockField(address1Field);
        lockField(address2Field);
        lockField(cityField);
        lockField(zipField);
        disableStateSelection();
    }

    private void disableStateSelection() {
        stateSpinner.setEnabled(false);
        stateSpinner.setAlpha(0.5f);
    }

    /**
     * The field is disabled and dimmed to half opacity. The method is static and package-visible,
     * so it needs no form instance.
     */
    static void lockField(EditText editText) {
        editText.setEnabled(false);
        editText.setAlpha(0.5f);
    }

    /**
     * State is handled on its own because it is a spinner, not an EditText. Masking replaces the
     * adapter's display text with the prefilled state, and locking disables the spinner.
     */
    private void applyFieldRule(FieldRule rule, ApplyPreFillData formData) {
        if (rule.fieldName == FieldName.STATE) {
            if (rule.isMasked) {
                stateAdapter.setDisplayText(formData.getState());
            }
            if (rule.isLocked) {
                disableStateSelection();
            }
            return;
        }

        EditText target = fieldFor(rule.fieldName);
        // Names with no case in fieldFor return null, and their rules are ignored.
        if (target == null) return;

        if (rule.isLocked) {
            lockField(target);
        }

        if (rule.isMasked) {
            // Masking only changes how the text is drawn. getText still returns the real value,
            // which collectFormData reads.
            target.setTransformationMethod(new MaskingTransformation(target));
        }
    }

    @Nullable
    private EditText fieldFor(FieldName fieldName) {
        switch(fieldName) {
            case FIRST_NAME: return firstNameField;
            case LAST_NAME: return lastNameField;
            case ADDRESS1: return address1Field;
            case ADDRESS2: return address2Field;
            case CITY: return cityField;
            case ZIP: return zipField;
            case PHONE: return phoneField;
            case CONFIRM_EMAIL: return confirmEmailField;
            case EMAIL: return emailField;
            case REWARDS_NUMBER: return rewardsNumField;
            case CUSTOMER_ID: return customerIdField;

            default: return null;
        }
    }

    public void setListener(ApplyFormListener listener) {
        this.listener = listener;
    }

    /**
     * Position 0 is treated as the unselected placeholder and gives null.
     */
    public String getSelectedState() {
        int pos = stateSpinner.getSelectedItemPosition();
        return  pos > 0 ? stateAdapter.getItemText(pos) : null;
    }

    public void selectState(String state) {
        // indexOfState returns -1 for a state it does not know. The spinner is then left alone.
        int listPos = stateAdapter.indexOfState(state);
        if (listPos != -1) {
            stateSpinner.setSelection(listPos);
        }
    }

    /**
     * Each key with non-empty text sets the error on its widget. Keys that are missing or empty
     * leave any existing error in place and never clear it. State has no text field, so its
     * message shows as a toast, and an email error marks both email fields.
     */
    public void setErrors(JsonObject json) {
        @Nullable String s = JsonUtils.getString(json, "address1", null);
        if (!TextUtils.isEmpty(s)) {
            address1Field.setError(s);
        }

        s = JsonUtils.getString(json, "address2", null);
        if (!TextUtils.isEmpty(s)) {
            address2Field.setError(s);
        }

        s = JsonUtils.getString(json, "city", null);
        if (!TextUtils.isEmpty(s)) {
            cityField.setError(s);
        }

        s = JsonUtils.getString(json, "phone", null);
        if (!TextUtils.isEmpty(s)) {
            phoneField.setError(s);
        }

        s = JsonUtils.getString(json, "dob", null);
        if (!TextUtils.isEmpty(s)) {
            dobField.setError(s);
        }

        s = JsonUtils.getString(json, "first_name", null);
        if (!TextUtils.isEmpty(s)) {
            firstNameField.setError(s);
        }

        s = JsonUtils.getString(json, "last_name", null);
        if (!TextUtils.isEmpty(s)) {
            lastNameField.setError(s);
        }

        s = JsonUtils.getString(json, "ssn_itin", null);
        if (!TextUtils.isEmpty(s)) {
            ssnField.setError(s);
        }

        s = JsonUtils.getString(json, "state", null);
        if (!TextUtils.isEmpty(s)) {
            Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
        }

        s = JsonUtils.getString(json, "zip", null);
        if (!TextUtils.isEmpty(s)) {
            zipField.setError(s);
        }

        s = JsonUtils.getString(json, "email", null);
        if (!TextUtils.isEmpty(s)) {
            emailField.setError(s);
            confirmEmailField.setError(s);
        }

        s = JsonUtils.getString(json, "annual_net_income", null);
        if (!TextUtils.isEmpty(s)) {
            incomeField.setError(s);
        }
    }

    /**
     * The current entries go to the listener and are not added to the returned state, which is
     * only the base LinearLayout state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        if (listener != null) {
            listener.onSaveForm(collectFormData());
        }
        return super.onSaveInstanceState();
    }

    /**
     * This is the single callback target for the form. Besides these callbacks it must meet the
     * ViewProvider contract.
     */
    public interface ApplyFormListener extends ViewProvider {
        void onTileClick();
        void onIncomeIconClick();
        void onBackClick();
        void onContinue();
        void onTermsClick();
        void onPrivacyClick();
        void onSaveForm(ApplyFormData formData);
    }

    private void configureAutofill() {
        // setImportantForAutofill exists only from API 26 (O), so older devices skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Exclude these fields from autofill.
        ssnField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        dobField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        incomeField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        rewardsNumField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        customerIdField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        associateIdField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }

    /**
     * Only presence is checked here. The required fields must be non-empty, a state past position
     * 0 must be picked, and the date text must be at least 10 characters. The continue click
     * checks the date's format and whether the day exists.
     */
    boolean isFormValid() {
        if (TextUtils.isEmpty(firstNameField.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(lastNameField.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(address1Field.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(cityField.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(zipField.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(phoneField.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(emailField.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(confirmEmailField.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(ssnField.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(incomeField.getText())) {
            return false;
        }
        if (stateSpinner.getSelectedItemPosition() <= 0) {
            return false;
        }
        return  dobField.getText().length() >= 10;
    }

}
