/*
 * Carries one payment method as values that cannot change: a logo bitmap, the wallet's id and
 * name, the pairing transaction id, and the card's last four digits. The constructor is
 * package-private, so only code in this package can create one; outside code can only read it.
 */
package com.sylatix.mp.checkout;

import android.graphics.Bitmap;

/**
 * A payment method added through the wallet: logo, wallet id and name, pairing transaction id and
 * the masked card number.
 */
public final class MasterpassPaymentMethod {

    private final Bitmap logo;
    private final String walletId;
    private final String walletName;
    private final String pairingTransactionId;
    private final String paymentMethodLastFourDigits;

    MasterpassPaymentMethod(Bitmap logo, String walletId, String walletName, String pairingTransactionId,
                            String paymentMethodLastFourDigits) {
        // Stores each value as it is passed in, with no null or format checks.
        this.logo = logo;
        this.walletId = walletId;
        this.walletName = walletName;
        this.pairingTransactionId = pairingTransactionId;
        this.paymentMethodLastFourDigits = paymentMethodLastFourDigits;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getWalletName() {
        return walletName;
    }

    public String getPairingTransactionId() {
        return pairingTransactionId;
    }

    public String getPaymentMethodLastFourDigits() {
        return paymentMethodLastFourDigits;
    }
}
