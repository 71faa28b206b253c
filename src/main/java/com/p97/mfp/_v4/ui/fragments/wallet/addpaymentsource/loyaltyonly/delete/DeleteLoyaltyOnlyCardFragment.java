/*
 * Confirmation screen for removing a loyalty-only card; it supplies BaseDeleteCardFragment with a
 * localized header and the TAG of LoyaltyOnlyCardInfoFragment.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.loyaltyonly.delete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.loyaltyonly.cardinfo.LoyaltyOnlyCardInfoFragment;

public class DeleteLoyaltyOnlyCardFragment extends BaseDeleteCardFragment<DeleteLoyaltyOnlyCardPresenter> implements DeleteLoyaltyOnlyCardView {
    public static final String TAG = DeleteLoyaltyOnlyCardFragment.class.getSimpleName();

    /**
     * No arguments are passed; nothing about the card reaches this fragment through the factory.
     */
    public static DeleteLoyaltyOnlyCardFragment createInstance() {
        return new DeleteLoyaltyOnlyCardFragment();
    }

    @Override
    protected DeleteLoyaltyOnlyCardPresenter generatePresenter() {
        return new DeleteLoyaltyOnlyCardPresenter();
    }

    @Override
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }

    @Override
    protected String getCardInfoFragmentTAG() {
        // Pairs with LoyaltyOnlyCardInfoFragment.getRemoveCardFragmentTAG, so each of the two
        // fragments names the other's TAG.
        return LoyaltyOnlyCardInfoFragment.TAG;
    }
}
