/*
 * Shows a phone-number radio list and a delivery-method radio list for sending a one-time
 * passcode. It also shows a disclaimer that can contain a tappable phone number, plus Next and
 * Cancel buttons. Callers pass option arrays to setOptions, then call a show method or
 * bindContent, which fills labels and buttons from SypiConfig, builds the disclaimer and rebuilds
 * both radio groups. The getters map the checked button's id back to an option. Button clicks and
 * link taps are forwarded to the OtpViewListener when one is set.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.CompoundButtonCompat;

import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods.MethodOrOption;
import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

/**
 * View represents a list of radio button to select a phone to send the OTP
 *
 */
public class OtpPhoneView extends ConstraintLayout {


    /**
     * Callbacks for the view's three user actions; each fires only while a listener is set.
     */
    public interface OtpViewListener {
        void onPhoneNumberLinkClick();
        void onNext();
        void onCancel();
    }

    protected StepProgressView stepProgressView;
    protected View stepProgressGroup;

    private RadioGroup phoneNumberGroup;
    private AppCompatButton nextButton;
    private AppCompatButton cancelButton;
    private TextView phoneNumberLabel;
    private TextView selectPhoneNumberLabel;
    private TextView phoneDisclaimerLabel;
    private TextView deliveryMethodLabel;
    private RadioGroup deliveryGroup;
    /**
     * Last phone number read from config by bindPhoneDisclaimer. It stays empty until a disclaimer
     * containing a phone number is bound.
     */
    private String phoneNumber = "";
    private TextView disclaimerLabel;
    /**
     * Options from setOptions. A radio button's id minus 43 (phones) or minus 33 (delivery
     * methods) gives its position in the array.
     */
    private MethodOrOption[] phoneOptions;
    private MethodOrOption[] deliveryOptions;
    /**
     * ARGB color that phoneLinkSpan paints the phone link with.
     */
    private int highlightColor = 0xFF0000FF;
    private OtpViewListener listener = null;

    public OtpPhoneView(Context context) {
        this(context, null, 0);
    }

    public OtpPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater li = LayoutInflater.from(context);

        View otpLayout = li.inflate(R.layout.sypi_one_time_passcode_view, this, true);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgressView = findViewById(R.id.stepProgressView);
        // Default spacing and size for the step labels; showRegistrationFraud sets the same values
        // again after applying its nav style.
        stepProgressView.setTextSpacing(1.0f);
        stepProgressView.setTextSize(13);

        phoneNumberGroup = otpLayout.findViewById(R.id.phoneNumberGroup);
        nextButton = otpLayout.findViewById(R.id.btnNext);
        cancelButton = otpLayout.findViewById(R.id.btnCancel);
        phoneNumberLabel = otpLayout.findViewById(R.id.phoneNumberLabel);
        selectPhoneNumberLabel = otpLayout.findViewById(R.id.selectPhoneNumberLabel);
        phoneDisclaimerLabel = otpLayout.findViewById(R.id.phoneDisclaimerLabel);
        deliveryMethodLabel = otpLayout.findViewById(R.id.deliveryMethodLabel);
        deliveryGroup = otpLayout.findViewById(R.id.deliveryGroup);
        disclaimerLabel = otpLayout.findViewById(R.id.disclaimerLabel);

        // The click listeners read the listener field on each click, so a listener set later still
        // receives clicks.
        nextButton.setOnClickListener(nextClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so onRestoreInstanceState can hand it
        // back unchanged.
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putSerializable("current_delivery_num_item", this.deliveryOptions);
        bundle.putSerializable("current_phone_num_item", this.phoneOptions);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // A Bundle is taken to be the one built in onSaveInstanceState; any other state goes
        // straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Only the arrays are restored, not the buttons. The getters and the next bindContent
            // use the restored arrays.
            this.deliveryOptions = (MethodOrOption[])bundle.getSerializable("current_delivery_num_item");
            this.phoneOptions = (MethodOrOption[])bundle.getSerializable("current_phone_num_item");
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        }
        else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Set listener
     * @param listener OtpViewListener
     */
    public void setListener(OtpViewListener listener) {
        this.listener = listener;
    }

