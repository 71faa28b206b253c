/*
 * Read-only holder for wallet details; the annotations map each field to its key in the incoming
 * data, and no setters exist, so values come only from whatever fills those annotated fields.
 * Several getters are package-private, limiting URLs, wallet ID and card status to this package.
 */
package com.sylatix.mp.checkout;

class WalletDetails {

    @SerializedName(name = "walletId")
    private String walletId;

    @SerializedName(name = "walletName")
    private String walletName;

    @SerializedName(name = "logoUrl")
    private String logoUrl;

    @SerializedName(name = "termsAndConditionsUrl")
    private String termsAndConditionsUrl;

    @SerializedName(name = "privacyPolicyUrl")
    private String privacyPolicyUrl;

    @SerializedName(name = "loginUrl")
    private String loginUrl;

    @SerializedName(name = "cardVerificationStatus")
    private String cardVerificationStatus;

    /**
     * Nested object type; it stays null when the key is absent.
     */
    @SerializedName(name = "passwordPolicyDetails")
    private PasswordPolicy passwordPolicyDetails;

    @SerializedName(name = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public PasswordPolicy getPasswordPolicyDetails() {
        return passwordPolicyDetails;
    }

    String getCardVerificationStatus() {
        return cardVerificationStatus;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    String getWalletId() {
        return walletId;
    }

    public String getWalletName() {
        return walletName;
    }

    @Override
    public String toString() {
        // Omits walletName, loginUrl and description; only the two URL fields are quoted.
        return "WalletDetails{" +
                "walletId=" + walletId +
                ", logoUrl=" + logoUrl +
                ", termsAndConditionsUrl='" + termsAndConditionsUrl + '\'' +
                ", privacyPolicyUrl='" + privacyPolicyUrl + '\'' +
                ", passwordPolicy=" + passwordPolicyDetails + '\'' +
                ", cardVerificationStatus=" + cardVerificationStatus +
                '}';
    }
}
