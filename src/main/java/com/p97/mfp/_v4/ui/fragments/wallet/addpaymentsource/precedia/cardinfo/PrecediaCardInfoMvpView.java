/*
 * Marks the view contract for the Precedia card info screen, adding nothing beyond
 * BaseCardInfoMvpView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;

public interface PrecediaCardInfoMvpView extends BaseCardInfoMvpView {
}
