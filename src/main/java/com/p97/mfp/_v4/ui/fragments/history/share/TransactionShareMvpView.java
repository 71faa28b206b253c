/*
 * Callbacks the share presenter drives while emailing a receipt: loading, success or error.
 */
package com.p97.mfp._v4.ui.fragments.history.share;

import com.p97.mfp._v4.ui.base.MVPView;

interface TransactionShareMvpView extends MVPView {
    public void showLoading();
    public void hideLoading();
    void showSuccess();
    public void showError(String title, String message);
}
