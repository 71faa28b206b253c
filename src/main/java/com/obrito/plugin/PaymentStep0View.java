/*
 * Payment step view that shows the step-zero layout.
 */
package com.obrito.plugin;

import android.content.Context;

public final class PaymentStep0View extends PaymentStepView {

    public PaymentStep0View(Context context) {
        super(R.layout.sypi_payment_step0, context);
    }
}
