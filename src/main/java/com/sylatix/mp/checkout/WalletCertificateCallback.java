/*
 * Handles the wallet certificate download during start-up. The first certificate is parsed, its
 * public key stored in state and the raw text cached, then start-up completion is checked. A parse
 * failure, an error reply or a transport failure each report start-up error 125.
 */
package com.sylatix.mp.checkout;

import android.util.Log;

import java.security.cert.CertificateException;

final class WalletCertificateCallback implements NewServiceCallback {
    final Analytics manager;

    WalletCertificateCallback(Analytics analytics) {
        this.manager = analytics;
    }

    @Override
    public final void onResponse(Object data) {
        CertificateResponse response = (CertificateResponse) data;
        // Skipped once start-up has finished; after a failure, state is null.
        if (!this.manager.initFinished) {
            try {
                String certificate = response.certificates.get(0);
                this.manager.state.publicKey = CryptoUtils.parseCertificate(certificate).getPublicKey();
                // Cached only after parsing succeeds, so a certificate that fails to parse is
                // never stored.
                StringCache.putCachedString("KEY_WALLET_CERT", certificate);
                Analytics.setCertReady(this.manager);
                Analytics.checkInitComplete(this.manager);
            } catch (CertificateException ce) {
                Log.e(Analytics.TAG, ce.getMessage());
                Analytics.notifyInitError(this.manager, 125, "Downloaded wallet certificate is not valid");
            }

        }
    }

    @Override
    public final void onErrorResponse(Object data) {
        ErrorResponse error = (ErrorResponse) data;
        // Forwards only the first error's message.
        Analytics.notifyInitError(this.manager, 125, error.errors.get(0).message);
    }

    @Override
    public final void onFail(MasterpassError error) {
        Analytics.notifyInitError(this.manager, 125,
                "Failed to retrieve wallet certificate\n" + error.message());
    }
}
