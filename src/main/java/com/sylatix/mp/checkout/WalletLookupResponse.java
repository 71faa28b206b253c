/*
 * Holds the wallet details from a lookup response and includes them in toString.
 */
package com.sylatix.mp.checkout;

class WalletLookupResponse {
    @SerializedName(name = "walletDetails")
    WalletDetails walletDetails;

    @Override
    public String toString() {
        return "WalletLookupResponse{" +
                "walletDetails=" + this.walletDetails +
                '}';
    }
}
