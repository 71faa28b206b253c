/*
 * Presenter for the gift card delete screen, adding nothing to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class GiftCardDeleteCardPresenter extends BasePresenter<GiftCardDeleteCardMvpView> {
}
