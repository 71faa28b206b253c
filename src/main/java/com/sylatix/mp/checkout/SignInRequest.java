/*
 * Request body for password sign-in, filled field by field by SignInPresenter; each field's
 * serialized name comes from its annotation.
 */
package com.sylatix.mp.checkout;

final class SignInRequest {
    @SerializedName(name = "merchantAppInstanceId")
    String merchantAppInstanceId;
    @SerializedName(name = "walletId")
    String walletId;
    @SerializedName(name = "preferredLanguage")
    String preferredLanguage;
    @SerializedName(name = "userDetails")
    UserCredentials userDetails;
    @SerializedName(name = "termsAndConditionsAccepted")
    boolean termsAndConditionsAccepted;
    @SerializedName(name = "merchantCheckoutIdentifier")
    String merchantCheckoutIdentifier;
}
