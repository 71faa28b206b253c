/*
 * Delete confirmation for a bim card. It supplies an empty presenter and a localized header, and
 * it names BIMCardInfoFragment as its card-info screen, which in turn creates it through
 * generateRemoveCardFragment.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.delete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.cardinfo.BIMCardInfoFragment;

public class DeleteBIMCardFragment extends BaseDeleteCardFragment<DeleteBIMCardPresenter> implements DeleteBIMCardView {
    public final static String TAG = DeleteBIMCardFragment.class.getSimpleName();

    @Override
    protected DeleteBIMCardPresenter generatePresenter() {
        return new DeleteBIMCardPresenter();
    }

    public static DeleteBIMCardFragment createInstance() {
        return new DeleteBIMCardFragment();
    }

    @Override
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }

    @Override
    protected String getCardInfoFragmentTAG() {
        // Returns BIMCardInfoFragment's simple class name, which mirrors that class's
        // getRemoveCardFragmentTAG returning this class's TAG.
        return BIMCardInfoFragment.TAG;
    }
}
