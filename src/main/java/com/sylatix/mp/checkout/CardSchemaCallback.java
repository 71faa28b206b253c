/*
 * Receives the card brand configuration during start-up and stores its brand bins in state, but
 * only while start-up is unfinished. A failure is only logged and does not fail start-up.
 */
package com.sylatix.mp.checkout;

import android.util.Log;

/**
 * Implements the raw ResultCallback, so onSuccess casts its argument to CardSchemaResponse.
 */
final class CardSchemaCallback implements ResultCallback {
    final Analytics manager;

    CardSchemaCallback(Analytics analytics) {
        this.manager = analytics;
    }

    @Override
    public final void onError(MasterpassError error) {
        Log.e(Analytics.TAG, "Unable to fetch card brand configuration");
    }

    @Override
    public final void onSuccess(Object data) {
        CardSchemaResponse response = (CardSchemaResponse) data;
        if (!this.manager.initFinished) {
            this.manager.state.paymentCards = response.cardSchema.getCardBrandBins();
        }

    }
}
