/*
 * Holds the body of a card-adding request as immutable fields, each mapped to a wire name by
 * SerializedName. The constructor fills every field except extensionPoint, which it always sets to
 * null.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

final class AddCardRequest {

    @SuppressWarnings("WeakerAccess")
    @SerializedName(name = "walletId")
    final String walletId;
    private static final String TAG = AddCardRequest.class.getSimpleName();
    @SerializedName(name = "cartId")
    private final String cartId;
    @SerializedName(name = "amount")
    private final Amount2 amount;
    @SerializedName(name = "merchantCheckoutIdentifier")
    private final String merchantCheckoutIdentifier;
    @SerializedName(name = "secureToken")
    private final String secureToken;
    @SerializedName(name = "merchantAppInstanceId")
    private final String merchantAppInstanceId;
    @SerializedName(name = "preferredLanguage")
    private final String preferredLanguage;
    @SerializedName(name = "paymentCardDetails")
    private final PaymentCardDetails paymentCardDetails;

    /**
     * Marked optional with required = false; since the field is final and only the constructor
     * assigns it, this class never gives it a value other than null.
     */
    @Element(required = false)
    @SerializedName(name = "extensionPoint")
    private final Map<String, Object> extensionPoint;


    /**
     * Arguments are positional and six are Strings, so callers must follow this order
     * (merchantAppInstanceId, preferredLanguage, walletId, secureToken, then
     * merchantCheckoutIdentifier and cartId); swapping two Strings still compiles and sends each
     * value under the other's name.
     */
    AddCardRequest(final PaymentCardDetails paymentCardDetails,
                     final String merchantAppInstanceId, final String preferredLanguage,
                     final String walletId, final String secureToken, final Amount2 amount,
                     final String merchantCheckoutIdentifier, final String cartId) {
        this.paymentCardDetails = paymentCardDetails;
        this.merchantAppInstanceId = merchantAppInstanceId;
        this.preferredLanguage = preferredLanguage;
        this.walletId = walletId;
        this.secureToken = secureToken;
        this.extensionPoint = null;
        this.amount = amount;
        this.cartId = cartId;
        this.merchantCheckoutIdentifier = merchantCheckoutIdentifier;
    }
}
