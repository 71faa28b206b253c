/*
 * Confirmation screen for removing a Precedia card. It supplies the localized header text and a
 * presenter with no logic of its own. It also returns PrecediaCardInfoFragment's tag, which pairs
 * it with the card info screen that creates it through generateRemoveCardFragment.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.delete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo.PrecediaCardInfoFragment;

public class DeletePrecediaCardFragment extends BaseDeleteCardFragment<DeletePrecediaCardPresenter> implements DeletePrecediaCardView {

    public static final String TAG = DeletePrecediaCardFragment.class.getSimpleName();

    public static DeletePrecediaCardFragment createInstance() {
        return new DeletePrecediaCardFragment();
    }

    @Override
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }

    @Override
    protected DeletePrecediaCardPresenter generatePresenter() {
        return new DeletePrecediaCardPresenter();
    }

    @Override
    protected String getCardInfoFragmentTAG() {
        return PrecediaCardInfoFragment.TAG;
    }
}
