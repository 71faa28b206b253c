/*
 * Holds the wallet, checkout, user, token, device and pairing-info values sent in a pairing
 * request, assembled through the nested Builder. A Builder can start empty or from an existing
 * body, so selected fields can be replaced before build creates a new body.
 */
package com.sylatix.mp.checkout;

/**
 * Body of the MEX pairing request.
 */
final class PairingRequestBody {
    String walletId;
    String checkoutId;
    String userId;
    String accessToken;
    String deviceId;
    CheckoutInfo pairingInfo;
    String secureToken;

    PairingRequestBody() {
    }

    PairingRequestBody(Builder builder) {
        this.walletId = builder.walletId;
        this.checkoutId = builder.checkoutId;
        this.userId = builder.userId;
        this.accessToken = builder.accessToken;
        this.deviceId = builder.deviceId;
        this.pairingInfo = builder.pairingInfo;
        this.secureToken = builder.secureToken;
    }

    static final class Builder {
        String walletId;
        String checkoutId;
        String userId;
        String accessToken;
        String deviceId;
        CheckoutInfo pairingInfo;
        String secureToken;

        Builder() {
        }

        /**
         * A null source leaves all fields null instead of throwing; pairingInfo is copied by
         * reference, so both bodies share one CheckoutInfo.
         */
        Builder(PairingRequestBody source) {
            if (source != null) {
                this.walletId = source.walletId;
                this.checkoutId = source.checkoutId;
                this.userId = source.userId;
                this.accessToken = source.accessToken;
                this.deviceId = source.deviceId;
                this.pairingInfo = source.pairingInfo;
                this.secureToken = source.secureToken;
            }
        }

        final PairingRequestBody build() {
            return new PairingRequestBody(this);
        }
    }
}
