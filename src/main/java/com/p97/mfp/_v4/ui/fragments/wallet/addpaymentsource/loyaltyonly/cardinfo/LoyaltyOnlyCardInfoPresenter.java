package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.loyaltyonly.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

/**
 * Adds nothing to the base presenter; it only binds the generic view type.
 */
public class LoyaltyOnlyCardInfoPresenter extends BaseCardInfoPresenter<LoyaltyOnlyCardInfoMvpView> {
}
