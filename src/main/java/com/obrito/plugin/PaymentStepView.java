/*
 * Provides the shared payment-step screen: amount, date and source rows, an agreement text, and
 * Cancel and Next buttons, inflated from a caller-chosen layout that must contain the step-0 view
 * ids. Clicks on rows and buttons, and attachment to a window, are forwarded to a `StepListener`.
 * `refreshLabels` applies config text and colors, picks submit or next mode from the listener,
 * disables Next and clears the values. The listener should therefore be set before it, and values
 * bound after it. Subclasses override `refreshLabels` to change the header.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.text.DateFormat;
import java.util.Date;

public class PaymentStepView extends LinearLayout {
    protected TextView headerText;

    protected View amountLayout;
    protected TextView amountLabel;
    protected TextView amountText;
    protected View dateLayout;
    protected TextView dateLabel;
    protected TextView dateText;
    protected View sourceLayout;
    protected TextView sourceLabel;
    protected TextView sourceText;
    protected TextView agreementText;
    protected AppCompatButton cancelButton;
    protected AppCompatButton nextButton;
    protected View buttonSpace;

    protected StepListener listener;
    /**
     * Locale short date format from Android. It both writes `dateText` and parses it back in
     * `getDate`.
     */
    protected DateFormat dateFormat;

    public PaymentStepView(int layout, Context context) {
        super(context);
        inflateViews(layout, context);
    }

    /**
     * Every id looked up here must exist in the layout passed in, or the `bindClickListeners` call
     * below fails on a null view.
     */
    protected void inflateViews(int layout, Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        headerText = findViewById(R.id.sypi_payment_step0_text_make_payment);

        amountLayout = findViewById(R.id.sypi_payment_step0_layout_amount);
        amountLabel = findViewById(R.id.sypi_payment_step0_text_amount_label);
        amountText = findViewById(R.id.sypi_payment_step0_text_amount);
        dateLayout = findViewById(R.id.sypi_payment_step0_layout_date);
        dateLabel = findViewById(R.id.sypi_payment_step0_text_date_label);
        dateText = findViewById(R.id.sypi_payment_step0_text_date);
        sourceLayout = findViewById(R.id.sypi_payment_step0_layout_source);
        sourceLabel = findViewById(R.id.sypi_payment_step0_text_source_label);
        sourceText = findViewById(R.id.sypi_payment_step0_text_source);

        agreementText = findViewById(R.id.sypi_payment_step0_text_agreement);
        cancelButton = findViewById(R.id.sypi_payment_step0_button_cancel);
        nextButton = findViewById(R.id.sypi_payment_step0_button_next);
        buttonSpace = findViewById(R.id.sypi_payment_step0_space_buttons);

        dateFormat = android.text.format.DateFormat.getDateFormat(getContext());

        bindClickListeners();
    }

    /**
     * Each handler reads `listener` at click time, so a listener set after inflation still
     * receives clicks, and a null listener makes clicks do nothing.
     */
    protected void bindClickListeners() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextClick();
                }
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

        dateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateClick();
                }
            }
        });

        amountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAmountClick();
                }
            }
        });

        sourceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSourceClick();
                }
            }
        });
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds all labels and colors from the config. It resets the step to a blank, disabled
     * state, so any amount, source or date must be bound again afterwards.
     */
    public void refreshLabels() {
        final SypiConfig config = SypiConfig.getInstance();

        ColorHelper.setBackgroundColorFrom((View) headerText, "background_color_subnav");
        headerText.setText(config.getStringOrResource("pmt_makepayment_header_label_text",
                R.string.sypi_payments_make_payment));
        ColorHelper.applyFontColorKey(headerText, "font_color_subnav");

        ColorHelper.applyFontColorKey(amountLabel, "font_color");
        amountLabel.setText(config.getStringOrResource("pmt_amnt_label_text",
                R.string.sypi_payments_payment_amount));
        agreementText.setText(config.getString("pmt_bankauth_label_text"));
        ColorHelper.applyFontColorKey(amountText, "font_color");

        ColorHelper.applyFontColorKey(dateLabel, "font_color");
        dateLabel.setText(config.getStringOrResource("pmt_date_label_text",
                R.string.sypi_payments_payment_date));
        ColorHelper.applyFontColorKey(dateText, "font_color");

        ColorHelper.applyFontColorKey(sourceLabel, "font_color");
        sourceLabel.setText(config.getStringOrResource("pmt_source_label_text",
                R.string.sypi_payments_payment_source));
        ColorHelper.applyFontColorKey(sourceText, "font_color");

        ColorHelper.styleSecondaryButton(cancelButton, "pmt_cancel_button_color", "pmt_cancel_button_text_color");
        ColorHelper.styleButton(nextButton, "pmt_next_button_color", "pmt_next_button_text_color");

        cancelButton.setText(config.getStringOrResource("pmt_cancel_button_text",
                R.string.sypi_cancel));

        // Mode is read from the listener at this moment. Submit mode shows the agreement text and
        // a Submit label and hides the button spacer. Without a listener the view falls back to
        // next mode.
        if (listener != null && listener.isSubmitMode()) {
            agreementText.setVisibility(VISIBLE);
            buttonSpace.setVisibility(GONE);
            nextButton.setText(config.getStringOrResource("pmt_submit_button_text",
                    R.string.sypi_submit));
        } else {
            agreementText.setVisibility(GONE);
            buttonSpace.setVisibility(VISIBLE);
            nextButton.setText(config.getStringOrResource("pmt_next_button_text",
                    R.string.sypi_next));
        }

        // Next always starts disabled here, and the listener re-enables it through
        // `setNextButtonEnabled`.
        nextButton.setEnabled(false);

        amountText.setText("");
        sourceText.setText("");
        dateText.setText("");
    }

    /**
     * Runs on every attachment to a window, so `onAttached` can fire more than once for the same
     * view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttached();
        }
    }

    /**
     * Empty or null input leaves the current text unchanged. Otherwise "$" is prefixed, so "12.50"
     * is shown as "$12.50".
     */
    public void setAmountText(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return;
        }

        amountText.setText(String.format("$%s", amount));
    }

    /**
     * Returns the displayed text, including the "$" prefix or a placeholder, not a bare number.
     */
    public String getAmountText() {
        return amountText.getText().toString();
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /**
     * Null clears the date. A formatting failure is logged and leaves the previous text in place.
     */
    public void setDate(Date date) {
        if (date == null) {
            dateText.setText("");
            return;
        }

        try {
            dateText.setText(dateFormat.format(date));
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }
    }

    /**
     * Parses the displayed text with the same short date format. Empty or unparsable text is
     * logged and yields null. Because the format holds only a date, the returned value carries no
     * time of day.
     */
    public Date getDate() {
        Date date = null;
        try {
            date = dateFormat.parse(dateText.getText().toString());
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }

        return date;
    }

    /**
     * Null shows the amount and source placeholders and leaves the date as it was. Otherwise an
     * empty option id shows "Add new", an empty amount shows "Select amount", and the due date
     * goes through `setDate`, so a null due date clears the date text.
     */
    public void bindPayment(PaymentInfo paymentInfo) {
        if (paymentInfo == null) {
            amountText.setText("Select amount");
            sourceText.setText("Add new");
            return;
        }

        if (TextUtils.isEmpty(paymentInfo.getOptionId())) {
            sourceText.setText("Add new");
        } else {
            sourceText.setText(paymentInfo.getOptionId());
        }

        if (TextUtils.isEmpty(paymentInfo.getAmount())) {
            amountText.setText("Select amount");
        } else {
            setAmountText(paymentInfo.getAmount());
        }

        setDate(paymentInfo.getDueDate());
    }

    /**
     * Callbacks for a payment step. `isSubmitMode` is queried by `refreshLabels` to choose between
     * Submit and Next.
     */
    public interface StepListener {
        void onAttached();
        void onCancel();
        void onAmountClick();
        void onDateClick();
        void onSourceClick();
        void onNextClick();

        boolean isSubmitMode();
    }
}
