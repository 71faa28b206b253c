/*
 * Builds a radio-button list of payment options and lets the user type a custom amount for the
 * option whose value is empty. populate must run after construction. It inflates one radio per
 * option, tags each radio with its PaymentOption and remembers the custom option and its radio,
 * which the text watcher then updates as the user types. AmountDialogFactory creates and populates
 * this view. When the select button is pressed, it reads the checked radio back through its tag
 * and posts the result as a PaymentInfo for the AMOUNT_SELECT step.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.TintableCompoundButton;

import java.text.DecimalFormat;
import java.util.List;

/**
 * This layout lets the user choose a payment amount from a list or enter a custom one.
 */
public class PaymentAmountsView extends LinearLayout {

    /**
     * Groups thousands and always shows two decimals, so 1234.5 becomes "1,234.50"; only
     * formatInput uses it, for the custom amount.
     */
    private final DecimalFormat amountFormat = new DecimalFormat("###,##0.00");
    private RadioGroup amountGroup;
    private EditText customEdit;
    private AppCompatRadioButton customRadio;
    private List<PaymentOption> amounts;
    /**
     * The option with an empty value, found by populate; it stays null when no option has one, and
     * then no carried amount is shown.
     */
    private PaymentOption customAmount;

    public PaymentAmountsView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.sypi_payment_dialog_amounts, this, true);

        amountGroup = findViewById(R.id.sypi_payment_dialog_amounts_list);
        customEdit = findViewById(R.id.sypi_payment_dialog_amounts_edittext_custom);
        // customTextWatcher is already non-null here because field initializers run before the
        // constructor body.
        customEdit.setFilters(new InputFilter[] { new AmountInputFilter() });
        customEdit.addTextChangedListener(customTextWatcher);
    }

    /**
     * Adds one radio per option and checks the one at selectedIndex. amount is a prior custom
     * value and survives only when selectedIndex points at the custom option. A null or empty list
     * leaves the view with no choices, and each call appends radios to the group without removing
     * earlier ones.
     */
    public void populate(List<PaymentOption> amounts, int selectedIndex, String amount) {
        if(amounts == null || amounts.isEmpty()) {
            return;
        }

        this.amounts = amounts;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        customAmount = null;
        // Stays -2 when no option has an empty value, a number no loop index can equal.
        int customIndex = -2;
        for (int i = 0, count = this.amounts.size(); i < count; i++) {
            AppCompatRadioButton choice = (AppCompatRadioButton) inflater.inflate(
                    R.layout.sypi_payment_dialog_amounts_amount, this, false);
            // Option i gets id i + 1000, so the select button can find the radio again from the id
            // the group reports as checked.
            choice.setId(i + 1000);
            ColorHelper.applyTint((TintableCompoundButton) choice);
            PaymentOption option = this.amounts.get(i);
            String amountValue = option.getValue();
            choice.setText(formatAmount(amountValue, option.getDescription()));
            choice.setTag(option);
            amountGroup.addView(choice);

            if(i == selectedIndex) {
                choice.setChecked(true);
            }

            // An empty value marks the custom-entry option; if several options have one, the last
            // of them wins.
            if(TextUtils.isEmpty(amountValue)) {
                customRadio = choice;
                customAmount = option;
                customIndex = i;
            }
        }

        // Drops the carried amount unless the preselected radio is the custom one.
        if(selectedIndex != customIndex) {
            amount = "";
        }

        if(!TextUtils.isEmpty(amount) && customAmount != null) {
            // Keeps only digits and dots, so "$1,234.50" becomes "1234.50" in the edit text.
            String strippedAmount = amount.replaceAll("[^\\.\\d]", ""); //remove non-numeric chars
            // Setting the text fires customTextWatcher, which checks the custom radio and relabels
            // it; the next line then replaces that label with one built from the unstripped
            // amount.
            customEdit.setText(strippedAmount);
            customRadio.setText(formatAmount(amount, customAmount.getDescription()));
        }
    }

    /**
     * Builds a two-line label: "$" plus the amount in bold, a line break, then the description in
     * the small text size. For "25.00" and "Minimum" the bold span covers 0 to 6 and the size span
     * runs from 7 to the end. An empty amount shows as "$0.00".
     */
    private SpannableString formatAmount(String amount, String description) {
        String amountValue = TextUtils.isEmpty(amount)?"0.00":amount;
        String amountWholeValue = String.format("$%s", amountValue);
        SpannableString spannableString = new SpannableString(amountWholeValue + "\n" + description);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, amountWholeValue.length(), 0);

        int startDescription = amountWholeValue.length() + 1;
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sypi_text_s)),
                startDescription, spannableString.length(), 0);

        return spannableString;
    }

    /**
     * Keeps the custom radio in step with the edit text: typing selects it, and its label follows
     * the formatted input.
     */
    private final TextWatcher customTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(customRadio == null) {
                return;
            }

            // Only non-empty text selects the custom radio; clearing the field leaves the current
            // choice as it is.
            if(s.length() > 0) {
                customRadio.setChecked(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any failure while relabelling, including a missing custom option, is caught, so it
            // does not propagate out of the watcher.
            try {
                String value = formatInput(s.toString());
                customRadio.setText(formatAmount(value, customAmount.getDescription()));
            }
            catch(Throwable t) {
                // TODO log with format exception
            }
        }
    };

    /**
     * Turns typed text into a display amount. Empty text or a lone dot becomes "0.00", and a
     * parseable number goes through amountFormat, so "1234.5" gives "1,234.50". Text that does not
     * parse is returned unchanged.
     */
    String formatInput(String value) {
        if(TextUtils.isEmpty(value) || ".".equalsIgnoreCase(value)) {
            value = "0.00";
        }

        try {
            Double amountValue = Double.parseDouble(value);
            value = amountFormat.format(amountValue);
        } catch (Throwable t) {
            // TODO log with format exception
        }

        return value;
    }

    /**
     * Holds the arguments the amount dialog needs until build is called with a Context.
     */
    public static class AmountDialogFactory implements EventBus.DialogBuilder {

        final String title;
        final List<PaymentOption> amounts;
        final int selectedIndex;
        final String selectedValue;

        public AmountDialogFactory(String title, List<PaymentOption> amounts, int initialIndex, String initialValue) {
            this.title = title;
            this.amounts = amounts;
            this.selectedIndex = initialIndex;
            this.selectedValue = initialValue;
        }

        @Override
        public Dialog build(final Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            SypiConfig config = SypiConfig.getInstance();
            builder.setTitle(config.getStringOrResource("pmt_scheduleamnt_header_label_text", R.string.sypi_payments_select_amount));

            final PaymentAmountsView amountsView = new PaymentAmountsView(context);
            amountsView.populate(amounts, selectedIndex, selectedValue);

            builder.setView(amountsView);
            builder.setNegativeButton(R.string.sypi_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PluginUtils.hideKeyboard();
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.sypi_select, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // -1 means no radio is checked, so nothing is posted.
                    int checkedId = amountsView.amountGroup.getCheckedRadioButtonId();
                    if(checkedId == -1) {
                        return;
                    }

                    // Uses the i + 1000 id assigned in populate; the radio's tag carries its
                    // PaymentOption.
                    AppCompatRadioButton selected = amountsView.findViewById(checkedId);
                    if(selected == null) {
                        throw new IllegalStateException();
                    }

                    PaymentOption selectedAmount = (PaymentOption) selected.getTag();
                    if(selectedAmount == null) {
                        throw new IllegalStateException();
                    }

                    PaymentInfo info = new PaymentInfo();
                    info.setPaymentMethod(selectedAmount);

                    // The custom option's amount comes from the edit text through formatInput, so
                    // "1234.5" is posted as "1,234.50"; every other option posts its own value.
                    if(selected == amountsView.customRadio) {
                        String customText = amountsView.customEdit.getText().toString();
                        info.setAmount(TextUtils.isEmpty(customText) ? "" : amountsView.formatInput(customText));
                    }
                    else {
                        info.setAmount(selectedAmount.getValue());
                    }

                    // An empty amount, such as the custom option with nothing typed, posts
                    // nothing.
                    if(TextUtils.isEmpty(info.getAmount())) {
                        return;
                    }

                    EventBus.post(PaymentManager.PaymentStep.AMOUNT_SELECT, info);
                    dialog.dismiss();
                }
            });
            return builder.create();
        }
    }
}
