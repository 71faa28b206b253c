/*
 * View contract for the gift card info screen, adding the two balance result callbacks.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.info;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;

public interface GiftCardInfoMvpView extends BaseCardInfoMvpView {
    void onBalanceFailed(String errMsg);
    void showBalance(String balance);
}
