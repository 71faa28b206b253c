/*
 * Reuses the step-0 payment layout and base behavior, but titles the screen for editing a payment.
 */
package com.obrito.plugin;

import android.content.Context;

public class EditPaymentView extends PaymentStepView {

    public EditPaymentView(Context context) {
        super(R.layout.sypi_payment_step0, context);
    }

    @Override
    public void refreshLabels() {
        super.refreshLabels();

        final SypiConfig config = SypiConfig.getInstance();
        // Runs after the base method has set the make-payment header, so this text replaces it.
        headerText.setText(config.getStringOrResource("pmt_edit_header_label_text",
                R.string.sypi_payments_edit));
    }
}
