/*
 * Launches a wallet app through an ACTION_VIEW intent. Its custom-scheme URI carries order options
 * as query parameters, and the result comes back under the caller's request code.
 */
package com.sylatix.walletintergrationsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WalletIntegration {
    private static boolean mEnableCardPayments = true;
    private static boolean isPreAuth = true;
    private static String merchant = "Merchant";
    private static boolean enableACHPayments = false;
    private static boolean mSkipWalletSelector = true;
    private static boolean mRequiresShipping = false;

    public WalletIntegration() {
    }

    public static void launchWalletWithDefaults(Activity activity, int launchCode) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // The values come from static fields that have no setters here, so every call builds the
        // same URI. The booleans are written as true or false text.
        i.setData(Uri.parse("paymentpartnerbank://order/?merchant=" + merchant + "&isPreAuth=" +
                isPreAuth + "&" +
                "enableachpayments=" +
                enableACHPayments + "&skipwalletselector=" + mSkipWalletSelector +
                "&enablecardpayments=" +
                mEnableCardPayments + "&requiresShipping=" + mRequiresShipping));
        // If no installed activity handles the scheme, startActivityForResult throws
        // ActivityNotFoundException.
        activity.startActivityForResult(i, launchCode);
    }
}
