package com.sylatix.mp.checkout;

/**
 * A wallet remembered on the device (table WalletDetails): id, name, sign-in, forgot-password,
 * logo and checkout URLs and the masked user name.
 */
final class WalletInfo {
    final String walletId;
    final String walletName;
    final String signInUrl;
    final String forgotPasswordUrl;
    final String logoUrl;
    final String checkoutUrl;
    final String maskedUserName;
    String pairingAuthToken;

    WalletInfo(String walletId, String walletName, String signInUrl, String forgotPasswordUrl,
                String logoUrl, String checkoutUrl, String maskedUserName) {
        this.walletId = walletId;
        this.walletName = walletName;
        this.signInUrl = signInUrl;
        this.forgotPasswordUrl = forgotPasswordUrl;
        this.logoUrl = logoUrl;
        this.checkoutUrl = checkoutUrl;
        this.maskedUserName = maskedUserName;
    }
}
