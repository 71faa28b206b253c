/*
 * Adds nothing; all behaviour comes from BasePresenter for this confirmation view.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.loyaltyonly.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class DeleteLoyaltyOnlyCardPresenter extends BasePresenter<DeleteLoyaltyOnlyCardView> {
}
