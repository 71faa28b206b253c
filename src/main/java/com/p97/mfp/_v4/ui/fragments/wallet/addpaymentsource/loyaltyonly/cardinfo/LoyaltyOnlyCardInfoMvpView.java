package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.loyaltyonly.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;

/**
 * Marker view type for the loyalty-only card-info presenter.
 */
public interface LoyaltyOnlyCardInfoMvpView extends BaseCardInfoMvpView {
}
