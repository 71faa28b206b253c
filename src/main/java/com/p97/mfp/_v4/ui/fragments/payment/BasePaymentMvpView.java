/*
 * View contract for payment screens that receive either a formatted balance or an error message.
 */
package com.p97.mfp._v4.ui.fragments.payment;

import com.p97.mfp._v4.ui.base.MVPView;

public interface BasePaymentMvpView extends MVPView {
    void setGiftCardBalance(String balance);

    void onBalanceFailed(String errorMsg);
}
