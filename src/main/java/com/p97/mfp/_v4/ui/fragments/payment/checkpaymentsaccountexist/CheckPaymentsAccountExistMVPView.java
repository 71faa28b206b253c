/*
 * Callbacks the presenter uses to report the login outcome and to drive the fragment's progress
 * and message display.
 */
package com.p97.mfp._v4.ui.fragments.payment.checkpaymentsaccountexist;

import com.p97.mfp._v4.ui.base.MVPView;

interface CheckPaymentsAccountExistMVPView extends MVPView {

    void onLoyaltyLoginSuccess();

    void onLoyaltyLoginError();

    void showProgress();
    void hideProgress();
    void showMessage(String message);
}
