/*
 * Displays the applicant's name, address, email and phone, and collects date of birth and annual
 * income. When no email is on file, it also collects an email and a confirmation. Clicks and link
 * taps go to the ApplyPage presenter; each handler checks it for null, so a view whose presenter
 * was cleared ignores input. Text watchers recheck the fields after every edit and enable Continue
 * only when the required fields are filled and the two emails match. Dates are stored as yyyyMMdd
 * and shown as MM/dd/yyyy.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.StepProgressView;
import com.obrito.plugin.widget.WorkaroundTextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Views are kept as fields even where they are used only in bindViews; the suppression silences
 * the lint warning for that.
 */
@SuppressWarnings("FieldCanBeLocal")
public class VerifyInfoView extends LinearLayout {
    private StepProgressView stepProgress;
    private View stepProgressGroup;
    private ImageView privacyIcon;
    private ImageView incomeIcon;

    private View borderGroup;
    /**
     * The background drawn behind borderGroup; onLayout updates its extra width from the header
     * height.
     */
    private BorderedRoundDrawable cardBackground;
    private TextView header;
    private TextView nameLabel;
    private TextView nameValue;
    private TextView addressLabel;
    private TextView addressValue;
    private TextView emailLabel;
    private TextView emailValue;
    private TextView phoneLabel;
    private TextView phoneValue;
    private WorkaroundTextInputLayout dobLayout;
    private EditText dobInput;
    private WorkaroundTextInputLayout incomeLayout;
    private EditText incomeInput;
    private TextView currencySymbol;
    private TextView legalText;
    private AppCompatButton continueButton;
    private AppCompatButton editButton;
    private ImageView backButton;
    private EditText emailInput;
    private EditText confirmEmailInput;
    private TextView privacyLabel;
    private View privacyGroup;

    /**
     * Groups three digits, three digits and the rest, e.g. "2125550100" becomes "(212) 555-0100"
     * in showFormData.
     */
    private final Pattern phonePattern = Pattern.compile("(\\d{3})(\\d{3})(\\d+)");
    /**
     * Both formats use a fixed US locale, so digit form and field order don't change with the
     * device locale.
     */
    private final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private TextView privacyDisclaimer;
    /**
     * Null until ApplyPage attaches itself. ApplyPage clears it when a newer view replaces this
     * one.
     */
    private ApplyPage presenter = null;

    public VerifyInfoView(Context context) {
        super(context);
        bindViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById can find them. Listeners are added last because they use the bound fields.
     */
    private void bindViews() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext())
            .inflate(R.layout.sypi_verify_info, this, true);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = findViewById(R.id.stepProgressView);
        privacyDisclaimer = findViewById(R.id.privacyDisclaimer);
        privacyGroup = findViewById(R.id.privacyGroup);
        privacyLabel = findViewById(R.id.privacyLabel);
        privacyIcon = findViewById(R.id.privacyIcon);

        borderGroup = findViewById(R.id.borderGroup);
        header = findViewById(R.id.header);
        editButton = findViewById(R.id.btnEdit);

        nameLabel = findViewById(R.id.lblName);
        nameValue = findViewById(R.id.tvName);
        addressLabel = findViewById(R.id.lblAddress);
        addressValue = findViewById(R.id.tvAddress);
        emailLabel = findViewById(R.id.lblEmail);
        emailValue = findViewById(R.id.tvEmail);
        phoneLabel = findViewById(R.id.lblPhoneNumber);
        phoneValue = findViewById(R.id.tvPhoneNumber);

        dobLayout = findViewById(R.id.dobTextIn);
        dobInput = findViewById(R.id.etDob);
        emailInput = findViewById(R.id.etEmailAddr);
        confirmEmailInput = findViewById(R.id.etConfirmEmailAddr);
        incomeLayout = findViewById(R.id.incomeTextIn);
        incomeInput = findViewById(R.id.etIncome);
        currencySymbol = findViewById(R.id.tvCurrencySym);
        incomeIcon = findViewById(R.id.incomeIcon);
        legalText = findViewById(R.id.tvLegalText);
        continueButton = findViewById(R.id.btnContinue);
        backButton = findViewById(R.id.ivBack);

        cardBackground = new BorderedRoundDrawable();
        borderGroup.setBackground(cardBackground);

