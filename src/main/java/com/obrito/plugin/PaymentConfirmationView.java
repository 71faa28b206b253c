/*
 * Shows the result of a one-time payment: the account ending, email, confirmation number, today's
 * date as the requested date, the payment's due date, its source and its amount. The constructor
 * inflates the layout and binds each field. applyStrings styles the texts and sets the labels, and
 * showConfirmation fills in the values. The back-to-payments button forwards to the listener's
 * onBack once setListener has supplied one, and each attach to a window announces the confirmation
 * header for accessibility.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.model.Gen5Account;

import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * This layout displays payment confirmation
 */
public class PaymentConfirmationView extends RelativeLayout {

    /**
     * May stay null, in which case button clicks are ignored.
     */
    private PaymentReviewPresenter listener;

    private TextView thanksText;
    private TextView emailText;
    private TextView confirmationLabel;
    private TextView confirmationText;

    private TextView payToLabel;
    private TextView payToText;
    private TextView requestedDateLabel;
    private TextView requestedDateText;
    private TextView amountLabel;
    private TextView amountText;
    private TextView dateLabel;
    private TextView dateText;
    private TextView sourceLabel;
    private TextView sourceText;

    private AppCompatButton paymentsButton;

    /**
     * Follows the device's locale and date settings and is used for both dates shown.
     */
    private DateFormat dateFormat;

    public PaymentConfirmationView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sypi_payment_ps_confirmation, this, true);

        thanksText = findViewById(R.id.sypi_payment_ps_confirmation_text_thanks);
        emailText = findViewById(R.id.sypi_payment_ps_confirmation_text_email);

        confirmationLabel = findViewById(R.id.sypi_payment_ps_confirmation_text_confirmation_label);
        confirmationText = findViewById(R.id.sypi_payment_ps_confirmation_text_confirmation);

        payToLabel = findViewById(R.id.sypi_payment_ps_confirmation_text_pay_to_label);
        payToText = findViewById(R.id.sypi_payment_ps_confirmation_text_pay_to);
        requestedDateLabel = findViewById(R.id.sypi_payment_ps_confirmation_text_requested_date_label);
        requestedDateText = findViewById(R.id.sypi_payment_ps_confirmation_text_requested_date);
        amountLabel = findViewById(R.id.sypi_payment_ps_confirmation_text_amount_label);
        amountText = findViewById(R.id.sypi_payment_ps_confirmation_text_amount);
        dateLabel = findViewById(R.id.sypi_payment_ps_confirmation_text_date_label);
        dateText = findViewById(R.id.sypi_payment_ps_confirmation_text_date);
        sourceLabel = findViewById(R.id.sypi_payment_ps_confirmation_text_source_label);
        sourceText = findViewById(R.id.sypi_payment_ps_confirmation_text_source);

        paymentsButton = findViewById(R.id.sypi_payment_ps_confirmation_button_payments);

        dateFormat = android.text.format.DateFormat.getDateFormat(context);

        paymentsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }

    public void setListener(PaymentReviewPresenter listener) {
        this.listener = listener;
    }

    /**
     * Colors every text with the font_color key and sets the header and label texts from
     * SypiConfig keys, each paired with a string resource.
     */
    public void applyStrings() {
        SypiConfig sypiConfig = SypiConfig.getInstance();
        ColorHelper.applyFontColorKey(thanksText, "font_color");
        thanksText.setText(sypiConfig.getString("pmt_confirmation_header_label_text"));

        ColorHelper.applyFontColorKey(confirmationText, "font_color");
        ColorHelper.applyFontColorKey(emailText, "font_color");
        ColorHelper.applyFontColorKey(confirmationLabel, "font_color");
        confirmationLabel.setText(sypiConfig.getStringOrResource("pmt_confnum_label_text", R.string.sypi_payments_confirmation_number));

        ColorHelper.applyFontColorKey(payToLabel, "font_color");
        payToLabel.setText(sypiConfig.getStringOrResource("pmt_payto_label_text", R.string.sypi_payments_pay_to));
        ColorHelper.applyFontColorKey(payToText, "font_color");
        ColorHelper.applyFontColorKey(requestedDateLabel, "font_color");
        requestedDateLabel.setText(sypiConfig.getStringOrResource("pmt_requestdate_label_text", R.string.sypi_payments_requested_date));
        ColorHelper.applyFontColorKey(requestedDateText, "font_color");
        ColorHelper.applyFontColorKey(amountLabel, "font_color");
        amountLabel.setText(sypiConfig.getStringOrResource("pmt_amnt_label_text", R.string.sypi_payments_payment_amount));
        ColorHelper.applyFontColorKey(amountText, "font_color");
        ColorHelper.applyFontColorKey(dateLabel, "font_color");
        dateLabel.setText(sypiConfig.getStringOrResource("pmt_date_label_text", R.string.sypi_payments_payment_date));
        ColorHelper.applyFontColorKey(dateText, "font_color");
        ColorHelper.applyFontColorKey(sourceLabel, "font_color");
        sourceLabel.setText(sypiConfig.getStringOrResource("pmt_source_label_text", R.string.sypi_payments_payment_source));
        ColorHelper.applyFontColorKey(sourceText, "font_color");

        // The button-specific color keys are passed first, followed by the general button_color
        // and button_font_color keys.
        ColorHelper.styleButtonWithKeys(paymentsButton, "pmt_backtoaccount_button_color", "pmt_backtoaccount_button_text_color", "button_color", "button_font_color");
        paymentsButton.setText(sypiConfig.getStringOrResource("pmt_backtoaccount_button_text", R.string.sypi_back_to_payments));
    }

    /**
     * paymentInfo must be non-null because its due date, option id and amount are read
     * unconditionally. account may be null, which gives an empty account ending.
     */
    public void showConfirmation(SynchronyCore core, Gen5Account account, PaymentInfo paymentInfo, String email,
                                 String confirmationNumber) {
        String accountEnding = "";
        if(account != null) {
            accountEnding = account.getAccountEnding();
            // Keeps only the last whitespace-separated token, so "Ending in 1234" becomes "1234";
            // a blank ending yields no token and is left as it was.
            StringTokenizer tok = new StringTokenizer(accountEnding);
            while (tok.hasMoreTokens()) {
                accountEnding = tok.nextToken();
            }
        }

        // The resource string serves as a format pattern, with the account ending as its one
        // argument.
        payToText.setText(String.format(getContext().getString(R.string.sypi_account_ending_in_x), accountEnding));
        emailText.setText(email);
        confirmationText.setText(confirmationNumber);
        // The requested date is the moment the confirmation is shown, not a value from
        // paymentInfo.
        requestedDateText.setText(dateFormat.format(new Date()));
        dateText.setText(dateFormat.format(paymentInfo.getDueDate()));
        sourceText.setText(paymentInfo.getOptionId());
        // Shows the stored amount with a "$" prefix, so "1,234.50" appears as "$1,234.50".
        amountText.setText(String.format("$%s", paymentInfo.getAmount()));
    }

    /**
     * Runs on every attach, so re-adding the view repeats the announcement.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        announceHeader();
    }

    private void announceHeader() {
        SypiConfig sypiConfig = SypiConfig.getInstance();
        // Reads the same key that applyStrings puts into thanksText, so the spoken text matches
        // the visible header.
        String headerText = sypiConfig.getString("pmt_confirmation_header_label_text");
        thanksText.announceForAccessibility(headerText);
    }

}
