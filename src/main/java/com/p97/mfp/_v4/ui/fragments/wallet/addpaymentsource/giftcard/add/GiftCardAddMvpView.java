/*
 * View contract for the gift card add screen, identical to the Precedia add view.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddMvpView;

public interface GiftCardAddMvpView extends PrecediaAddMvpView {
}
