/*
 * Confirmation screen for removing a mock card. It gives the base delete fragment a localized
 * header, a presenter with no behavior of its own, and MockCardInfoFragment.TAG.
 * MockCardInfoFragment creates this screen and refers to it by this class's TAG, and this screen
 * refers back by that tag.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.delete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.cardinfo.MockCardInfoFragment;

public class DeleteMockCardFragment extends BaseDeleteCardFragment<DeleteMockCardPresenter>
        implements DeleteMockCardView {

    public static final String TAG = DeleteMockCardFragment.class.getSimpleName();

    public static DeleteMockCardFragment createInstance() {
        return new DeleteMockCardFragment();
    }

    @Override
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }

    @Override
    protected DeleteMockCardPresenter generatePresenter() {
        return new DeleteMockCardPresenter();
    }

    @Override
    protected String getCardInfoFragmentTAG() {
        return MockCardInfoFragment.TAG;
    }
}