    /**
     * Show processbar for steps
     * @param steps List
     */
    public void showSteps(List<String> steps) {
        stepProgressView.setStepNames(steps);
        stepProgressView.setCurrentStep(1);
        stepProgressGroup.setVisibility(VISIBLE);
    }

    /**
     * Get delivery method id
     * @return String
     */
    public String getDeliveryMethodId() {
        if (deliveryOptions == null) {
            return null;
        }
        // Delivery buttons get ids from 33 upward in array order, so the offset gives the array
        // index: a checked id of 34 gives 34 − 33 = 1. With nothing checked the group returns -1,
        // the index becomes -34, and null is returned.
        int index = deliveryGroup.getCheckedRadioButtonId() - 33;

        if (index < 0 || index >= deliveryOptions.length) {
            return null;
        }
        return deliveryOptions[index].getMethodId();
    }

    /**
     * Get selected id of phone
     * @return String
     */
    public String getPhoneNumberId() {
        if (phoneOptions == null) {
            return null;
        }
        // Same mapping with base 43: a checked id of 45 selects phoneOptions[2].
        int index = phoneNumberGroup.getCheckedRadioButtonId() - 43;

        if (index < 0 || index >= phoneOptions.length) {
            return null;
        }
        return phoneOptions[index].getMethodId();
    }

    /**
     * Set phone and delivery options
     * @param phoneOptions MethodOrOption[]
     * @param deliveryOptions MethodOrOption[]
     */
    public void setOptions(MethodOrOption[] phoneOptions, MethodOrOption[] deliveryOptions) {
        // Only stores the arrays; the radio buttons change on the next bindContent, and only if
        // both arrays are non-null.
        this.phoneOptions = phoneOptions;
        this.deliveryOptions = deliveryOptions;
    }

    /**
     * Get current phone
     * @return String
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    //////
    // flows
    //////

    /**
     * Show step progress for password fraud reset flow
     * @param config SypiConfig
     */
    public void showPasswordResetFraud(SypiConfig config) {
        if (config == null) {
            return;
        }
        // The fraud variants pass a null colorKey, so bindContent uses the default link color key.
        StepProgressView.applyPasswordResetNavStyle(stepProgressView, stepProgressGroup);
        bindContent(config, null, "password_reset_verification_otp_fraud_phone_number",
                "password_reset_verification_otp_fraud_phone_number_text");
    }

    /**
     * Show step progress for username fraud
     * @param config SypiConfig
     */
    public void showLookupUserIdFraud(SypiConfig config) {
        if (config == null) {
            return;
        }
        StepProgressView.applyLookupUserIdNavStyle(stepProgressView, stepProgressGroup);
        bindContent(config, null, "lookup_userid_verify_otp_fraud_phone_number",
                "lookup_userid_verify_otp_fraud_link_text");
    }

    /**
     * Show for registration fraud
     * @param config SypiConfig
     */
    public void showRegistrationFraud(SypiConfig config) {
        if (config == null) {
            return;
        }
        // Reapplies the constructor's step-label spacing and size after the registration nav
        // style, and makes the step bar visible.
        StepProgressView.applyUserRegistrationNavStyle(config, stepProgressView, stepProgressGroup);
        stepProgressView.setTextSpacing(1.0f);
        stepProgressView.setTextSize(13);
        stepProgressGroup.setVisibility(VISIBLE);

        bindContent(config, null, "user_registration_otp_fraud_phone_number",
                "user_registration_otp_fraud_link_text");

        // bindContent has already applied the default card_otp button texts and colors through
        // bindLabels. These registration bindings must come after it so they replace those
        // defaults.
        bindNextButton(config,
                "user_registration_continue_button_text",
                "user_registration_continue_button_color",
                "user_registration_continue_button_text_color"
        );

        bindCancelButton(config,
                "user_registration_cancel_button_text",
                "user_registration_cancel_button_color",
                "user_registration_cancel_button_text_color"
        );
    }

