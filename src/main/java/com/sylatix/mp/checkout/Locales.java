package com.sylatix.mp.checkout;

/**
 * One locale entry of the switch settings and whether the wallet is remembered for it.
 */
final class Locales {
    @SerializedName(name = "locale")
    private String locale;
    @SerializedName(name = "rememberWallet")
    private boolean rememberWallet;

    String getLocale() {
        return locale;
    }

    boolean isRememberWallet() {
        return rememberWallet;
    }
}
