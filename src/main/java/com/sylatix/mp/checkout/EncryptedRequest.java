/*
 * Bundles an encrypted payload with its data-encryption key, IV and wallet id. All fields are
 * final, so each request is fixed when constructed.
 */
package com.sylatix.mp.checkout;

class EncryptedRequest {

    private final String dataEncryptionKey;
    private final String dataEncryptionIV;
    private final String payload;
    private final String walletId;

    EncryptedRequest(String dataEncryptionKey, String dataEncryptionIV, String payload, String walletId) {
        this.dataEncryptionKey = dataEncryptionKey;
        this.dataEncryptionIV = dataEncryptionIV;
        this.payload = payload;
        this.walletId = walletId;
    }
}
