/*
 * Confirmation screen for removing a card. It gives BaseDeleteCardFragment a localized header, a
 * fresh presenter, and the tag of the card-info screen it belongs to. createInstance takes no
 * arguments.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.delete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.cardinfo.SynchronyCardInfoFragment;

public class DeleteSynchronyCardFragment extends BaseDeleteCardFragment<DeleteSynchronyCardPresenter>
        implements DeleteSynchronyCardMvpView {

    public static final String TAG = DeleteSynchronyCardFragment.class.getSimpleName();

    public static DeleteSynchronyCardFragment createInstance() {
        return new DeleteSynchronyCardFragment();
    }

    @Override
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }

    @Override
    protected DeleteSynchronyCardPresenter generatePresenter() {
        return new DeleteSynchronyCardPresenter();
    }

    /**
     * Returns SynchronyCardInfoFragment.TAG, which is that class's simple name, so the base class
     * can refer to the card-info screen.
     */
    @Override
    protected String getCardInfoFragmentTAG() {
        return SynchronyCardInfoFragment.TAG;
    }
}