        addListeners();
    }

    private void addListeners() {
        // Calls the date watcher's own handler first, then rechecks whether Continue can be
        // enabled.
        dobInput.addTextChangedListener(new DateTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateContinueEnabled();
            }
        });
        // One watcher instance is shared by the income field and both email fields.
        SimpleTextWatcher updateContinue = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateContinueEnabled();
            }
        };
        incomeInput.addTextChangedListener(updateContinue);
        confirmEmailInput.addTextChangedListener(updateContinue);
        emailInput.addTextChangedListener(updateContinue);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null) presenter.submit();
            }
        });
        // The privacy-row icon opens the title hints on the presenter.
        privacyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null) {
                    presenter.showTitleHints();
                }
            }
        });
        incomeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null) {
                    presenter.showIncomeHints();
                }
            }
        });
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null) presenter.onContinue();
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null) presenter.goBack();
            }
        });
    }

    /**
     * The header height is known only after layout, so the background's extra width is updated on
     * every layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        cardBackground.setExtraWidth(header.getHeight());
    }

    public void setPresenter(ApplyPage presenter) {
        this.presenter = presenter;
    }

    /**
     * Skipped when the inflated layout has no step progress group. Otherwise the step names are
     * set and the current step is set to 1.
     */
    public void setStepNames(List<String> stepNames) {
        if(stepProgressGroup == null) return;

        stepProgress.setStepNames(stepNames);
        stepProgress.setCurrentStep(1);
    }

    /**
     * formData must not be null; every getter is called on it directly.
     */
    public void showFormData(ApplyFormData formData) {
        nameValue.setText(String.format("%s %s",
                formData.getFirstName(), formData.getLastName()));

        // Without a second address line, e.g. "1 Main St\nSpringfield, IL 62701" takes two lines;
        // with one, the second line sits between the first line and the city line.
        if(TextUtils.isEmpty(formData.getAddress2())) {
            addressValue.setText(String.format("%s\n%s, %s %s",
                formData.getAddress1(), formData.getCity(),
                formData.getState(), formData.getZipCode()));
        } else {
            addressValue.setText(String.format("%s\n%s\n%s, %s %s",
                formData.getAddress1(), formData.getAddress2(),
                formData.getCity(), formData.getState(),
                formData.getZipCode()));
        }

        // With no stored email, the read-only row is hidden and the inputs are shown for entry.
        // With one, the hidden inputs still receive it, so getEmail and updateContinueEnabled see
        // a filled, matching pair.
        if(TextUtils.isEmpty(formData.getEmailAddress())) {
            emailLabel.setVisibility(GONE);
            emailValue.setVisibility(GONE);
            confirmEmailInput.setVisibility(VISIBLE);
            emailInput.setVisibility(VISIBLE);
        } else {
            String email = formData.getEmailAddress();
            emailValue.setText(email);
            emailInput.setText(email);
            confirmEmailInput.setText(email);
            emailLabel.setVisibility(VISIBLE);
            emailValue.setVisibility(VISIBLE);
            confirmEmailInput.setVisibility(GONE);
            emailInput.setVisibility(GONE);
        }

        // "19800215" is shown as "02/15/1980". A parse failure is swallowed and the date field
        // keeps whatever it held.
        try {
            String dob = formData.dateOfBirth;

            if(!TextUtils.isEmpty(dob)) {
                Date date = apiDateFormat.parse(dob);
                dobInput.setText((date==null)? "" : displayDateFormat.format(date));
            }
        } catch(Throwable ignored) {
        }

        try {
            String phone = formData.getPrimaryPhone();

            if(!TextUtils.isEmpty(phone)) {
                // Only the first match is replaced. A number with fewer than seven digits doesn't
                // match and is shown as stored.
                phoneValue.setText(phonePattern.matcher(phone).replaceFirst("($1) $2-$3"));
            }
        } catch(Throwable ignored) {

        }


        incomeInput.setText(formData.annualIncome);
    }

    /**
     * Reads the input even when it is hidden, because showFormData filled it with the stored
     * email.
     */
    String getEmail() {
        return emailInput.getText().toString();
    }

    /**
     * Strict parsing rejects dates such as "02/30/1980" instead of rolling them over. Any failure,
     * including an empty field, returns "". "02/15/1980" becomes "19800215".
     */
    String getDob() {
        try {
            displayDateFormat.setLenient(false);

            Date date = displayDateFormat.parse(dobInput.getText().toString());
            return apiDateFormat.format(date);
        } catch(Throwable ignored) {}

        return "";
    }

    String getIncome() {
        return incomeInput.getText().toString();
    }

    /**
     * When the layout has no step progress group, this returns early and none of the labels,
     * colors, hints or buttons below are styled.
     */
    public void applyLabels(SypiConfig cfg) {
        if(stepProgressGroup == null) return;
        StepProgressView.applyNavStyle(stepProgress, stepProgressGroup);
        applyPrivacyDisclaimer(cfg);

        ColorHelper.applyFontColor(currencySymbol);
        cfg.styleText(privacyLabel, "apply_form_label_text");
        cfg.styleText(header, "apply_payfone_verify_information_title_text");
        cfg.styleText(nameLabel, "apply_payfone_verify_name_label_text");
        cfg.styleText(addressLabel, "apply_payfone_verify_address_label_text");
        cfg.styleText(emailLabel, "apply_payfone_verify_email_label_text");
        cfg.styleText(phoneLabel, "apply_payfone_verify_phone_label_text");

        // Both hint icons are tinted with colors from config keys; the income icon has its own
        // key.
        int hintColor = ColorHelper.buttonColorValue("apply_hint_icon_color");
        privacyIcon.setColorFilter(hintColor);

        int incomeIconColor = ColorHelper.buttonColorValue("apply_payfone_verify_annualincome_icon_color");
        incomeIcon.setColorFilter(incomeIconColor);

        dobInput.setHint(cfg.getString("apply_payfone_verify_dob_input_text"));
        dobLayout.setHelperText(cfg.getString("apply_payfone_verify_dob_input_help_text"));
        incomeInput.setHint(cfg.getString("apply_annualincome_label_text"));

        cfg.styleText(legalText, "apply_annualincomedisc_label_text");

        cfg.styleButton(continueButton,
            "apply_payfone_verify_continue_button_text",
            "apply_payfone_verify_continue_button_text_color",
            "apply_payfone_verify_continue_button_color");
        cfg.styleButtonText(editButton,
            "apply_payfone_verify_edit_button_text",
            "apply_payfone_verify_edit_button_text_color");

        emailInput.setHint(cfg.getString("apply_email_label_text"));
        confirmEmailInput.setHint(cfg.getString("apply_email_confirm_label_text"));
        legalText.setText(cfg.getString("apply_annualincomedisc_label_text"));
    }

    /**
     * The disclaimer template contains the link config keys as placeholders. Each placeholder is
     * replaced with its link text, and a clickable span covers the result. The stubs contain only
     * letters and underscores, so replaceAll matches them literally.
     */
    private void applyPrivacyDisclaimer(SypiConfig cfg) {
        String text = cfg.getString("apply_form_privacy_disclaimer_label_text");
        // An empty template hides the disclaimer entirely, and no spans are built.
        if(TextUtils.isEmpty(text)) {
            privacyDisclaimer.setVisibility(GONE);
            return;
        }

        String issuerLink = cfg.getString("apply_form_privacy_disclaimer_syf_link_text");
        String hostLink = cfg.getString("apply_form_privacy_disclaimer_host_link_text");

        final String issuerStub = "apply_form_privacy_disclaimer_syf_link_text";
        final String hostStub = "apply_form_privacy_disclaimer_host_link_text";

        // Example: if the stub starts at index 9 and the issuer link text is "Privacy Policy" (14
        // characters), the span covers 9 to 23.
        int issuerStart = text.indexOf(issuerStub);
        int issuerEnd = issuerStart + issuerLink.length();
        text = text.replaceAll(issuerStub, issuerLink);
        // The host stub is searched for after the issuer replacement, so its offsets refer to the
        // text as it stands at that point.
        int hostStart = text.indexOf(hostStub);
        int hostEnd = hostStart + hostLink.length();
        text = text.replaceAll(hostStub, hostLink);

        ColorHelper.applyFontColorKey(privacyDisclaimer, "font_color");
        privacyDisclaimer.setText(text);

        // Spans are applied after setText because they attach to the text the view is showing.
        int linkColor = ColorHelper.linkColor();
        ColorHelper.applySpanRange(privacyDisclaimer, issuerStart, issuerEnd, linkColor, issuerLinkSpan);
        ColorHelper.applySpanRange(privacyDisclaimer, hostStart, hostEnd, linkColor, hostLinkSpan);

        privacyDisclaimer.setVisibility(VISIBLE);
    }

    void updateContinueEnabled() {
        continueButton.setEnabled(false);

        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) return;
        if (TextUtils.isEmpty(confirmEmailInput.getText().toString())) return;
        if (!email.equals(confirmEmailInput.getText().toString())) {
            confirmEmailInput.setError("Does not match email address");
            return;
        }
        if (TextUtils.isEmpty(dobInput.getText())) return;
        if (TextUtils.isEmpty(incomeInput.getText())) return;

        continueButton.setEnabled(true);
    }

    /**
     * Created during field initialization, before the constructor calls bindViews, so the span
     * exists when applyLabels attaches it. A click opens the issuer policy, and the link is drawn
     * without an underline.
     */
    private final ClickableSpan issuerLinkSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if(presenter != null) {
                presenter.showIssuerPrivacyPolicy();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Same as the issuer span, but a click opens the host privacy policy instead.
     */
    private final ClickableSpan hostLinkSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if(presenter != null) {
                presenter.showHostPrivacyPolicy();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };
}