    /**
     * Show default text
     * @param config SypiConfig
     */
    public void showDefaultText(SypiConfig config) {
        // All keys are null, so each falls back to its card_otp default in bindContent.
        bindContent(config, null, null,
                null);
    }

    /**
     * Binding content
     * @param config SypiConfig
     * @param colorKey String
     * @param phoneKey String
     * @param labelKey String
     */
    public void bindContent(SypiConfig config,
                             String colorKey, String phoneKey,
                             String labelKey) {
        if (config == null) {
            return;
        }
        // Null or empty keys fall back to the card_otp defaults. The callers in this class always
        // pass null for colorKey.
        if (TextUtils.isEmpty(colorKey)) {
            colorKey = "card_otpcontact_pn_link_color";
        }

        if (TextUtils.isEmpty(phoneKey)) {
            phoneKey = "card_otpcontact_pn_text";
        }

        if (TextUtils.isEmpty(labelKey)) {
            labelKey = "card_otpphonenumberdisclaimer_label_text";
        }

        // Labels and default buttons come first, then the disclaimer, then the radio groups
        // rebuilt from the current option arrays.
        ColorHelper.setBackgroundColorFrom(this, "background_color");
        bindLabels(config);
        bindPhoneDisclaimer(config, colorKey, phoneKey, labelKey);
        rebuildRadioGroups();
    }

    /**
     * Binding labels and buttons
     * @param config SypiConfig
     */
    private void bindLabels(SypiConfig config) {

        // Each label falls back to a string resource when config has no value, then gets the
        // shared font color.
        phoneNumberLabel.setText(config.getStringOrResource("card_otpphonenumber_label_text",
                R.string.sypi_phoneNumberLabel));
        ColorHelper.applyFontColor(phoneNumberLabel);

        selectPhoneNumberLabel.setText(config.getStringOrResource("card_otpselectphonenumber_label_text",
                R.string.sypi_phoneNumberGroupTitle));
        ColorHelper.applyFontColor(selectPhoneNumberLabel);

        disclaimerLabel.setText(config.getStringOrResource("card_otpdisclaimer_label_text",
                R.string.sypi_phoneNumberGroupTitle));
        ColorHelper.applyFontColor(disclaimerLabel);

        deliveryMethodLabel.setText(config.getStringOrResource("card_otpdeliverymethod_label_text",
                R.string.sypi_deliveryGroupTitle));
        ColorHelper.applyFontColor(deliveryMethodLabel);

        bindNextButton(config,
                "card_otpnext_button_text",
                "card_otpnext_button_color",
                "card_otpnext_button_text_color"
        );

        bindCancelButton(config,
                "card_otpcancel_button_text",
                "card_otpcancel_button_color",
                "card_otpcancel_button_text_color"
        );
    }

    /**
     * Bind next button
     * @param config SypiConfig
     * @param textKey String
     * @param buttonColorKey String
     * @param fontColorKey String
     */
    public void bindNextButton(SypiConfig config, String textKey,
                                String buttonColorKey, String fontColorKey) {

        // An empty text key keeps the current text. Colors are applied only when both color keys
        // are given.
        if (!TextUtils.isEmpty(textKey)) {
            nextButton.setText(config.getStringOrResource(textKey, R.string.sypi_next));
        }
        if (!TextUtils.isEmpty(buttonColorKey) && !TextUtils.isEmpty(fontColorKey)) {
            ColorHelper.styleButton(nextButton, buttonColorKey, fontColorKey);
        }
    }

    /**
     * Binding cancel button
     * @param config SypiConfig
     * @param textKey String
     * @param buttonColorKey String
     * @param fontColorKey String
     */
    public void bindCancelButton(SypiConfig config, String textKey,
                               String buttonColorKey, String fontColorKey) {
        // Same rules as bindNextButton, but uses the secondary button style.
        if (!TextUtils.isEmpty(textKey)) {
            cancelButton.setText(config.getStringOrResource(textKey, R.string.sypi_cancel));
        }
        if (!TextUtils.isEmpty(buttonColorKey) && !TextUtils.isEmpty(fontColorKey)) {
            ColorHelper.styleSecondaryButton(cancelButton, buttonColorKey, fontColorKey);
        }
    }

