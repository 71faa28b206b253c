/*
 * Reuses the Precedia add-card screen for gift cards. It supplies the gift card presenter and,
 * after a card is added, opens GiftCardInfoFragment for the returned wallet under that fragment's
 * tag.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.info.GiftCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class GiftCardAddFragment extends PrecediaAddFragment implements GiftCardAddMvpView {

    public static final String TAG = GiftCardAddFragment.class.getName();

    @Override
    protected void showCardInfo(Wallet cardInfo) {
        // The wallet from the successful add is passed into the info fragment's factory.
        GiftCardInfoFragment infoFragment = GiftCardInfoFragment.newInstance(cardInfo);
        getMainActivity().showFragment(infoFragment, GiftCardInfoFragment.TAG);
    }

    @Override
    protected GiftCardAddPresenter generatePresenter() {
        return new GiftCardAddPresenter();
    }
}
