/*
 * View contract for the gift card delete screen; adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.delete;

import com.p97.mfp._v4.ui.base.MVPView;

public interface GiftCardDeleteCardMvpView extends MVPView {
}
