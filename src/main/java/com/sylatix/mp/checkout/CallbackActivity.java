/*
 * Everything happens in onCreate. It first relaunches WebLoaderActivity, then pulls ids from the
 * callback URI's query, reports either completion or an error to the analytics checkout callback,
 * and finishes.
 */
package com.sylatix.mp.checkout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Brings the web loader back to the front, reads the checkout or pairing data from the callback {@link Uri},
 * reports it to the registered checkout callback and finishes.
 */
public final class CallbackActivity extends AppCompatActivity {

    private final String tag = getClass().getSimpleName();


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, WebLoaderActivity.class);
        intent.putExtra("FROM_CALLBACK_KEY", true);
        // CLEAR_TOP with NEW_TASK clears activities above an existing WebLoaderActivity, and the
        // extra marks this launch as coming from a callback.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Expects the launching intent to carry a data URI.
        Uri callbackUri = getIntent().getData();
        String checkoutResource = callbackUri.getQueryParameter("checkout_resource_url");
        String pairingTransactionId = callbackUri.getQueryParameter("pairing_verifier");

        Bundle callbackBundle = null;
        String transactionId = null;
        if (checkoutResource != null) {
            // The transaction id is the last path segment: "a/checkout/9f2" gives "9f2". split
            // drops trailing empty strings, so "a/b/" gives "b".
            String[] checkoutParts = checkoutResource.split("/");
            int lastIndex = checkoutParts.length - 1;
            transactionId = checkoutParts[lastIndex];
        }

        Bundle pairingTransactionBundle = new Bundle();
        if (pairingTransactionId != null) {
            pairingTransactionBundle.putString("PairingTransactionId", pairingTransactionId);
            pairingTransactionBundle.putInt("flow", 4);
        }

        // When both ids are present this block runs last, so flow 1 overwrites flow 4 and the
        // bundle holds both ids.
        if (transactionId != null) {
            pairingTransactionBundle.putString("TransactionId", transactionId);
            pairingTransactionBundle.putInt("flow", 1);
        }
        callbackBundle = pairingTransactionBundle;
        // With neither id the bundle is empty. The error is 116 unless an interrupt error is
        // found, and it is reported only when the state is cancelled or there is no interrupt
        // error.
        if (transactionId == null && pairingTransactionId == null) {
            Analytics analytics = Analytics.getInstance();
            WalletCheckoutError walletCheckoutError = CheckoutUtil.getCheckoutInterrupt(callbackBundle).walletCheckoutError;
            MasterpassError checkoutError = walletCheckoutError == null ? new MasterpassError(116, "User selected cancel wallet")
                    : new MasterpassError(walletCheckoutError.getErrorCode(), walletCheckoutError.getErrorMessage());
            if (analytics.state.cancelled || walletCheckoutError == null) {
                analytics.checkoutCallback.onCheckoutError(checkoutError);
            }
        } else {
            Analytics.getInstance().checkoutCallback.onCheckoutComplete(CheckoutUtil.prepareCheckoutResponseBundle(callbackBundle));
        }
        finish();
    }
}
