/*
 * Callbacks a presenter uses to hand the screen a token, an error or a wallet failure.
 */
package com.p97.mfp._v4.ui.fragments.qrcode;

import com.p97.mfp._v4.ui.base.MVPView;

public interface QrCodeMvpView extends MVPView {
    void showQrCode(String token);
    void showError(String title, String message);

    void techWalletError(String data);
}
