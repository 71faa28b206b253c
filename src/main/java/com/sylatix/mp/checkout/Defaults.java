/*
 * Holds the rememberWallet setting, read and written under the serialized name rememberWallet.
 */
package com.sylatix.mp.checkout;

/**
 * Default attributes and setter/getter methods.
 */

class Defaults {

    @SerializedName(name = "rememberWallet")
    private boolean rememberWallet;

    boolean isRememberWallet() {
        return rememberWallet;
    }

    void setRememberWallet(boolean rememberWallet) {
        this.rememberWallet = rememberWallet;
    }
}
