/*
 * Starts the web checkout screen and reports its outcome through a RequestCallback. execute reads
 * the request and merchant configuration from shared state and takes an optional wallet name and
 * programmatic flag from the init bundle. It then builds the wallet URL and launches the loader
 * activity with a result receiver. The receiver turns the activity's result code into callbacks.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class WebCheckoutLauncher extends BaseEventHandler {

    private final CheckoutState host;
    /**
     * Kept across calls: a null or empty init bundle leaves the previous value in place, and the
     * receiver reads it when the result arrives.
     */
    boolean programmaticWebCheckout;
    private static final String TAG = WebCheckoutLauncher.class.getSimpleName();

    WebCheckoutLauncher(CheckoutState host) {
        this.host = host;
    }

    @Override
    final void execute(String checkoutId, RequestCallback callback, Bundle initParams) {
        MasterpassCheckoutRequest request = Analytics.getInstance().state.checkoutRequest;
        MasterpassMerchantConfiguration merchantConfiguration = Analytics.getInstance().state.merchantConfiguration;

        String walletName = "masterpass";
        if (initParams != null && !initParams.isEmpty()) {
            String requestedWalletName = initParams.getString("walletName");
            if (requestedWalletName != null)
                walletName = requestedWalletName;
            programmaticWebCheckout = initParams.getBoolean("isProgrammaticWebCheckout");
        }
        String uri = WebWalletUrlBuilder.buildWebWalletUrl(host, merchantConfiguration, request);
        // Launches only for programmatic checkout or when the host's selectedIndex is not -1.
        // Otherwise the callback gets error 108 and no activity starts.
        if (programmaticWebCheckout || host.selectedIndex != -1) {
            // new Handler() uses the calling thread's Looper, so execute must run on a thread that
            // has one, and results arrive on that thread.
            ResultReceiver webCheckoutReceiver = new CheckoutResultReceiver(new Handler(), callback, walletName);
            Context context = host.merchantConfiguration.getContext();
            Intent intent = new Intent(context, WebLoaderActivity.class);
            // Needed because the configuration's context need not be an Activity, and starting an
            // activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("web_checkout", uri);
            intent.putExtra("checkoutReceiverListener", webCheckoutReceiver);
            context.startActivity(intent);
        } else {
            callback.onError(new MasterpassError(108, "Web Checkout is not enabled"));
        }
    }

    final class CheckoutResultReceiver extends ResultReceiver {

        final RequestCallback callback;
        final String walletName;

        CheckoutResultReceiver(Handler handler, RequestCallback callback, String walletName) {
            super(handler);
            this.callback = callback;
            this.walletName = walletName;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Code 0 reports success and then, for programmatic checkout, stores the wallet name.
            // Code 1 reports error 122. Any other code triggers no callback.
            if (resultCode == 0) {
                callback.onSuccess();
                if (programmaticWebCheckout)
                    Analytics.getInstance().walletName = walletName;
            }
            if (resultCode == 1)
                callback.onError(new MasterpassError(122, "Web browser not found"));
            super.onReceiveResult(resultCode, resultData);
        }
    }
}
