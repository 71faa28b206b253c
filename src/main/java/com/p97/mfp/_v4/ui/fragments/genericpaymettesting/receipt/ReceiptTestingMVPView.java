/*
 * Callbacks that ReceiptTestingPresenter uses to drive the receipt screen: show the response or an
 * error message, and toggle the progress indicator and the refresh button.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.receipt;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponseV4;

public interface ReceiptTestingMVPView extends MVPView {
    void showReceipt(GetPurchaseDetailsResponseV4 getPurchaseDetailsResponseV4);

    void updateProgress(boolean isInProgress);

    void showError(String message);

    void updateRefreshButton(boolean isEnabled);
}
