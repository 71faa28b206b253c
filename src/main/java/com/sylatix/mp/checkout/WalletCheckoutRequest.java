/*
 * Mutable request body filled by direct field assignment; any field not set stays at its default,
 * null for Strings and false for termsAndConditionsAccepted.
 */
package com.sylatix.mp.checkout;

@SuppressWarnings("WeakerAccess")
final class WalletCheckoutRequest {

    @SerializedName(name = "walletId")
    String walletId;

    @SerializedName(name = "preferredLanguage")
    String preferredLanguage;

    @SerializedName(name = "merchantCheckoutIdentifier")
    String merchantCheckoutIdentifier;

    @SerializedName(name = "termsAndConditionsAccepted")
    boolean termsAndConditionsAccepted;

    @SerializedName(name = "pin")
    String pin;

    @SerializedName(name = "merchantAppInstanceId")
    String merchantAppInstanceId;
    @SerializedName(name = "userId")
    String userId;
}
