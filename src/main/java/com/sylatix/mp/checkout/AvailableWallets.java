/*
 * Holds one wallet's configuration as read from serialized data: its wallet and tenant ids, a
 * password policy, and per-environment groups of sign-in, forgot-password, privacy and terms URLs
 * keyed by string. The outer fields are private with getters. The nested URL holder's fields are
 * package-visible and read directly.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

class AvailableWallets {

    @SerializedName(
            name = "environments"
    )
    private Map<String, AvailableWallets.EnvironmentUrls> environments;
    @SerializedName(
            name = "passwordPolicy"
    )
    private PasswordPolicy passwordPolicy;
    @SerializedName(
            name = "tenantId"
    )
    private String tenantId;
    @SerializedName(
            name = "walletId"
    )
    private String walletId;

    /**
     * Returns the stored map itself, not a copy.
     */
    Map<String, AvailableWallets.EnvironmentUrls> getEnvironments() {
        return environments;
    }

    PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    String getTenantId() {
        return tenantId;
    }

    String getWalletId() {
        return walletId;
    }

    static final class EnvironmentUrls {

        @SerializedName(
                name = "signInUrl"
        )
        String signInUrl;
        @SerializedName(
                name = "forgotPasswordUrl"
        )
        String forgotPasswordUrl;
        @SerializedName(
                name = "privacyUrl"
        )
        String privacyUrl;
        @SerializedName(
                name = "tAndCUrl"
        )
        String tAndCUrl;
    }
}
