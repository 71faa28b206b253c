/*
 * Carries the fields of a wallet lookup request, each bound to a serialized key; only walletId can
 * be read elsewhere in the package.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

final class WalletLookupRequest {
    @Element(required = false)
    @SerializedName(name = "extensionPoint")
    private final Map<String, Object> extensionPoint = null;
    @SerializedName(name = "paymentCardDetails")
    private final PaymentCardDetails cardDetails;
    @SerializedName(name = "merchantCheckoutIdentifier")
    private final String checkoutIdentifier;
    @SerializedName(name = "preferredLanguage")
    private final String preferredLanguage;
    @SerializedName(name = "walletId")
    final String walletId;

    WalletLookupRequest(PaymentCardDetails paymentCardDetails, String checkoutId, String language, String walletId) {
        this.cardDetails = paymentCardDetails;
        this.checkoutIdentifier = checkoutId;
        this.preferredLanguage = language;
        this.walletId = walletId;
    }
}
