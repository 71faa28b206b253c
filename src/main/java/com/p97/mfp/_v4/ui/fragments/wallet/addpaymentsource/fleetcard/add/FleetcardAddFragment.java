/*
 * Reuses the Precedia add-card screen for fleet cards. It swaps in the fleet presenter, which does
 * the encryption and registration, and after a card is added it shows the Precedia card info
 * fragment with the returned wallet.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.fleetcard.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo.PrecediaCardInfoFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class FleetcardAddFragment extends PrecediaAddFragment implements FleetcardAddMvpView {

    public static final String TAG = FleetcardAddFragment.class.getName();

    @Override
    protected FleetcardAddPresenter generatePresenter() {
        return new FleetcardAddPresenter();
    }

    @Override
    protected void showCardInfo(Wallet cardInfo) {
        // The fleet flow has no info fragment of its own, so the Precedia one is created from the
        // wallet and shown under that fragment's tag.
        PrecediaCardInfoFragment infoFragment = PrecediaCardInfoFragment.newInstance(cardInfo);
        getMainActivity().showFragment(infoFragment, PrecediaCardInfoFragment.TAG);
    }
}
