package com.sylatix.mp.checkout;

/**
 * The wallet a registration created: its id, name and logo.
 */
final class WalletDetailsForRegistration {
    @SerializedName(name = "walletId")
    String walletId;
    @SerializedName(name = "walletName")
    String walletName;
    @SerializedName(name = "logoUrl")
    String logoUrl;
}
