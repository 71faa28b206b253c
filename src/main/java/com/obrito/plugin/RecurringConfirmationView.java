/*
 * Shows the confirmation for a scheduled recurring payment: a thanks header, the scheduled-payment
 * text and the confirmation number. The constructor inflates and binds the views. applyStrings
 * colors them and sets the header, label and button texts from SypiConfig, and showConfirmation
 * fills in the two values it is given. The back button calls the listener's onDone once
 * setListener has supplied one, and each attach to a window announces the header for
 * accessibility.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * This layout displays recurring payment confirmation
 */
public class RecurringConfirmationView extends RelativeLayout {

    /**
     * Null until setListener is called; clicks before then do nothing.
     */
    private PaymentDetailsPresenter listener;

    private TextView thanksText;
    private TextView scheduledText;
    private TextView confirmationLabel;
    private TextView confirmationText;
    private AppCompatButton paymentsButton;

    public RecurringConfirmationView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_payment_rc_confirmation, this, true);

        thanksText = findViewById(R.id.sypi_payment_rc_confirmation_text_thanks);
        scheduledText = findViewById(R.id.sypi_payment_rc_confirmation_text_scheduled);
        confirmationLabel = findViewById(R.id.sypi_payment_rc_confirmation_text_confirmation_label);
        confirmationText = findViewById(R.id.sypi_payment_rc_confirmation_text_confirmation);
        paymentsButton = findViewById(R.id.sypi_payment_rc_confirmation_button_payments);
        paymentsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
    }
    public void setListener(PaymentDetailsPresenter listener) {
        this.listener = listener;
    }

    public void applyStrings() {
        SypiConfig sypiConfig = SypiConfig.getInstance();
        ColorHelper.applyFontColorKey(scheduledText, "font_color");
        ColorHelper.applyFontColorKey(confirmationText, "font_color");
        paymentsButton.setText(sypiConfig.getStringOrResource("pmt_backtoaccount_button_text", R.string.sypi_back_to_payments));
        ColorHelper.styleButtonWithKeys(paymentsButton, "pmt_backtoaccount_button_color", "pmt_backtoaccount_button_text_color", "button_color", "button_font_color");

        ColorHelper.applyFontColorKey(thanksText, "font_color");
        thanksText.setText(sypiConfig.getString("pmt_confirmation_header_label_text"));

        ColorHelper.applyFontColorKey(confirmationLabel, "font_color");
        confirmationLabel.setText(sypiConfig.getStringOrResource("pmt_confnum_label_text", R.string.sypi_payments_confirmation_number));
    }

    /**
     * The parameters share the field names, so the fields are reached through this.
     */
    public void showConfirmation(String scheduledText, String confirmationText) {
        this.scheduledText.setText(scheduledText);
        this.confirmationText.setText(confirmationText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        announceHeader();
    }

    /**
     * Speaks the same configured header that applyStrings places in thanksText, once per attach.
     */
    private void announceHeader() {
        SypiConfig sypiConfig = SypiConfig.getInstance();
        String headerText = sypiConfig.getString("pmt_confirmation_header_label_text");
        thanksText.announceForAccessibility(headerText);
    }
}