    /**
     * Binding disclaimer text content
     * @param config SypiConfig
     * @param colorKey String
     * @param phoneKey String
     * @param labelKey String
     */
    private void bindPhoneDisclaimer(SypiConfig config, String colorKey,
                                      String phoneKey, String labelKey) {
        // Without disclaimer text, the label and phoneNumber keep their earlier values.
        String phoneAvailable = config.getString(labelKey);

        if (TextUtils.isEmpty(phoneAvailable)) {
            return;
        }

        phoneNumber = config.getString(phoneKey);
        // If there is no phone number, or the number does not appear in the text, the disclaimer
        // is shown as plain text without a link.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneDisclaimerLabel.setText(phoneAvailable);
            return;
        }

        // For example, text "Call 1234 now" with phone "1234" gives phoneIndex 5 and linkEnd 9, so
        // only characters 5 to 8 become the link.
        int phoneIndex = phoneAvailable.indexOf(phoneNumber);

        if (phoneIndex < 0) {
            phoneDisclaimerLabel.setText(phoneAvailable);
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(phoneAvailable);

        int len = builder.length();

        // The font color covers the whole text, and the link spans are layered over the phone
        // number range.
        builder.setSpan(new ForegroundColorSpan(ColorHelper.fontColor()),
                0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int linkColor = ColorHelper.linkColorValue(colorKey);

        int linkEnd = phoneIndex + phoneNumber.length();
        builder.setSpan(phoneLinkSpan, phoneIndex, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(linkColor),
                phoneIndex, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for taps on the ClickableSpan to reach its onClick.
        phoneDisclaimerLabel.setMovementMethod(LinkMovementMethod.getInstance());
        phoneDisclaimerLabel.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * rebuild radio groups
     */
    private void rebuildRadioGroups() {
        // Both arrays are needed; if either is null, both groups keep their current buttons.
        if (phoneOptions == null || deliveryOptions == null) {
            return;
        }

        RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        int radioColor = ColorHelper.buttonColorValue("card_otpoption_color");
        // Both states from ColorHelper.enabledStates get the same color, so the radio tint does
        // not change with state.
        ColorStateList colorStateList = new ColorStateList(ColorHelper.enabledStates,
                new int[]{radioColor, radioColor});

        // Old checks are cleared before the buttons are removed. removeAllViewsInLayout does not
        // request a layout itself, hence the explicit requestLayout calls.
        phoneNumberGroup.clearCheck();
        deliveryGroup.clearCheck();

        phoneNumberGroup.removeAllViewsInLayout();
        deliveryGroup.removeAllViewsInLayout();

        phoneNumberGroup.requestLayout();
        deliveryGroup.requestLayout();

        // Phone buttons get ids 43, 44 and so on in array order, which getPhoneNumberId reverses.
        // Each button gets its own copy of the layout params.
        int id = 43;
        for (MethodOrOption option : phoneOptions) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
            radioButton.setId(id++);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            radioButton.setText(option.getLabel());
            CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);
            phoneNumberGroup.addView(radioButton, new RadioGroup.LayoutParams(radioParams));
        }

        // The first phone option is selected by default.
        phoneNumberGroup.check(43);

        // Delivery buttons restart at 33, matching getDeliveryMethodId.
        id = 33;
        for (MethodOrOption option : deliveryOptions) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
            radioButton.setId(id++);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            radioButton.setText(option.getLabel());
            CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);

            deliveryGroup.addView(radioButton, new RadioGroup.LayoutParams(radioParams));
        }

        // The first delivery method is selected by default.
        deliveryGroup.check(33);
    }

    /**
     * Tapping the linked phone number in the disclaimer calls onPhoneNumberLinkClick.
     */
    private final ClickableSpan phoneLinkSpan = new ClickableSpan() {

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onPhoneNumberLinkClick();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The link is drawn without an underline, in highlightColor.
            ds.setUnderlineText(false);
            ds.setColor(highlightColor);
        }
    };

    private final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onNext();
            }
        }
    };

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };
}
