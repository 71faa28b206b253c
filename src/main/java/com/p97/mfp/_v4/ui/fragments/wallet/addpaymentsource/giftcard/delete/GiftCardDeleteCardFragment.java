/*
 * Gift-card variant of the delete-card confirmation screen. It gives BaseDeleteCardFragment an
 * empty presenter, the tag of the gift card info screen and a localized confirmation header.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.delete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.info.GiftCardInfoFragment;

public class GiftCardDeleteCardFragment extends BaseDeleteCardFragment<GiftCardDeleteCardPresenter>
        implements GiftCardDeleteCardMvpView {
    public static final String TAG = GiftCardDeleteCardFragment.class.getSimpleName();

    public static GiftCardDeleteCardFragment newInstance() {
        return new GiftCardDeleteCardFragment();
    }

    @Override
    protected GiftCardDeleteCardPresenter generatePresenter() {
        return new GiftCardDeleteCardPresenter();
    }

    @Override
    protected String getCardInfoFragmentTAG() {
        // Must equal GiftCardInfoFragment.TAG, which is a fully qualified class name, while this
        // class's own TAG is the simple name.
        return GiftCardInfoFragment.TAG;
    }

    @Override
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }
}
